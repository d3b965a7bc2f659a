/*
 * Pairs the seat modes All and Homme_Femme with the codes 1 and 2, and back.
 */
package com.soldazo.theotokos.model;

public enum TypePlaceMode {
	All(1), Homme_Femme(2);

	private final int value;

	private TypePlaceMode(int value) {
		this.value = value;
	}

	public int toInt() {
		return this.value;
	}

	public static TypePlaceMode valueOfInt(int val) {
		TypePlaceMode result;
		switch (val) {
		case 1:
			result = All;
			break;
		case 2:
			result = Homme_Femme;
			break;
		// Any other code, including 0, yields All.
		default:
			result = All;
			break;
		}
		return result;
	}
}
