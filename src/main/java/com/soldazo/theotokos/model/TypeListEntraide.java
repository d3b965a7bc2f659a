package com.soldazo.theotokos.model;

/***
 * Types de listes pour l'entraide
 * @Classname TypeListEntraide
 */
public enum TypeListEntraide {

	/**
	 * Carries no integer code, unlike the other list types here.
	 */
	entraide_new, entraide_offre, entraide_demande, entraide_search, entraide_user;
	
}
