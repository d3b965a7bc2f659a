package com.soldazo.theotokos.viewController;

/**
 * Pour actualiser les autres actions qui utilise l'action d'envoi
 *
 */
public interface MailWriteActionListener {
	
	public void mailSentWithSuccess(String message);
	
}
