package com.soldazo.theotokos.ctrl.dataCtrlListener;

import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.Sortie;

import java.util.ArrayList;

/**
 * Sortie callbacks: one sortie, the sortie list, registration confirmation, registered profiles,
 * and one registered profile's details. Failures use the inherited resquestFinishedWithError.
 */
public interface SortieCtrlListener extends AbstractDataCtrlListener {

	/**
	 * Demande des détails de la sortie réalisée
	 * @param sortie
	 */
	public void requestSortie(Sortie sortie);
	
	/**
	 * Demande de la list des sorties rélisée
	 * @param listSortie
	 */
	public void requestListSorties(ArrayList<Sortie> listSortie);
	
	/**
	 * Demande de l'inscription à une sortie réalisée
	 */
	public void requestInscription();

	/**
	 * Demande des détails des inscrits à la sortie réalisée
	 * @param listProfil
	 */
	public void requestListProfilSortie(ArrayList<Profil> listProfil);
	
	/**
	 * Demande des détails du profil inscrit à la sortie réalisée
	 * @param profil
	 */
	public void requestProfilSortieDetails(Profil profil);
	
	
}
