package com.soldazo.theotokos.model;

/***
 * Constantes pour la gestion des préférences de l'utilisateur
 * @Classname PreferencesConstantsKeys
 */
public class PreferencesConstantsKeys {
	
	/**
	 * Key names for the user's stored preferences, used for login and password.
	 */
	public static final String KEY_LOGIN = "Login";
	public static final String KEY_PWD   = "PassWord";

}
