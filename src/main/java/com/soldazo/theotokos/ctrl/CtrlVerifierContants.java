package com.soldazo.theotokos.ctrl;

/**
 * Erreur de vérification des données de l'utilisateurs
 */
public class CtrlVerifierContants {
	
	//Erreur de vérification
	public static final String MAIL_SUBJECT_EMPTY = "Veuillez renseigner le sujet.";
	/**
	 * Plain French text with no format placeholders.
	 */
	public static final String MAIL_DATA_MISSING = "Attention vous n'avez pas rempli correstement le formulaire !";
	public static final String MAIL_CONTENT_EMPTY = "Veuillez Ecrire un message.";

}
