/*
 * Pairs each children choice with an int code, -1, 0 or 1, and converts in both directions.
 */
package com.soldazo.theotokos.model;

public enum TypeEnfants {
	
	Indifférent (-1), Avec (0), Sans (1);
	
	private final int value;

	private TypeEnfants(int value) {
		this.value = value;
	}
	
	public int toInt() {
		return this.value;
	}
	
	public static TypeEnfants valueOfInt(int val) {
    	TypeEnfants result;
		switch (val) {
		case -1:
			result = Indifférent;
			break;
		case 0:
			result = Avec;
			break;
		case 1:
			result = Sans;
			break;
		// Unknown codes map to Indifférent, the same as -1.
		default:
			result = Indifférent;
			break;
		}
    	return result;
    }
}
