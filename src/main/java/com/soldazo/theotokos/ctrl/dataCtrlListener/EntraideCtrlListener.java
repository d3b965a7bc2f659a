package com.soldazo.theotokos.ctrl.dataCtrlListener;

import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.ProfilEntraide;

import java.util.ArrayList;

/**
 * Callbacks for entraide reads: one entraide, the entraide list, the profiles registered to it,
 * and one registered profile's details. Failures use the inherited error callback.
 */
public interface EntraideCtrlListener extends AbstractDataCtrlListener {

	/**
	 * Demande des détails de l'entraide réalisée
	 * @param entraide
	 */
	public void requestEntraide(Entraide entraide);
	
	/**
	 * Demande de la list des entraides rélisée
	 * @param listEntraide
	 */
	public void requestListEntraide(ArrayList<Entraide> listEntraide);

	/**
	 * Demande des détails des inscrits à l'entraide réalisée
	 * @param listProfil
	 */
	public void requestListProfil(ArrayList<Profil> listProfil);
	
	/**
	 * Demande des détails du profil inscrit réalisée
	 * @param profilEntraide
	 */
	public void requestDetailsProfilEntraide(ProfilEntraide profilEntraide);
	
}
