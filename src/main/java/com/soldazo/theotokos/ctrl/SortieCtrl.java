/*
 * Turns the server's JSON replies about sorties into Sortie and Profil objects and hands them to
 * one registered SortieCtrlListener. Callers take the shared instance from getInstance, register a
 * listener with setListener, then start a request through one of the public get/set methods, each
 * of which calls HttpManager with a CustomJsonHttpResponseHandler built from this controller and a
 * listener id. requestResult and requestFailed drop any reply whose id differs from the current
 * listener's, and otherwise route by request name to a parser. Parsers report JSON or date errors
 * to the listener with listener id -1.
 */
package com.soldazo.theotokos.ctrl;

import android.util.Log;

import com.soldazo.theotokos.ctrl.dataCtrlListener.SortieCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.model.TypeListProfilSortie;
import com.soldazo.theotokos.model.TypeListSortie;
import com.soldazo.theotokos.model.TypePlaceMode;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortieCtrl extends AbstractDataCtrl {

	/**
	 * Created lazily by getInstance and cleared by destroyInstance; the next getInstance after a
	 * destroy builds a fresh controller whose listener is null.
	 */
	private static SortieCtrl _instance = null;

	/**
	 * Receives every parsed result, and its id filters replies in requestResult and requestFailed,
	 * so it must be set before any reply is handled or those methods throw NullPointerException.
	 */
	private SortieCtrlListener listener = null;

	/**
	 * Constructeur de la classe SortieCtrl
	 */
	public SortieCtrl() {
		super();
	}

	/**
	 * Retourne l'instance du singleton de la classe SortieCtrl
	 * 
	 * @return instance de la classe SortieCtrl
	 */
	public synchronized static SortieCtrl getInstance() {
		// Synchronized so that two threads calling at once cannot each create their own instance.
		if (_instance == null) {
			_instance = new SortieCtrl();
		}
		return _instance;
	}

	public synchronized static void destroyInstance() {
		_instance = null;
	}

	@Override
	public void requestResult(String reqName, JSONObject result, int listenerId) {
		// A reply sent with id 3 after setListener installed a listener with id 4 is dropped. The
		// three sortie-list requests share returnListSortie, and an unknown reqName is ignored.
		if (listenerId == listener.getListenerId()) {
			if (reqName.equals("getListeSorties")) {
				returnListSortie(result);
			} else if (reqName.equals("getListeSortiesByUser")) {
				returnListSortie(result);
			} else if (reqName.equals("getListeSortiesCommun")) {
				returnListSortie(result);
			} else if (reqName.equals("getListeUsersSortie")) {
				returnListProfilSortie(result);
			} else if (reqName.equals("getDetailsUserSorties")) {
				returnProfilDetails(result);
			} else if (reqName.equals("getDetailsSortie")) {
				returnDetailsSortie(result);
			} else if (reqName.equals("setInscriptionSortie")) {
				// The registration reply carries nothing to parse, so only the notification is
				// passed on.
				listener.requestInscription();
			}
		}
	}

	@Override
	public void requestFailed(String reqName, HttpManagerException error, int listenerId) {
		if (listenerId == listener.getListenerId()) {
			// Passes on the original error and listener id unchanged, unlike the parser failures,
			// which send -1.
			listener.resquestFinishedWithError(error, listenerId);
		}
	}

	private void returnDetailsSortie(JSONObject result) {
		// The listener receives this sortie through requestSortie only if every field parses; on
		// any failure it gets only the error.
		Sortie sortie = new Sortie();

		try {
			sortie.setIdSortie(result.getLong("id"));
			sortie.setCategId(result.getInt("themeId"));
			// "theme": "Pèlerinage"
			sortie.setCategorie(result.getString("theme").toUpperCase());
			// "titre": "Sortie ludique"
			sortie.setTitre(result.getString("titre"));
			sortie.setAdresse(result.getString("adresse"));
			sortie.setVille(result.getString("ville"));
			sortie.setCp(result.getString("cp"));
			sortie.setAdresseRdv(result.getString("lieuRdv"));
			sortie.setGratuit(result.getBoolean("gratuite"));
			sortie.setEnfants(result.getBoolean("enfants"));
			// "dateDebut": "2012-07-17 08:00:00",
			sortie.setDateDebut(dateHMFormat.parse(result.getString("dateDebut")));
			// dateFin is parsed with dateFormat, while dateDebut and dateLimite use dateHMFormat;
			// a ParseException on any of them abandons the whole sortie.
			sortie.setDateFin(dateFormat.parse(result.getString("dateFin")));
			sortie.setPlaceMode(TypePlaceMode.valueOfInt(result.getInt("placeMode")));
			sortie.setNbPlaces(result.getInt("placesTotale"));
			sortie.setNbPlacesHomme(result.getInt("placesHomme"));
			sortie.setNbPlacesFemme(result.getInt("placesFemme"));
			sortie.setNbInscrits(result.getInt("nbInscritsTotal"));
			sortie.setNbInscritsHomme(result.getInt("nbInscritsHommes"));
			sortie.setNbInscritsFemme(result.getInt("nbInscritsFemmes"));
			sortie.setDescription(result.getString("description"));
			sortie.setDateLimite(dateHMFormat.parse(result.getString("dateLimite")));
			// Coordinates arrive as doubles and are narrowed to float.
			sortie.setLatitude((float) result.getDouble("lat"));
			sortie.setLongitude((float) result.getDouble("lon"));
			// The organizer is built from the flat fields organisateur, nom_orga and sexe_orga,
			// not from a nested object.
			Profil profilOrga = new Profil();
			profilOrga.setIdProfil(result.getLong("organisateur"));
			profilOrga.setName(result.getString("nom_orga"));
			profilOrga.setGender(GenderEnum.valueOfString(result.getString("sexe_orga")));
			sortie.setProfilOrga(profilOrga);
			
			JSONArray tmpArray = result.getJSONArray("inscrits");
			ArrayList<Profil> listInscrits = new ArrayList<Profil>();
			for (int i = 0; i < tmpArray.length(); i++) {
				// The User lookup is outside the inner try, so a missing User object throws to the
				// outer catch and abandons the whole result; only a bad id_profil or prenom skips
				// just that entry.
				JSONObject jsonProfil = tmpArray.getJSONObject(i).getJSONObject("User");
				Profil profilTmp = new Profil();
				try {
					profilTmp.setIdProfil(jsonProfil.getLong("id_profil"));
					profilTmp.setName(jsonProfil.getString("prenom"));
					listInscrits.add(profilTmp);
				} catch (Exception e) {
					Log.e("SortieCtrl", "liste attente : valeur invalide !!!");
				}
				
			}
			sortie.setListInscrits(listInscrits);
			
			// The waiting list is read the same way as the registered list and reuses tmpArray.
			tmpArray = result.getJSONArray("attente");
			ArrayList<Profil> listAttente = new ArrayList<Profil>();
			for (int i = 0; i < tmpArray.length(); i++) {
				JSONObject jsonProfil = tmpArray.getJSONObject(i).getJSONObject("User");
				Profil profilTmp = new Profil();
				try {
					profilTmp.setIdProfil(jsonProfil.getLong("id_profil"));
					profilTmp.setName(jsonProfil.getString("prenom"));
					listAttente.add(profilTmp);
				} catch (Exception e) {
					Log.e("SortieCtrl", "liste attente : valeur invalide !!!");
				}
			}
			sortie.setListAttente(listAttente);

			listener.requestSortie(sortie);
		} catch (JSONException e) {
			// JSON errors use the RC_ERROR_CONVERTING_DATA_FROM_JSON code, with -1 in place of the
			// request's listener id.
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
		} catch (ParseException e) {
			// Date parse errors are reported with the numeric code 1100 rather than a named
			// constant.
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					1100), -1);
		}
	}

	private void returnProfilDetails(JSONObject jsonObjectResult) {
		Profil profil = new Profil();

		try {
			profil.setIdProfil(jsonObjectResult.getLong("id"));
			profil.setName(jsonObjectResult.getString("prenom"));
			profil.setBirthday(dateFormat.parse(jsonObjectResult.getString("naissance")));
			profil.setLocation(jsonObjectResult.getString("ville"));
			profil.setStatut(jsonObjectResult.getString("statut"));
			profil.setGender(GenderEnum.valueOfString(jsonObjectResult.getString("sexe")));
			profil.setReligion(jsonObjectResult.getString("religion"));
			profil.setLastConnection(dateHMFormat.parse(jsonObjectResult.getString("lastConnection")));
			profil.setFriend(jsonObjectResult.getBoolean("ami"));
			// The photo is copied only when the string is non-empty, so an empty value leaves the
			// profile's picture as it was.
			if (jsonObjectResult.getString("photo").length() > 0) {
				profil.setPicture(jsonObjectResult.getString("photo"));
			}
			profil.setBloque(jsonObjectResult.getBoolean("bloque"));
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					1100), -1);
		}

		// This runs after the catch blocks as well, so on failure the listener receives the error
		// and then the partly filled profil.
		listener.requestProfilSortieDetails(profil);
	}

	private void returnListSortie(JSONObject result) {
		ArrayList<Sortie> listSortie = new ArrayList<Sortie>();

		try {
			// If "sorties" is missing, the error is reported and an empty list is still delivered
			// below.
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
				// Unlike returnDetailsSortie, dateDebut here is parsed with dateFormat.
				sortie.setDateDebut(dateFormat.parse(jsonSortie.getString("dateDebut")));
				sortie.setDateFin(dateFormat.parse(jsonSortie.getString("dateFin")));
				sortie.setPlaceMode(TypePlaceMode.valueOfInt(jsonSortie.getInt("placeMode")));
				sortie.setNbPlaces(jsonSortie.getInt("placesTotale"));
				sortie.setNbPlacesHomme(jsonSortie.getInt("placesHomme"));
				sortie.setNbPlacesFemme(jsonSortie.getInt("placesFemme"));
				sortie.setNbInscrits(jsonSortie.getInt("nbInscritsTotal"));
				sortie.setNbInscritsHomme(jsonSortie.getInt("nbInscritsHommes"));
				sortie.setNbInscritsFemme(jsonSortie.getInt("nbInscritsFemmes"));
				listSortie.add(sortie);
			}
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					1100), -1);
		}

		// Reached on failure too, with only the entries parsed before the failing one; if element
		// 2 of 5 fails, the list holds elements 0 and 1.
		listener.requestListSorties(listSortie);
	}

	private void returnListProfilSortie(JSONObject result) {
		ArrayList<Profil> listProfils = new ArrayList<Profil>();

		try {
			JSONArray jsonArray = result.getJSONArray("profils");

			for (int i = 0; i < jsonArray.length(); i++) {
				Profil profil = new Profil();

				JSONObject jsonProfil = jsonArray.getJSONObject(i);

				// "id": 66,
				// "naissance": "12\/05\/1976",
				// "sexe": "F",
				// "bloque": true,
				// "ami": true
				profil.setIdProfil(jsonProfil.getLong("id"));
				profil.setName(jsonProfil.getString("prenom"));
				profil.setBirthday(dateFormat.parse(jsonProfil.getString("naissance")));
				profil.setLocation(jsonProfil.getString("ville"));
				profil.setReligion(jsonProfil.getString("religion"));
				profil.setStatut(jsonProfil.getString("statut"));
				profil.setGender(GenderEnum.valueOfString(jsonProfil.getString("sexe")));
				// An empty photo string leaves the profile's picture untouched.
				if (jsonProfil.getString("photo").length() > 0) {
					profil.setPicture(jsonProfil.getString("photo"));
				}
				profil.setBloque(jsonProfil.getBoolean("bloque"));
				profil.setFriend(jsonProfil.getBoolean("ami"));
				listProfils.add(profil);
			}
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json",
					1100), -1);
		}

		// As with the sortie list, a parse failure delivers the error followed by the profiles
		// read before it.
		listener.requestListProfilSortie(listProfils);
	}

	public void getListSorties(TypeListSortie typeList, int start, int limit, int listenerId) {
		// Each request method passes this controller and the caller's listenerId to a new handler;
		// requestResult later acts only if that id still matches the listener's.
		HttpManager.getListSortie(typeList.toInt(), start, limit, new CustomJsonHttpResponseHandler(this, listenerId));
	}

	public void getListSortiesByUser(long idProfil, int start, int limit, int listenerId) {
		HttpManager.getListSortieByUser(idProfil, start, limit, new CustomJsonHttpResponseHandler(this, listenerId));
	}

	public void getListProfilSortie(TypeListProfilSortie typeList, int start, int limit, int listenerId) {
		HttpManager.getListProfilSortie(typeList.toInt(), start, limit, new CustomJsonHttpResponseHandler(this,
				listenerId));
	}

	public void getListeSortiesCommon(long idProfil, int start, int limit, int listenerId) {
		HttpManager
				.getListeSortiesCommon(idProfil, start, limit, new CustomJsonHttpResponseHandler(this, listenerId));
	}

	public void getDetailsSortie(long idSortie, int listenerId) {
		HttpManager.getDetailsSortie(idSortie, new CustomJsonHttpResponseHandler(this, listenerId));
	}

	public void setInscription(long idSortie, int listenerId) {
		HttpManager.setInscriptionSortie(idSortie, new CustomJsonHttpResponseHandler(this, listenerId));
	}

	public void getDetailsUserSorties(long idProfil, int listenerId) {
		HttpManager.getDetailsUserSorties(idProfil, new CustomJsonHttpResponseHandler(this, listenerId));
	}

	public void setListener(SortieCtrlListener listener) {
		this.listener = listener;
	}
}
