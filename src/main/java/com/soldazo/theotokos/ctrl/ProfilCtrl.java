/*
 * Fetches other users' profiles and toggles relations to them (selection, heart, friend, block)
 * through HttpManager, as a singleton. Each request carries a CustomJsonHttpResponseHandler with a
 * listener id. Replies come back through requestResult, which drops replies for other listener ids
 * and routes by request name to the parsing methods or to the matching listener callback. The
 * single ProfilCtrlListener set by setListener receives lists, details, block state and errors.
 * The toggle methods send the opposite of the state the caller passes in.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.TypeListProfil;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilCtrl extends AbstractDataCtrl {

	private static ProfilCtrl _instance;

	private ProfilCtrlListener listener = null;

	public static synchronized ProfilCtrl getInstance() {
		if (_instance == null){
			_instance = new ProfilCtrl();
        }
		return _instance;
	}
	
	public static synchronized void destroyInstance(){
		_instance = null;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private ProfilCtrl() {

	}
	
	@Override
	public void requestResult(String reqName, JSONObject result,int listenerId) {
		
		// Only replies for the current listener's id are handled. Parsing errors thrown by
		// returnListProfils are reported with listener id -1 rather than the request's id.
		if (listenerId == listener.getListenerId()){
			try {
				if (reqName.equals("getListUsers")){
					returnListProfils(result);
				}else if (reqName.equals("getProfilDetails")){
					returnProfilDetails(result);
				}else if (reqName.equals("setCoupDeCoeur")){
					listener.requestHeart();
				}else if (reqName.equals("setSelection")){
					listener.requestSelect();
				}else if (reqName.equals("setBloque")){
					listener.requestBloque();
				}else if (reqName.equals("setAmi")){
					listener.requestAmi();
				} else if (reqName.equals("getBloque")){
					returnGetBloque(result);
				}
			} catch (JSONException e) {
				listener.resquestFinishedWithError(new HttpManagerException(e, ReturnCodeConstants.RC_ERROR_PARSING_JSON),-1);
			} catch (ParseException e) {
				listener.resquestFinishedWithError(new HttpManagerException(e, ReturnCodeConstants.RC_EXCEPTION_PARSE_DATE),-1);

			}
		}
	}
	
	@Override
	public void requestFailed(String reqName, HttpManagerException error,int listenerId) {
		
		if (listenerId == listener.getListenerId()){
			listener.resquestFinishedWithError(error,listenerId);
		}
	}
	
	private void returnGetBloque(JSONObject result){
		// The JSON error is handled here rather than passed up to requestResult.
		boolean bloque = false;
		try{
			bloque = result.getBoolean("bloque");
		}catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON),-1);
		}
		listener.requestGetBloque(bloque);
	}
	
	private void returnListProfils(JSONObject result) throws JSONException, ParseException{
		
		// Exceptions propagate to requestResult, so one bad entry discards the whole page and
		// requestListProfil is not called for it.
		ArrayList<Profil> listProfils = new ArrayList<Profil>();
		JSONArray jsonArray = result.getJSONArray("profils");
		
		for (int i = 0 ; i < jsonArray.length(); i++){
			Profil profil = new Profil();
			JSONObject jsonProfil =jsonArray.getJSONObject(i);
			
			profil.setIdProfil(jsonProfil.getLong("id"));
			profil.setName(jsonProfil.getString("prenom"));
			profil.setBirthday(dateFormat.parse(jsonProfil.getString("naissance")));
			profil.setLocation(jsonProfil.getString("ville"));
			profil.setOnLine(jsonProfil.getBoolean("enLigne"));
			profil.setGender(GenderEnum.valueOfString(jsonProfil.getString("sexe")));
			// An empty photo string leaves the picture unset.
			if (jsonProfil.getString("photo").length() >0){
				profil.setPicture(jsonProfil.getString("photo"));
			}
			profil.setSelect(jsonProfil.getBoolean("selection"));
			profil.setHeart(jsonProfil.getBoolean("coupCoeur"));
			profil.setBloque(jsonProfil.getBoolean("bloque"));
			profil.setAtoutCoeur(jsonProfil.getBoolean("atout"));
			
			// visiteUser is optional: it is skipped when absent, empty, or the literal text null
			// in any case, and is otherwise parsed with the date-and-time format.
			if (jsonProfil.has("visiteUser")){
				String tmp = jsonProfil.getString("visiteUser");
				if (tmp.length()>0 && !tmp.equalsIgnoreCase("null") ){
					profil.setVisiteUser(dateHMFormat.parse(tmp));
				}
			}
			
			listProfils.add(profil);
		}
		
		listener.requestListProfil(listProfils);
		
	}
	
	private void returnProfilDetails(JSONObject jsonObjectResult){
		Profil profil = new Profil();
		// Errors are caught inside this method and reported with listener id -1.
		try {
			profil.setIdProfil(jsonObjectResult.getLong("id"));
			profil.setName(jsonObjectResult.getString("prenom"));
			profil.setBirthday(dateFormat.parse(jsonObjectResult.getString("naissance")));
			profil.setLocation(jsonObjectResult.getString("ville"));
			profil.setCp(jsonObjectResult.getString("cp"));
			profil.setStatut(jsonObjectResult.getString("statut"));
			profil.setPresent(jsonObjectResult.getString("annonce"));
			profil.setGender(GenderEnum.valueOfString(jsonObjectResult.getString("sexe")));
			// This reply spells the flag atoutCoeur, whereas the profile list uses atout and the
			// mail header list uses atoutcoeur.
			profil.setAtoutCoeur(jsonObjectResult.getBoolean("atoutCoeur"));
			//infoperso
			profil.setReligion(jsonObjectResult.getString("religion"));
			profil.setLastConnection(dateHMFormat.parse(jsonObjectResult.getString("derniereConn")));
			profil.setOrigin(jsonObjectResult.getString("origine"));
			//pro
			profil.setQualification(jsonObjectResult.getString("etude"));
			profil.setActivity(jsonObjectResult.getString("activite"));
			profil.setActivityField(jsonObjectResult.getString("secteur"));
			//pref prof
			profil.setLanguageSpoken(jsonObjectResult.getString("langues"));
			//enfant
			profil.setChildren(jsonObjectResult.getString("enfants"));
			//physio
			profil.setStyle(jsonObjectResult.getString("style"));
			profil.setApperence(jsonObjectResult.getString("silhouette"));
			// taille is read as an int; the other descriptive fields are read as strings.
			profil.setHeight(jsonObjectResult.getInt("taille"));
			profil.setHairColor(jsonObjectResult.getString("cheveuxCouleur"));
			profil.setHairSize(jsonObjectResult.getString("cheveuxLongueur"));
			profil.setEyesColor(jsonObjectResult.getString("yeuxCouleur"));
			//vie pref
			profil.setLive(jsonObjectResult.getString("vie"));
			profil.setHobbies(jsonObjectResult.getString("loisirs"));
			profil.setMusics(jsonObjectResult.getString("musiques"));
			profil.setSports(jsonObjectResult.getString("sports"));
			//caractère
			profil.setNature(jsonObjectResult.getString("caracteres"));
			profil.setSmoker(jsonObjectResult.getString("fumeur"));
			profil.setPet(jsonObjectResult.getString("animal"));
			//quote
			profil.setQuote(jsonObjectResult.getString("citation"));
			//spi
			profil.setSaints(jsonObjectResult.getString("saints"));
			profil.setCommunity(jsonObjectResult.getString("communautes"));
			profil.setPracticing(jsonObjectResult.getString("vieFoi"));
			
			// The picture comes from vignette in this reply, not from photo, and is set only when
			// non-empty.
			if (jsonObjectResult.getString("vignette").length()>0){
				profil.setPicture(jsonObjectResult.getString("vignette"));
			}
			profil.setSelect(jsonObjectResult.getBoolean("selection"));
			profil.setHeart(jsonObjectResult.getBoolean("coupCoeur"));
			profil.setBloque(jsonObjectResult.getBoolean("bloque"));
			profil.setOnLine(jsonObjectResult.getBoolean("enLigne"));
			
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON),-1);
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", 1100),-1);
		}
		listener.requestDetailsProfil(profil);
	}

	public void getListProfil(TypeListProfil typeListProfil,int start, int limit,int listenerId){
		HttpManager.getListUsers(typeListProfil, start, limit, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void getProfilDetails(long idProfil,int listenerId){
		HttpManager.getProfilDetails(idProfil, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void setSelect(long id,boolean oldState,int listenerId){
		// Toggle: the caller passes the current state, so true sends CODE_REMOVE and false sends
		// CODE_ADD. The reply only triggers requestSelect; the new state is not reported back.
		int newState;
		if (oldState){
			newState = Constants.CODE_REMOVE;
		}else{
			newState = Constants.CODE_ADD;
		}
		HttpManager.setSelect(id, newState, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void setAmi(long id,boolean oldState,int listenerId){
		// Same toggle rule as setSelect; the reply triggers requestAmi.
		int newState;
		if (oldState){
			newState = Constants.CODE_REMOVE;
		}else{
			newState = Constants.CODE_ADD;
		}
		HttpManager.setAmi(id, newState, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void setHeart(long id,boolean oldState,int listenerId){
		// Same toggle rule as setSelect; the reply triggers requestHeart.
		int newState;
		if (oldState){
			newState = Constants.CODE_REMOVE;
		}else{
			newState = Constants.CODE_ADD;
		}
		HttpManager.setCoupDeCoeur(id, newState, new CustomJsonHttpResponseHandler(this,listenerId));
	}

	public void setBloque(long id,boolean oldState,int listenerId){
		// Same toggle rule as setSelect; the reply triggers requestBloque.
		int newState;
		if (oldState){
			newState = Constants.CODE_REMOVE;
		}else{
			newState = Constants.CODE_ADD;
		}
		HttpManager.setBloque(id, newState, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void getBloque(long idProfil,int listenerId){
		// The reply is read by returnGetBloque, which passes only the bloque flag to the listener.
		HttpManager.getBloque(idProfil, new CustomJsonHttpResponseHandler(this,listenerId));
	}

	/**
	 * Set listener
	 * @param listener
	 */
	public void setListener(ProfilCtrlListener listener) {
		this.listener = listener;
	}
}
