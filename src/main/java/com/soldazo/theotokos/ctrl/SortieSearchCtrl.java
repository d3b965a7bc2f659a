/*
 * Holds a set of sortie search filters in a shared controller, sends them as one search request,
 * and turns the returned JSON list into Sortie objects for the registered SortieCtrlListener.
 * Callers set filters through the setters, register a listener, then call getRechercheSortie.
 * Because the instance is a singleton, filters persist between searches until changed or until
 * destroyInstance drops the instance. Only replies named getRechercheSorties whose listener id
 * matches the current listener are parsed.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.ctrl.dataCtrlListener.SortieCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.model.TypePlaceMode;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortieSearchCtrl extends AbstractDataCtrl {

	private static SortieSearchCtrl _instance = null;

	private SortieCtrlListener listener = null;

	// Filtres
	private int categId;
	private String codeCountry;
	private String lieu;
	/**
	 * Decides whether the date filter is sent at all; when false, date is ignored.
	 */
	private boolean checkDate;
	/**
	 * Set to the controller's creation time by default and used only while checkDate is true.
	 */
	private Date date;
	private String orga;
	private String keyWords;
	private boolean voisinOrga;
	private boolean amiOrga;
	private boolean amiIn;
	private boolean iAmIn;
	private int budget;
	private int enfants;

	/**
	 * Constructeur de la classe SortieSearchCtrl
	 */
	public SortieSearchCtrl() {
		super();
		// A categId of 0 means no category and is sent as an empty string.
		categId = 0;
		codeCountry = "";
		lieu = "";
		checkDate = false;
		date = new Date();
		orga = "";
		keyWords = "";
		voisinOrga = false;
		amiOrga = false;
		amiIn = false;
		iAmIn = false;
		// budget and enfants start at -1 and are passed to HttpManager unchanged.
		budget = -1;
		enfants = -1;
	}

	/**
	 * Retourne l'instance du singleton de la classe SortieSearchCtrl
	 * 
	 * @return instance de la classe SortieSearchCtrl
	 */
	public synchronized static SortieSearchCtrl getInstance() {
		if (_instance == null) {
			_instance = new SortieSearchCtrl();
		}
		return _instance;
	}

	public synchronized static void destroyInstance() {
		_instance = null;
	}

	@Override
	public void requestResult(String reqName, JSONObject result, int listenerId) {
		// As in SortieCtrl, a null listener makes this throw, and replies for another listener id
		// are dropped.
		if (listenerId == listener.getListenerId()) {
			if (reqName.equals("getRechercheSorties")) {
				returnListSortie(result);
			}
		}
	}

	@Override
	public void requestFailed(String reqName, HttpManagerException error, int listenerId) {
		if (listenerId == listener.getListenerId()) {
			listener.resquestFinishedWithError(error, listenerId);
		}
	}

	private void returnListSortie(JSONObject result) {
		ArrayList<Sortie> listSortie = new ArrayList<Sortie>();

		try {
			JSONArray jsonArray = result.getJSONArray("sorties");

			for (int i = 0; i < jsonArray.length(); i++) {
				Sortie sortie = new Sortie();

				JSONObject jsonSortie = jsonArray.getJSONObject(i);

				// "id": 4,
				// "theme": "Pèlerinage",
				// "titre": "kjgh",
				// "ville": "",
				// "dateDebut": "2012-07-17 00:00:00",
				// "dateFin": "2012-07-24 00:00:00",
				// "placeMode": 1,
				// "placesTotale": 1234,
				// "placesHomme": 56,
				// "placesFemme": 87,
				// "nbInscritsTotal": 3,
				// "nbInscritsHommes": 1,
				// "nbInscritsFemmes": 2
				sortie.setIdSortie(jsonSortie.getLong("id"));
				sortie.setCategId(jsonSortie.getInt("themeId"));
				sortie.setCategorie(jsonSortie.getString("theme").toUpperCase());
				sortie.setTitre(jsonSortie.getString("titre"));
				sortie.setVille(jsonSortie.getString("ville"));
				sortie.setDateDebut(dateFormat.parse(jsonSortie.getString("dateDebut")));
				sortie.setDateFin(dateFormat.parse(jsonSortie.getString("dateFin")));
				sortie.setPlaceMode(TypePlaceMode.valueOfInt(jsonSortie.getInt("placeMode")));
				sortie.setNbPlaces(jsonSortie.getInt("placesTotale"));
				sortie.setNbPlacesHomme(jsonSortie.getInt("placesHomme"));
				sortie.setNbPlacesFemme(jsonSortie.getInt("placesFemme"));
				// Search results do not read the registration counts, so those stay at whatever a
				// new Sortie holds.
				listSortie.add(sortie);
			}
		} catch (JSONException e) {
			// Errors are reported with listener id -1: the JSON error constant, or the numeric
			// code 1100 for a date that fails to parse.
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					1100), -1);
		}

		// Reached on failure too, delivering the sorties parsed before the failing element after
		// the error.
		listener.requestListSorties(listSortie);
	}

	public void getRechercheSortie(int start, int limit, int listenerId) {
		// The local date shadows the field; with checkDate false an empty string is sent whatever
		// the field holds.
		String date = "";
		if (checkDate) {
			date = dateFormat.format(this.date);
		}
		
		// categId 0 becomes "" and 7 becomes "7"; the other filters are sent as stored.
		HttpManager.getRechercheSorties(start, limit, categId == 0 ? "" : categId+"", codeCountry, lieu, date, keyWords,
				orga, voisinOrga, amiOrga, amiIn, iAmIn, budget, enfants, new CustomJsonHttpResponseHandler(this,
						listenerId));
	}

	public void setListener(SortieCtrlListener listener) {
		this.listener = listener;
	}

	public int getCategId() {
		return categId;
	}

	public void setCategId(int categId) {
		this.categId = categId;
	}

	public String getCodeCountry() {
		return codeCountry;
	}

	public void setCodeCountry(String codeCountry) {
		this.codeCountry = codeCountry;
	}

	public String getLieu() {
		return lieu;
	}

	public void setLieu(String lieu) {
		this.lieu = lieu;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		// Has no effect on searches unless setCheckDate(true) is also called.
		this.date = date;
	}

	public String getOrga() {
		return orga;
	}

	public void setOrga(String orga) {
		this.orga = orga;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public boolean isVoisinOrga() {
		return voisinOrga;
	}

	public void setVoisinOrga(boolean voisinOrga) {
		this.voisinOrga = voisinOrga;
	}

	public boolean isAmiOrga() {
		return amiOrga;
	}

	public void setAmiOrga(boolean amiOrga) {
		this.amiOrga = amiOrga;
	}

	public boolean isAmiIn() {
		return amiIn;
	}

	public void setAmiIn(boolean amiIn) {
		this.amiIn = amiIn;
	}

	public boolean isiAmIn() {
		return iAmIn;
	}

	public void setiAmIn(boolean iAmIn) {
		this.iAmIn = iAmIn;
	}

	public int getBudget() {
		return budget;
	}

	public void setBudget(int budget) {
		this.budget = budget;
	}

	public int getEnfants() {
		return enfants;
	}

	public void setEnfants(int enfants) {
		this.enfants = enfants;
	}

	public boolean isCheckDate() {
		return checkDate;
	}

	public void setCheckDate(boolean checkDate) {
		this.checkDate = checkDate;
	}
}
