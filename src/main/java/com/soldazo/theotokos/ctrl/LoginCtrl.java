/*
 * Keeps the logged-in user's session state as a singleton. It sends login, logout, own-profile and
 * counter requests through HttpManager, each with a CustomJsonHttpResponseHandler that wraps this
 * controller and a listener id. Replies come back by request name through requestResult or
 * requestFailed. Parsed results are cached in profil and listCounters and pushed to the single
 * LoginCtrlListener set by setListener. Both caches share one CtrlTime, which decides when cached
 * data is fetched again, and hasPermission compares the cached profile with a target profile.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.ctrl.dataCtrlListener.LoginCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.CounterEnum;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.SubscriptionEnum;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller page login
 * SINGLETON
 */
public class LoginCtrl extends AbstractDataCtrl implements Serializable{


	private static final long serialVersionUID = 1L;
	
	private LoginCtrlListener listener = null;
	private Profil profil = null ;
	private Hashtable<CounterEnum,Integer> listCounters = null;
	/**
	 * One timer gates both caches: getListCounters and requestProfil both call refreshTime, so
	 * fetching one also resets the staleness check for the other.
	 */
	private CtrlTime ctrlTime = new CtrlTime(60);
	private static LoginCtrl _instance;

	/**
	 * Get instance of LoginCtrl
	 * @return 
	 */
	public static synchronized LoginCtrl getInstance() {
		// Lazy creation under the class lock; after destroyInstance the next call builds a fresh
		// controller with empty caches and no listener.
		if (_instance == null){
			_instance = new LoginCtrl();
        }
		return _instance;
	}
	
	public static synchronized void destroyInstance(){
		_instance = null;
	}
	
	/**
	 * Private constructor for Singleton
	 */
	private LoginCtrl() {
		
	}

	/**
	 * Called after successfully response
	 * @param reqName
	 * @param result
	 * @param listenerId
	 */
	@Override
	public void requestResult(String reqName,JSONObject result,int listenerId) {
		try {
			
			// Unlike requestFailed, successes are not filtered by listenerId, so each reply goes
			// to whichever listener is currently set; the null checks let replies that arrive
			// before setListener pass silently.
			if (reqName.equals("startSession") && listener != null ){
				listener.requestConnection(true);
			}else if (reqName.equals("logout") && listener != null ){
				listener.requestConnection(false);
			}else if (reqName.equals("getProfilUser")){	
				returnProfilUser(result);
			}else if (reqName.equals("getCompteurs")){	
				returnCounters(result);
			}
		} catch (JSONException e) {
			// Parsing errors from returnProfilUser and returnCounters are wrapped with a JSON or
			// date return code and reported with the request's own listenerId.
			if (listener !=null){
				listener.resquestFinishedWithError(new  HttpManagerException(e, ReturnCodeConstants.RC_ERROR_PARSING_JSON),listenerId);
			}
		} catch (ParseException e) {
			if (listener !=null){
				listener.resquestFinishedWithError(new  HttpManagerException(e, ReturnCodeConstants.RC_EXCEPTION_PARSE_DATE),listenerId);
			}
		}
	}
	
	/**
	 *  Called in case of error
	 * @param reqName
	 * @param error
	 * @param listenerId
	 */
	@Override
	public void requestFailed(String reqName, HttpManagerException error,int listenerId) {

		// Failures for any id other than the current listener's are dropped. A not-connected or
		// invalid-login code is reported as a disconnected state through requestConnection(false),
		// not as an error.
		if (listener != null && listenerId == listener.getListenerId()){
			if ( (error.getCodeReturn() == ReturnCodeConstants.RC_USER_NOT_CONNECTED) || (error.getCodeReturn() == ReturnCodeConstants.RC_LOGIN_PWD_INVALID) ){
				listener.requestConnection(false);
			}else{
				listener.resquestFinishedWithError(error,listenerId);
			}
		}
	}

	/**
	 * Extract Json and instancie a Profil
	 * @param jsonObjectResult
	 * @throws JSONException
	 * @throws ParseException
	 */
	private void returnProfilUser(JSONObject jsonObjectResult) throws JSONException, ParseException{
		// The field is replaced before any key is read; the listener is notified only after every
		// key, including both dates, has parsed.
		profil = new Profil();
		profil.setIdProfil(jsonObjectResult.getLong("id"));
		profil.setName(jsonObjectResult.getString("prenom"));
		profil.setBirthday(dateFormat.parse(jsonObjectResult.getString("naissance")));
		profil.setLocation(jsonObjectResult.getString("ville"));
		profil.setGender(GenderEnum.valueOfString(jsonObjectResult.getString("sexe")));
		profil.setStatut(jsonObjectResult.getString("statut"));
		profil.setQualification(jsonObjectResult.getString("activite"));
		profil.setPresent(jsonObjectResult.getString("annonce"));
		profil.setPresentOk(jsonObjectResult.getBoolean("annonceOk"));
		profil.setLastConnection(dateHMFormat.parse(jsonObjectResult.getString("derniereConn")));
		profil.setPicture(jsonObjectResult.getString("photo"));
		profil.setAtoutCoeur(jsonObjectResult.getBoolean("atoutcoeur"));
		profil.setSubscription(SubscriptionEnum.valueOfInt(jsonObjectResult.getInt("etat")));
		if (listener != null){
			listener.requestProfilUser(profil);
		}
	}
	
