package com.soldazo.theotokos.ctrl.dataCtrlListener;

/**
 * Callback for entraide creation. Failures come through the inherited resquestFinishedWithError.
 */
public interface EntraideCreateCtrlListener extends AbstractDataCtrlListener {

	/**
	 * Demande de création de l'entraide réalisée
	 */
	public void requestCreateEntraide();
	
}
