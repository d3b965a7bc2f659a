package com.soldazo.theotokos.ctrl.dataCtrlListener;

import com.soldazo.theotokos.model.Profil;

import java.util.ArrayList;

/**
 * Profile action callbacks. The ami, heart, select and bloque confirmations carry no data,
 * requestGetBloque reports the bloque state, and list and details deliver Profil data.
 */
public interface ProfilCtrlListener extends AbstractDataCtrlListener {

	/**
	 * Demande amis réalisée
	 */
	public void requestAmi();

	/**
	 * Reponse à la requete bloque
	 * @param isBloque
	 */
	public void requestGetBloque(boolean isBloque);
	
	/**
	 * Demande heart réalisée
	 */
	public void requestHeart();
	
	/**
	 * Demande select réalisée
	 */
	public void requestSelect();
	
	/**
	 * Demande bloque réalisée
	 */
	public void requestBloque();
	
	/**
	 * Demande de la list des profils (rechercheAll) réalisée
	 * @param listProfil
	 */
	public void requestListProfil(ArrayList<Profil> listProfil);

	/**
	 * Demande des détails du Profil réalisée
	 * @param profil
	 */
	public void requestDetailsProfil(Profil profil);
	
}
