/*
 * Holds the search criteria as a process-wide singleton and turns the server's search reply into a
 * list of Profil objects for one registered listener. Callers set the criteria through the
 * setters, register a listener with setListener, then call startBasicSearch. The request goes
 * through HttpManager.getSearch with a response handler built from this controller and the
 * caller's listener id. Replies come back through requestResult or requestFailed and reach the
 * listener only when their id matches the listener's own id.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.ctrl.dataCtrlListener.SearchCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCtrl extends AbstractDataCtrl {

	private static SearchCtrl					_instance		= null;

	/**
	 * Both age bounds start at -1 and are sent to the server unchanged when never set.
	 */
	private int									ageMin			= -1;
	private int									ageMax			= -1;
	private String								codeCountry		= "";
	private boolean								picture			= false;
	private String								login			= "";
	private String								town			= "";

	private SearchCtrlListener<Profil>			listener		= null;

	/**
	 * Synchronized lazy creation, so all callers share one set of criteria until destroyInstance
	 * clears it and the next call builds a fresh instance.
	 */
	public static synchronized SearchCtrl getInstance() {
		if (_instance == null) {
			_instance = new SearchCtrl();
		}
		return _instance;
	}

	public static synchronized void destroyInstance() {
		_instance = null;
	}

	private SearchCtrl() {

	}

	@Override
	public void requestResult(String reqName, JSONObject result, int listenerId) {
		// A listener must be registered before any reply arrives, and replies tagged with another
		// id are dropped silently.
		if (listenerId == listener.getListenerId()) {

			if (reqName.equals("getRecherche")) {
				try {
					JSONArray jsonArray = result.getJSONArray("profil");
					// An empty "profil" array is reported as requestList(null), not as an empty
					// list.
					if (jsonArray.length() > 0) {
						ArrayList<Profil> listProfils = new ArrayList<Profil>();
						for (int i = 0; i < jsonArray.length(); i++) {
							Profil p = new Profil();
							JSONObject jsonProfil = jsonArray.getJSONObject(i);
							p.setIdProfil(jsonProfil.getLong("id"));
							p.setName(jsonProfil.getString("prenom"));
							// Uses the inherited dateFormat, and a birthday it cannot parse sends
							// the whole reply to the ParseException branch.
							p.setBirthday(dateFormat.parse(jsonProfil
									.getString("naissance")));
							p.setLocation(jsonProfil.getString("ville"));
							p.setOnLine(jsonProfil.getBoolean("enLigne"));
							p.setGender(GenderEnum.valueOfString(jsonProfil
									.getString("sexe")));
							// An empty "photo" string leaves the profile's picture unset.
							if (jsonProfil.getString("photo").length() > 0)
								p.setPicture(jsonProfil.getString("photo"));

							p.setSelect(jsonProfil.getBoolean("selection"));
							p.setHeart(jsonProfil.getBoolean("coupCoeur"));
							p.setBloque(jsonProfil.getBoolean("bloque"));
							p.setAtoutCoeur(jsonProfil.getBoolean("atout"));
							listProfils.add(p);
						}
						listener.requestList(listProfils);
					} else {
						listener.requestList(null);
					}
				} catch (JSONException e) {
					// Errors found while reading the reply are passed to the listener with id -1
					// rather than the request's id.
					listener.resquestFinishedWithError(
							new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
				} catch (ParseException e) {
					listener.resquestFinishedWithError(
							new HttpManagerException("Erreur json", 1100), -1);
				}
			}
		}
	}

	@Override
	public void requestFailed(String reqName, HttpManagerException error,
			int listenerId) {
		if (listenerId == listener.getListenerId()) {
			listener.resquestFinishedWithError(error, listenerId);
		}
	}

	/**
	 * Sends the criteria as they are at the moment of the call, so setters must run first; start
	 * and limit page the results.
	 */
	public void startBasicSearch(int start, int limit, int listenerId) {
		HttpManager.getSearch(ageMin, ageMax, codeCountry, picture, login,
				town, start, limit, new CustomJsonHttpResponseHandler(this,
						listenerId));
	}

	// /////////////////////////////////////
	// Accesseurs
	// ////////////////////////////////////

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setCodeCountry(String codeCountry) {
		this.codeCountry = codeCountry;
	}

	public void setPicture(boolean picture) {
		this.picture = picture;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public int getAgeMin() {
		return ageMin;
	}

	public int getAgeMax() {
		return ageMax;
	}

	public String getCodeCountry() {
		return codeCountry;
	}

	public boolean isPicture() {
		return picture;
	}

	public String getLogin() {
		return login;
	}

	public String getTown() {
		return town;
	}

	public void setListener(SearchCtrlListener<Profil> listener) {
		this.listener = listener;
	}

}
