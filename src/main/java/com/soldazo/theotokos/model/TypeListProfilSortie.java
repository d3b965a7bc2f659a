/*
 * Tags three list types with the codes 0 to 2; there is no int-to-constant conversion.
 */
package com.soldazo.theotokos.model;

public enum TypeListProfilSortie {

	sortie_orgas (0), sortie_amis (1), sortie_voisins (2);
	
	private final int value;

	private TypeListProfilSortie(int value) {
		this.value = value;
	}
	
	public int toInt() {
		return this.value;
	}
	
}
