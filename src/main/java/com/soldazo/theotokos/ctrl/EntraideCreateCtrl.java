/*
 * Holds the form state for a new help offer or request in one shared instance, validates it and
 * sends it to the server. Callers fill the fields through the setters, call setListener, then call
 * createEntraide. The reply comes back through requestResult or requestFailed and is passed to the
 * listener only when its listener id matches. resetFields restores the defaults for the next form.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.ctrl.dataCtrlListener.EntraideCreateCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.TypeEntraide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class EntraideCreateCtrl extends AbstractDataCtrl {
	
	 private static EntraideCreateCtrl _instance = null;
	 
	 private EntraideCreateCtrlListener listener = null;
	 
	 private int categId = 0; // id de la categorie
	 private String codeCountry = "FRA";
	 private Date dateDebut = new Date(); // date de début
	 private Date dateFin = new Date(); // date de fin
	 private String description = ""; // description de l'entraide	 
	 private String titre = ""; // titre de l'entraide	 
	 private String cp = ""; // code postal de l'entraide	 
	 private String town = ""; // ville de l'entraide
	 private TypeEntraide typeEntraide = TypeEntraide.Offre; // type de l'entraide
	 	 
	 /**
	  * Creates the instance on the first call; after destroyInstance the next call builds a fresh
	  * one with default field values.
	  */
	 public static synchronized EntraideCreateCtrl getInstance()
     {
             if (null == _instance)
             {
                     _instance = new EntraideCreateCtrl();             
             }
             return _instance;
     }
	 
	 public static synchronized void destroyInstance()
     {
             _instance=null;
     }
	 
	 /**
	  * The listener must be set before a reply arrives, since it is read without a null check;
	  * other request names are ignored.
	  */
	 @Override
     public void requestResult(String reqName, JSONObject result, int listenerId)
     {
                 if((listenerId==listener.getListenerId()) && (reqName.equals("createEntraide"))){
                	 listener.requestCreateEntraide();
         }
     }
	 
	 @Override
     public void requestFailed(String reqName ,HttpManagerException error, int listenerId)
     {
             if(listenerId==listener.getListenerId()){                     
            	 listener.resquestFinishedWithError(error, listenerId);
             }
     }
	 
	 
	 /**
	  * Returns null when the data passed checkData and the request was sent; otherwise it returns
	  * the collected error text and sends nothing. Dates go out as dd/MM/yyyy, and the handler
	  * carries this controller and listenerId back to requestResult.
	  */
	 public String createEntraide(int listenerId){
		 String res = checkData();
		 if (res == null) {
			 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);
			 HttpManager.createEntraide(categId, codeCountry, typeEntraide.toInt(), titre, 
					 sdf.format(dateDebut), sdf.format(dateFin), cp, town, description, 
					 new CustomJsonHttpResponseHandler(this, listenerId));
		 }
		return res;
	}
	 
	/**
	 * Adds one French message for each failed rule; categId 0 means no theme was chosen. With an
	 * empty title and postal code the result is "Vous n'avez pas complété le titre.\nMerci de
	 * préciser un code postal.", and with no failure it becomes null.
	 */
	private String checkData(){
		String res = "";
		if (titre.length()<=0) {
			res += "Vous n'avez pas complété le titre.\n";
		}
		if (categId==0) {
			res += "Choisissez une thème SVP.\n";
		}
		if (description.length()<=0) {
			res += "Remplissez la description.\n";
		}
		// Equal start and end dates pass; only a start strictly after the end fails.
		if (dateDebut.after(dateFin)) {
			res += "La date de fin doit être postérieure à la date de début de la sortie.\n"; 
		}
		if (cp.length()<=0) {
			res += "Merci de préciser un code postal.";
		}
   		if (res.length()<=0) res = null;
		return res;	
	}
	 
	/**
	 * Sets every field back to its initial value, with both dates set to the current time.
	 */
	public void resetFields(){
		categId = 0;	
		codeCountry = "FRA";	
    	dateDebut = new Date();	
    	dateFin = new Date();		
    	description = "";
    	titre = "";	
    	cp = "";	
    	town = "";
		typeEntraide = TypeEntraide.Offre;
	}
	
	public void setListener(EntraideCreateCtrlListener listener) {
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


	public Date getDateDebut() {
		return dateDebut;
	}


	public void setDateDebut(Date dateDebut) {
		this.dateDebut = dateDebut;
	}


	public Date getDateFin() {
		return dateFin;
	}


	public void setDateFin(Date dateFin) {
		this.dateFin = dateFin;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getTitre() {
		return titre;
	}


	public void setTitre(String titre) {
		this.titre = titre;
	}
	
	public String getCp() {
		return cp;
	}


	public void setCp(String cp) {
		this.cp = cp;
	}
	

	public String getTown() {
		return town;
	}


	public void setTown(String town) {
		this.town = town;
	}

	public TypeEntraide getTypeEntraide() {
		return typeEntraide;
	}
	

	public void setTypeEntraide(TypeEntraide typeEntraide) {
		this.typeEntraide = typeEntraide;
	}

}
