/*
 * Pairs each budget choice with an int code, -1, 0 or 1, and converts in both directions.
 */
package com.soldazo.theotokos.model;

public enum TypeBudget {

	Indifférent (-1), Gratuite (0), Payante (1);
	
	private final int value;

	private TypeBudget(int value) {
		this.value = value;
	}
	
	public int toInt() {
		return this.value;
	}
	
	public static TypeBudget valueOfInt(int val) {
    	TypeBudget result;
		switch (val) {
		case -1:
			result = Indifférent;
			break;
		case 0:
			result = Gratuite;
			break;
		case 1:
			result = Payante;
			break;
		// Unknown codes map to Indifférent, the same as -1.
		default:
			result = Indifférent;
			break;
		}
    	return result;
    }
}
