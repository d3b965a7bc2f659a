/*
 * Fetches help listings, their details and the profiles of users who offer help, and turns the
 * JSON replies into model objects for one registered listener. Each public request method passes a
 * handler bound to this controller and the caller's listenerId. requestResult then routes on the
 * request name to a parse method, which calls the matching listener callback. Parse errors are
 * reported through resquestFinishedWithError with listener id -1. The instance and its listener
 * are shared, so a new setListener call redirects later replies.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.ctrl.dataCtrlListener.EntraideCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.ProfilEntraide;
import com.soldazo.theotokos.model.TypeEntraide;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntraideCtrl extends AbstractDataCtrl {
	
	 private static EntraideCtrl _instance = null;
	
	 
	 private EntraideCtrlListener listener = null;
	

	 /**
	  * Created lazily; destroyInstance clears it so the next call builds a new controller, and the
	  * private constructor leaves getInstance as the only way to get one.
	  */
	 public static synchronized EntraideCtrl getInstance()
     {
             if (null == _instance)
             {
                     _instance = new EntraideCtrl();             
             }
             return _instance;
     }
	 
	 public static synchronized void destroyInstance()
     {
             _instance=null;
     }
	 
	 private EntraideCtrl(){
		 
	 }
	 
	 /**
	  * Replies for other listener ids are dropped, as are unknown request names. The three list
	  * requests share one parser because they return the same "entraides" array. The listener must
	  * be set before any reply arrives.
	  */
	 @Override
     public void requestResult(String reqName, JSONObject result, int listenerId)
     {
                 if(listenerId==listener.getListenerId()){
                	 if (reqName.equals("getListeEntraides")) {
                		 returnListEntraide(result);
                	 } else if (reqName.equals("getListeEntraidesByType")) {
                		 returnListEntraide(result);
                	 } else if (reqName.equals("getListeEntraidesByUser")) {
                		 returnListEntraide(result); 
                	 } else if (reqName.equals("getListeUsersEntraides")) {
                		 returnListProfil(result);
                	 } else if (reqName.equals("getDetailsEntraide")) {
                		 returnDetailsEntraide(result);
                	 } else if (reqName.equals("getDetailsUserEntraide")) {
                		 returnEntraideProfilDetails(result);
                    }
                 }
     }
	 
	 /**
	  * Failures are passed on with the original listenerId, while parse errors use -1.
	  */
	 @Override
     public void requestFailed(String reqName ,HttpManagerException error, int listenerId)
     {
             if(listenerId==listener.getListenerId()){
            	 listener.resquestFinishedWithError(error, listenerId);
             }
     }

	
	/**
	 * Reads one profile together with its skills; the birthday uses dd/MM/yyyy and the last
	 * connection uses dd/MM/yyyy HH:mm. The profile goes to requestDetailsProfilEntraide after the
	 * try, so it is delivered even after an error report, holding the fields read before the
	 * failure.
	 */
	private void returnEntraideProfilDetails(JSONObject jsonObjectResult) {
		
		ProfilEntraide profil = new ProfilEntraide();
		try {
			// getLong and getString throw JSONException when a key is missing, which lands in the
			// first catch.
			profil.setIdProfil(jsonObjectResult.getLong("id"));
			profil.setName(jsonObjectResult.getString("prenom"));
			profil.setBirthday(dateFormat.parse(jsonObjectResult.getString("naissance")));
			profil.setLocation(jsonObjectResult.getString("ville"));
			profil.setStatut(jsonObjectResult.getString("statut"));
			profil.setGender(GenderEnum.valueOfString(jsonObjectResult.getString("sexe")));
			profil.setReligion(jsonObjectResult.getString("religion"));
			profil.setLastConnection(dateHMFormat.parse(jsonObjectResult.getString("derniereConn")));
			// An empty photo string leaves the picture unset instead of storing "".
			if(jsonObjectResult.getString("photo").length() >0){
				profil.setPicture(jsonObjectResult.getString("photo"));
			}
			profil.setBloque(jsonObjectResult.getBoolean("bloque"));
			
			// Each skill entry becomes a category/detail pair through addComp.
			JSONArray jsonArray = jsonObjectResult.getJSONArray("competences");
			for(int i =0;i<jsonArray.length();i++){
				JSONObject jsonComp = jsonArray.getJSONObject(i);
				String key = jsonComp.getString("categorie");
				String value = jsonComp.getString("detail");
				profil.addComp(key,value);
			}
			
		} catch (JSONException e1) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON),
					-1);
		} catch (ParseException e1) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", 1100),
					-1);
		}
		listener.requestDetailsProfilEntraide(profil);
	}

	/**
	 * Any missing required field or bad date stops the whole list: the listener then gets only the
	 * error, never a partial list.
	 */
	private void returnListEntraide(JSONObject result) {
		ArrayList<Entraide> listEntraide = new ArrayList<Entraide>();
		try {
			JSONArray jsonArray = result.getJSONArray("entraides");
			for(int i =0;i<jsonArray.length();i++){
				Entraide entraide = new Entraide();
				JSONObject jsonEntraide = jsonArray.getJSONObject(i);
				entraide.setIdEntraide(jsonEntraide.getLong("id"));
				// idCateg and categorie may be absent or null in a list item; the category name is
				// stored in upper case.
				if (!jsonEntraide.isNull("idCateg")) entraide.setCatedId(jsonEntraide.getInt("idCateg"));
				if (!jsonEntraide.isNull("categorie")) entraide.setCategorie(jsonEntraide.getString("categorie").toUpperCase());
				
				entraide.setType(TypeEntraide.valueOfInt(jsonEntraide.getInt("type")));
				entraide.setTitre(jsonEntraide.getString("titre"));
				entraide.setTown(jsonEntraide.getString("ville"));
				// A date string in any other layout than dd/MM/yyyy raises ParseException and ends
				// the loop.
				entraide.setDateDebut(dateFormat.parse(jsonEntraide.getString("dateDebut")));
				entraide.setDateFin(dateFormat.parse(jsonEntraide.getString("dateFin")));
				listEntraide.add(entraide);
			}	
			listener.requestListEntraide(listEntraide);
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", 1100), -1);
		}
	}

	
	/**
	 * Unlike returnListEntraide, the list is delivered after the try, so after a parse error the
	 * listener gets the error and then the profiles parsed before it.
	 */
	private void returnListProfil(JSONObject result) {
		ArrayList<Profil> listProfils = new ArrayList<Profil>();
		try {
			JSONArray jsonArray = result.getJSONArray("profils");
			for(int i =0;i<jsonArray.length();i++){
				Profil profil = new Profil();
				JSONObject jsonProfil = jsonArray.getJSONObject(i);
				
				profil.setIdProfil(jsonProfil.getLong("id"));
				profil.setName(jsonProfil.getString("prenom"));
				profil.setBirthday(dateFormat.parse(jsonProfil.getString("naissance")));
				profil.setLocation(jsonProfil.getString("ville"));
				profil.setReligion(jsonProfil.getString("religion"));
				profil.setStatut(jsonProfil.getString("statut"));
				profil.setGender(GenderEnum.valueOfString(jsonProfil.getString("sexe")));
				if(jsonProfil.getString("photo").length() >0){
					profil.setPicture(jsonProfil.getString("photo"));
				}
				profil.setBloque(jsonProfil.getBoolean("bloque"));
				listProfils.add(profil);
			}	
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", 1100), -1);
		}
		listener.requestListProfil(listProfils);
	}
	
	/**
	 * A null result skips parsing and delivers null to requestEntraide. Here idCateg, categorie
	 * and cp are required.
	 */
	private void returnDetailsEntraide(JSONObject result) {
		Entraide entraide = null;
		if (result != null) {
			try {
				entraide = new Entraide();
				entraide.setIdEntraide(result.getLong("id"));
				entraide.setCatedId(result.getInt("idCateg"));
				entraide.setCategorie(result.getString("categorie").toUpperCase());
				entraide.setType(TypeEntraide.valueOfInt(result.getInt("type")));
				entraide.setTitre(result.getString("titre"));
				entraide.setCp(result.getString("cp"));
				entraide.setTown(result.getString("ville"));
				entraide.setDateDebut(dateFormat.parse(result.getString("dateDebut")));
				entraide.setDateFin(dateFormat.parse(result.getString("dateFin")));
				
				// The author is a partial profile that holds only the id, name and gender read
				// from the *_profil fields.
				Profil profilAuteur = new Profil();
				profilAuteur.setIdProfil(result.getLong("id_profil")); 
				profilAuteur.setName(result.getString("nom_profil"));
				profilAuteur.setGender(GenderEnum.valueOfString(result.getString("sexe_profil")));

				entraide.setProfilAuteur(profilAuteur);
				entraide.setDescription(result.getString("description"));
				
			} catch (JSONException e) {
				listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
			} catch (ParseException e) {
				listener.resquestFinishedWithError(new HttpManagerException("Erreur json", 1100), -1);
			}
		}
		// Called even when parsing failed, so the listener may receive a partly filled Entraide
		// after the error report.
		listener.requestEntraide(entraide);
	}
	
	// //////////////////////REQUETES HTTPMANAGER//////////////////////
	
	public void getListEntraide(int start, int limit,int listenerId){
		// start and limit select the page; the reply reaches requestResult through the handler
		// bound to listenerId.
		HttpManager.getListEntraide(start, limit, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void getListEntraideByType(TypeEntraide typeEntraide, int start, int limit,int listenerId){
		// The enum is sent as its integer code from toInt.
		HttpManager.getListEntraideByType(typeEntraide.toInt(), start, limit, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void getListEntraideByUser(long idProfil, int start, int limit,int listenerId){
		HttpManager.getListEntraideByUser(idProfil, start, limit, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void getListProfilEntraide(int start, int limit,int listenerId){
		// Passes a fixed 0 as the first argument, before the paging values.
		HttpManager.getListProfilEntraide(0, start, limit, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public void getDetailsEntraide(long idEntraide, int listenerId){
		HttpManager.getDetailsEntraide(idEntraide, new CustomJsonHttpResponseHandler(this, listenerId));
	}
	
	public void getDetailsUserEntraide(long idProfil, int listenerId){
		HttpManager.getDetailsUserEntraide(idProfil, new CustomJsonHttpResponseHandler(this, listenerId));
	}
	// //////////////////////GETTER / SETTER/////////////////////////////
	public void setListener(EntraideCtrlListener listener) {
		// Replaces the single listener; replies meant for the previous listener's id are then
		// dropped by the id check.
		this.listener = listener;
	}
}
