package com.soldazo.theotokos.ctrl.dataCtrlListener;

/**
 * Callback for sortie creation. Failures come through the inherited resquestFinishedWithError.
 */
public interface SortieCreateCtrlListener extends AbstractDataCtrlListener {

	/**
	 * Demande de création de sortie réalisée
	 */
	public void requestCreateSortie();
	
}
