/*
 * Keeps the search filters for help listings in a shared instance and runs the search from them.
 * Screens set the filters through the setters, register an EntraideCtrlListener, then call
 * getRechercheEntraides. The "getRechercheEntraides" reply is parsed into Entraide objects and
 * handed to requestListEntraide, while failures go to resquestFinishedWithError. The filters
 * persist between searches until destroyInstance drops the instance.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.ctrl.dataCtrlListener.EntraideCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.TypeEntraide;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntraideSearchCtrl extends AbstractDataCtrl {
	
	private static EntraideSearchCtrl _instance=null;
	 
	/**
	 * 0 means no category and is sent as an empty string.
	 */
	private int categId = 0;
	private String codeCountry = "";
	/**
	 * Sent to the server as type - 1, so the default 0 goes out as -1 and 1 goes out as 0.
	 */
	private int type = 0;
	/**
	 * When false, date is ignored and an empty date string is sent.
	 */
	private boolean checkDate = false;
	private Date date = new Date();
	private String orga = "";
	private boolean bVoisins = false;
	private boolean bAmis = false;	
	 
	private EntraideCtrlListener listener = null;
	

	 /**
	  * Created on the first call; destroyInstance resets every filter, because the next call then
	  * builds a new instance.
	  */
	 public static synchronized EntraideSearchCtrl getInstance()
     {
             if (null == _instance)
             {
                     _instance = new EntraideSearchCtrl();             
             }
             return _instance;
     }
	 
	 public static synchronized void destroyInstance()
     {
             _instance=null;
     }

	@Override
	public void requestResult(String reqName, JSONObject result, int listenerId) {
		 // Only this request name is handled; the listener must be set before a reply arrives.
		 if((listenerId==listener.getListenerId()) && (reqName.equals("getRechercheEntraides"))){
        	 returnListEntraide(result);
     	}	
	}

	/**
	 * Errors are passed on with the request's listenerId, while parse errors in returnListEntraide
	 * use -1.
	 */
	@Override
	public void requestFailed(String reqName, HttpManagerException error, int listenerId) {
		if(listenerId==listener.getListenerId()){
	       	 listener.resquestFinishedWithError(error, listenerId);
	    }
	}
	
	/**
	 * Here idCateg and categorie are required, so an item without them raises JSONException. The
	 * list is delivered after the try, so after an error report the listener still receives the
	 * items parsed before it.
	 */
	private void returnListEntraide(JSONObject result) {
		ArrayList<Entraide> listEntraide = new ArrayList<Entraide>();
		try {
			JSONArray jsonArray = result.getJSONArray("entraides");
			for(int i =0;i<jsonArray.length();i++){
				Entraide entraide = new Entraide();
				JSONObject jsonEntraide = jsonArray.getJSONObject(i);
				entraide.setIdEntraide(jsonEntraide.getLong("id"));
				entraide.setCatedId(jsonEntraide.getInt("idCateg"));
				entraide.setCategorie(jsonEntraide.getString("categorie").toUpperCase());
				entraide.setType(TypeEntraide.valueOfInt(jsonEntraide.getInt("type")));
				entraide.setTitre(jsonEntraide.getString("titre"));
				entraide.setTown(jsonEntraide.getString("ville"));
				entraide.setDateDebut(dateFormat.parse(jsonEntraide.getString("dateDebut")));
				entraide.setDateFin(dateFormat.parse(jsonEntraide.getString("dateFin")));
				listEntraide.add(entraide);
			}	
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), -1);
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", 1100), -1);
		}
		listener.requestListEntraide(listEntraide);
	}
	
	// //////////////////////REQUETES HTTPMANAGER//////////////////////
	public void getRechercheEntraides(int start, int limit, int listenerId){
		String date = "";
		if (checkDate) date = dateFormat.format(this.date);
		// With categId 12 the category argument is "12"; with 0 it is "".
		HttpManager.getRechercheEntraides(start, limit, categId==0 ? "" : ""+categId, codeCountry, type-1, orga,
				date, bVoisins, bAmis, new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	// //////////////////////GETTER / SETTER/////////////////////////////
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getOrgas() {
		return orga;
	}

	public void setOrgas(String orgas) {
		orga = orgas;
	}

	public boolean isbVoisins() {
		return bVoisins;
	}

	public void setbVoisins(boolean bVoisins) {
		this.bVoisins = bVoisins;
	}

	public boolean isbAmis() {
		return bAmis;
	}

	public void setbAmis(boolean bAmis) {
		this.bAmis = bAmis;
	}

	/**
	 * Uses the same listener interface as EntraideCtrl.
	 */
	public void setListener(EntraideCtrlListener listener) {
		this.listener = listener;
	}

	public boolean isCheckDate() {
		return checkDate;
	}

	public void setCheckDate(boolean checkDate) {
		this.checkDate = checkDate;
	}

}
