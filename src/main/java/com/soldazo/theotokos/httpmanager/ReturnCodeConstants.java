package com.soldazo.theotokos.httpmanager;

/**
 * Classe regroupant les constantes de valeurs des codes de retours possibles pour les requetes faites au serveur.
 */

public class ReturnCodeConstants {

	// Valeur par défaut
	public static final int RC_DEFAULT = -1;
		
	// Codes retours de succès
	public static final int RC_OK = 200;
	/**
	 * CustomJsonHttpResponseHandler treats only RC_OK as success, so 201 and 202 are reported as
	 * failures.
	 */
	public static final int RC_NO_RESULT = 201;
	
	//Erreurs serveur
	public static final int RC_KO = 300;
	public static final int RC_LOGIN_PWD_INVALID = 301;
	public static final int RC_NO_PERMISSION = 302;
	public static final int RC_USER_NOT_CONNECTED = 303;
	public static final int RC_INCORRECT_CODE = 304;
	
	//Profil
	public static final int RC_NULL_PROFIL = 1200;
	public static final int RC_NO_ID_PROFIL = 1201;
	
	//Mail
	public static final int RC_NO_ID_MAIL = 1210;
	public static final int RC_UNDIFINED_CODE_BOX = 1211;
	
	// Sortie : inscription en liste d'attente
	public static final int RC_SORTIE_LIST_ATTENTE = 202;
	
	
	// Erreur personnalisees liees aux exceptions locales
	public static final int RC_ERROR_PARSING_JSON = 1100;
	/**
	 * Also used for any network failure that matches no other type, not only for JSON problems.
	 */
	public static final int RC_ERROR_CONVERTING_DATA_FROM_JSON = 1101;
	public static final int RC_EXCEPTION_UNSUPPORTED_ENCODING = 1102;
	public static final int RC_EXCEPTION_CLIENT_PROTOCOL = 1103;
	public static final int RC_EXCEPTION_IO = 1104;
	public static final int RC_EXCEPTION_ILLEGAL_STATE = 1105;
	public static final int RC_EXCEPTION_PARSE_DATE = 1106;
	/**
	 * Codes 1107 to 1109 are chosen from the type of the network exception, not from the server
	 * response.
	 */
	public static final int RC_EXCEPTION_NO_CONNECTION = 1107;
	public static final int RC_EXCEPTION_TIMEOUT = 1108;
	public static final int RC_EXCEPTION_INTERRUPTED = 1109;
	

	public static final int RC_ERROR_SAVING_HEART = 321;
	public static final int RC_ERROR_SAVING_SELECT = 322;
	public static final int RC_ERROR_SAVING_BLOQUE = 323;
	public static final int RC_ERROR_SAVING_MESSAGE = 324;
	public static final int RC_ERROR_SAVING_SEND_MESSAGE = 325;
	
	
	public static final int RC_ERROR_DELETING_HEART = 331;
	public static final int RC_ERROR_DELETING_SELECT = 332;
	public static final int RC_ERROR_DELETING_BLOQUE = 333;
	
}
