/*
 * Holds shared constants: one-letter mail category flags, paging counts, intent and tab tag
 * strings, and integer codes for mailbox and add/remove.
 */
package com.soldazo.theotokos;

public class Constants {
	
	// SERVEUR
	public static final String FLAG_MAIL_SORTIE= "S";
	public static final String FLAG_MAIL_ENTRAIDE = "E";
	public static final String FLAG_MAIL_RENCONTRE = "R";
	public static final String FLAG_MAIL_PUB = "P";
	public static final String FLAG_MAIL_AUTRE = "N";
	public static final String FLAG_MAIL_EQUIPE = "B";
	public static final int NB_ITEM_ASK = 20;
	public static final int NB_ROW_BEFORE_END_OF_LIST = 10;	
	
	// INTENT TAG
	public static final String TAB_ENTRAIDE = "tab_entraide";
	public static final String TAB_SORTIE = "tab_sortie";
	public static final String TAB_RENCONTRE = "tab_rencontre";
	public static final String TAB_MAIL= "tab_mail";
	public static final String NO_TAB = "no_tab";		
	public static final String TAG_PROFIL_NAME = "profil_name";	
	public static final String TAG_CODE_ERROR= "code_error";
	
	// BDD
	public static final int CODE_SENDBOX = 1;
	public static final int CODE_INBOX = 0;
	public static final int CODE_ADD = 1;
	public static final int CODE_REMOVE = 0;	
	/**
	 * -1 lies outside both box codes, 0 and 1.
	 */
	public static final int CODE_UNDIFINED_BOX = -1;	
}
