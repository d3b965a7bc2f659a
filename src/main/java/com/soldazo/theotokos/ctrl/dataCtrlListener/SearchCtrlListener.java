package com.soldazo.theotokos.ctrl.dataCtrlListener;

import java.util.ArrayList;

/**
 * Generic search callback. E is the element type of the result list.
 */
public interface SearchCtrlListener<E> extends AbstractDataCtrlListener {

	/**
	 * Demande de recherche réalisée
	 * @param list
	 */
	public void requestList(ArrayList<E> list);
	
	
}