	/**
	 * Extract Json and constitute a Hashtable of Counters
	 * @param jsonObjectResult
	 * @throws JSONException
	 */
	private void returnCounters(JSONObject jsonObjectResult) throws JSONException{
		// Each counter is read using its enum constant's toString() as the JSON key. The cache is
		// swapped in only after all six reads succeed, so a missing key throws JSONException and
		// the previous listCounters stays.
		Hashtable<CounterEnum, Integer> listCounter = new Hashtable<CounterEnum, Integer>();
		listCounter.put(CounterEnum.visites,jsonObjectResult.getInt(CounterEnum.visites.toString()) );
		listCounter.put(CounterEnum.selections, jsonObjectResult.getInt(CounterEnum.selections.toString()));
		listCounter.put(CounterEnum.coupsCoeur,jsonObjectResult.getInt(CounterEnum.coupsCoeur.toString()) );
		listCounter.put(CounterEnum.inscrits,jsonObjectResult.getInt(CounterEnum.inscrits.toString()) );
		listCounter.put(CounterEnum.enLigne,jsonObjectResult.getInt(CounterEnum.enLigne.toString()) );
		listCounter.put(CounterEnum.mail, jsonObjectResult.getInt(CounterEnum.mail.toString()));
		listCounters = listCounter;
		if (listener != null){
			listener.requestTableCtp(listCounter);
		}
	}
	
	/**
	 * Set listener
	 * @param listener
	 */
	public void setListener(LoginCtrlListener listener) {
		this.listener = listener;
	}

	/**
	 * Send HTTP request login
	 * @param login
	 * @param pwd
	 * @param listenerId
	 */
	public void connection(String login, String pwd, int listenerId) {
		// Only sends the request; the outcome arrives later through requestResult or requestFailed
		// as requestConnection(true) or requestConnection(false).
		HttpManager.startSession(login, pwd, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void getListCounters(boolean forceRefresh,int listenerId){
		// A request is sent when forced, when nothing is cached yet, or when ctrlTime.checkTime()
		// is true; otherwise the cached table goes straight to the listener. The timer is
		// refreshed when the request is sent, not when the reply arrives.
		if (forceRefresh || listCounters == null || ctrlTime.checkTime()){
			HttpManager.getCounters(new CustomJsonHttpResponseHandler(this,listenerId));
			ctrlTime.refreshTime();
		}else if (listener != null){
			listener.requestTableCtp(listCounters);
		}
	}
	
	public Hashtable<CounterEnum, Integer> getDefaultListCounters(){
		// Returns a new table with all six counters at 0, built without reading the cache, so
		// callers can show counters before a reply has filled listCounters.
		Hashtable<CounterEnum, Integer> counters = new Hashtable<CounterEnum, Integer>();
		counters.put(CounterEnum.visites,0 );
		counters.put(CounterEnum.selections, 0);
		counters.put(CounterEnum.coupsCoeur, 0);
		counters.put(CounterEnum.inscrits, 0);
		counters.put(CounterEnum.enLigne,0 );
		counters.put(CounterEnum.mail, 0);
		return counters;
	}

	public void requestProfil(boolean forceRefresh,int listenerId){
		// Same cache rule as getListCounters, using the same shared ctrlTime.
		if (forceRefresh || profil == null || ctrlTime.checkTime()){
			HttpManager.getProfilUser(new CustomJsonHttpResponseHandler(this,listenerId));
			ctrlTime.refreshTime();
		}else if (listener != null){
			listener.requestProfilUser(profil);
		}
	}
	
	public void disconnect(int listenerIdLogin) {
		// The logout reply reaches the listener as requestConnection(false); the cached profil and
		// counters are not cleared here.
		HttpManager.logout( new CustomJsonHttpResponseHandler(this,listenerIdLogin));
	}
	
	public Profil getProfil() {
		return profil;
	}

	public boolean hasPermission(Profil profilTo){
		
		boolean hasPermission = false;
		// Examples: a target with id 1 gives true whatever the own subscription; a target without
		// atout coeur gives true only if the cached profil's subscription is on; with no cached
		// profil only the target's own flags count.
		if (profilTo != null ){
			// profile id 1 is always accessible
			if (profilTo.isAtoutCoeur() || profilTo.getIdProfil() == 1L ){
				hasPermission = true;
			}		
		}
		if (profil !=null ){
			if (hasPermission || profil.getSubscription() == SubscriptionEnum.on){
				hasPermission = true;
			}
		}
		return hasPermission;
	}
	
}
