package com.soldazo.theotokos.ctrl.dataCtrlListener;

import com.soldazo.theotokos.model.Mail;

import java.util.ArrayList;

/**
 * Mail callbacks. This adds a Throwable overload of resquestFinishedWithError, so implementers
 * must provide both error methods.
 */
public interface MailCtrlListener extends AbstractDataCtrlListener {

	/**
	 * Demande de l'envoie du Mail realisée
	 */
	public void requestSendMail();
	
	/**
	 * Demande de l'envoie de la list des Mails réalisée
	 * @param listMail
	 */
	public void requestListMail(ArrayList<Mail> listMail);
	
	/**
	 * Demande de l'envoie du détail du Mails réalisée
	 * @param mail
	 */
	public void requestDetailsMail(Mail mail);
	
	/**
	 * Requête exécutée avec une Error.
	 */
	public void resquestFinishedWithError(Throwable error);

	
}
