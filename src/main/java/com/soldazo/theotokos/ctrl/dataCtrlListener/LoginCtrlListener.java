package com.soldazo.theotokos.ctrl.dataCtrlListener;

import com.soldazo.theotokos.model.CounterEnum;
import com.soldazo.theotokos.model.Profil;

import java.util.Hashtable;

/**
 * Login flow callbacks: the connection outcome, the user's Profil, and the current counter values
 * keyed by CounterEnum. Failures use the inherited error callback.
 */
public interface LoginCtrlListener extends AbstractDataCtrlListener {

	/**
	 * Connection reussie
	 * @param isConnected
	 */
	public void requestConnection(boolean isConnected);
	
	/**
	 * Demande des détails du Profil user reçu
	 * @param profil
	 */
	public void requestProfilUser(Profil profil);
	
	/**
	 * Demande des valeurs du compteur réalisée
	 * @param currentCountersValue
	 */
	public void requestTableCtp(Hashtable<CounterEnum, Integer> currentCountersValue);
	
}
