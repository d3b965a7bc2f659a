package com.soldazo.theotokos.ctrl.dataCtrlListener;

import com.soldazo.theotokos.httpmanager.HttpManagerException;

/**
 * Every controller listener carries an id, and response handlers pass it back with each result or
 * failure.
 */
public interface AbstractDataCtrlListener {

	/**
	 * retourne id du listener
	 * @return
	 */
	public int getListenerId();
	
	/**
	 * Reçu si la requete a aboutie mais avec un code d'erreur
	 * @param e
	 * @param listenerId
	 */
	public void resquestFinishedWithError(HttpManagerException e, int listenerId);
	
}
