package com.soldazo.theotokos.model;

/***
 * Types de listes pour le module des sorties
 * @Classname TypeListSortie
 */
public enum TypeListSortie {

	/**
	 * Codes 0 to 3 follow the order of declaration; there is only toInt, with no reverse lookup.
	 */
	sortie_new (0), sortie_all (1), sortie_search (2), sortie_user (3);

	private final int value;

	private TypeListSortie(int value) {
		this.value = value;
	}

	public int toInt() {
		return this.value;
	}
}
