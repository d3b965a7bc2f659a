/*
 * Collects the fields of a form for creating an outing in a process-wide singleton, checks them,
 * and sends them to the server. The screen fills the fields through the setters and then calls
 * createSortie. createSortie runs checkData and returns its messages if any check fails. Otherwise
 * it builds the start moment and the place counts and calls HttpManager.createSortie with a
 * handler tied to this controller. The server's answer reaches the registered listener through
 * requestResult or requestFailed, filtered by listener id. resetFields puts every field back to
 * the same defaults as the field initializers.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.ctrl.dataCtrlListener.SortieCreateCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.TypePlaceMode;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONObject;

public class SortieCreateCtrl extends AbstractDataCtrl {

	private static SortieCreateCtrl			_instance		= null;

	private SortieCreateCtrlListener		listener		= null;

	// Champs de saisie
	private int								categId			= 0;
	private String							codeCountry		= "FRA";
	private Date							dateDebut		= new Date();
	private Date							dateFin			= new Date();
	private Date							heureDebut		= new Date();
	/**
	 * Zero-based choice index that getDateLimite turns into a number for the request.
	 */
	private int								dateLimiteIndex	= 0;
	private boolean							budget			= true;
	private boolean							enfants			= true;
	private String							description		= "";
	private String							titre			= "";
	private String							lieu			= "";
	private String							voie			= "";
	private String							cp				= "";
	private String							town			= "";

	private boolean							listBloque		= false;
	private boolean							mail			= false;

	private TypePlaceMode					placeMode		= TypePlaceMode.All;

	/**
	 * Zero-based picker indices: createSortie adds 1 to each, so index 0 means one place.
	 */
	private int								nbPlacesIndex	= 0;
	private int								nbPlacesHommeIndex	= 0;
	private int								nbPlacesFemmeIndex	= 0;

	public static synchronized SortieCreateCtrl getInstance() {
		if (_instance == null) {
			_instance = new SortieCreateCtrl();
		}
		return _instance;
	}

	public static synchronized void destroyInstance() {
		_instance = null;
	}

	// //////////////////////////////////////////////////////

	public String createSortie(int listenerId) {
		// Returns null once the request has been sent, or the accumulated error text when
		// validation fails, in which case nothing is sent.
		String errors = checkData();
		if (errors == null) {

			// The start moment takes the day from dateDebut and the hour and minute from
			// heureDebut. Seconds and milliseconds still come from dateDebut.
			GregorianCalendar calandarH = new GregorianCalendar(Locale.FRENCH);
			calandarH.setTime(heureDebut);
			GregorianCalendar calandar = new GregorianCalendar(Locale.FRENCH);
			calandar.setTime(dateDebut);
			calandar.set(GregorianCalendar.HOUR_OF_DAY, calandarH.get(Calendar.HOUR_OF_DAY));
			calandar.set(GregorianCalendar.MINUTE, calandarH.get(Calendar.MINUTE));
			
			int nbPlaces = 0;
			int nbPlacesHomme = 0;
			int nbPlacesFemme = 0;
			int placeModeInt = 1;
			
			// In mode All only nbPlacesIndex counts. Otherwise men's and women's counts are sent
			// separately along with their total: indices 2 and 0 give 3 and 1, so nbPlaces is 4
			// and placeModeInt is 2.
			if(placeMode == TypePlaceMode.All){
				nbPlaces = nbPlacesIndex+1;
				placeModeInt = 1;
			}else{
				nbPlacesHomme = nbPlacesHommeIndex+1;
				nbPlacesFemme = nbPlacesFemmeIndex+1;
				nbPlaces = nbPlacesHomme + nbPlacesFemme;
				placeModeInt = 2;
			}

			// The start is formatted with the inherited dateHMFormat, while the end date uses
			// dateFormat.
			HttpManager.createSortie(categId, titre, codeCountry, lieu, voie, cp,
					town, description,
					dateHMFormat.format(calandar.getTime()),
					dateFormat.format(dateFin),
					getDateLimite(calandar.getTime()),
					budget, enfants, listBloque, mail,
					placeModeInt, nbPlaces, nbPlacesHomme, nbPlacesFemme,
					new CustomJsonHttpResponseHandler(this, listenerId));

			return null;
		}
		return errors;
	}

	/**
	 * Gathers every failed check into one French message, one per line, and returns null only when
	 * none failed.
	 */
	private String checkData() {
		String res = "";
		
		if (titre.length() <= 0)
			res += "Vous n'avez pas complété le titre.\n";
		
		if (categId == 0)
			res += "Choisissez une thème SVP.\n";
		
		if (description.length() <= 0)
			res += "Remplissez la description.\n";

		// Rebuilds the same merged start moment as createSortie, because the 48-hour rule depends
		// on the chosen hour.
		GregorianCalendar calandarH = new GregorianCalendar(Locale.FRENCH);
		calandarH.setTime(heureDebut);
		GregorianCalendar calandar = new GregorianCalendar(Locale.FRENCH);
		calandar.setTime(dateDebut);
		calandar.set(GregorianCalendar.HOUR_OF_DAY, calandarH.get(Calendar.HOUR_OF_DAY));
		calandar.set(GregorianCalendar.MINUTE, calandarH.get(Calendar.MINUTE));

		// Compares the raw dateDebut and dateFin values, so the time parts of both Dates take part
		// in the comparison.
		if (dateDebut.after(dateFin)) {
			res+="La date de fin doit être postérieure à la date de début de la sortie.\n";
		}

		// The merged start must fall strictly after now plus two calendar days. A start exactly 48
		// hours ahead is rejected.
		GregorianCalendar nowDatePlus2 = new GregorianCalendar(Locale.FRENCH);
		nowDatePlus2.setTime(new Date());
		nowDatePlus2.add(Calendar.DAY_OF_MONTH, 2);// +48H
		if (!calandar.after(nowDatePlus2)){
			res+="Vous ne pouvez pas créer une sortie à moins de 48h de son début.\n";
		}
		
		if (cp.length() <= 0) {
			// The last message has no trailing newline.
			res += "Merci de préciser un code postal.";
		}

		if (res.length() <= 0) {
			return null;
		}
		return res;
	}

	/**
	 * Maps dateLimiteIndex 1 to 8 onto the fixed values 1, 2, 4, 8, 12, 24, 72 and 168. Index 0 or
	 * any other value gives 0. For example, index 3 yields 4.
	 */
	private int getDateLimite(Date dateHeurDeb) {
		int nb = 0;
		switch (dateLimiteIndex) {
		case 1:
			nb = 1;
			break;
		case 2:
			nb = 2;
			break;
		case 3:
			nb = 4;
			break;
		case 4:
			nb = 8;
			break;
		case 5:
			nb = 12;
			break;
		case 6:
			nb = 24;
			break;
		case 7:
			nb = 72;
			break;
		case 8:
			nb = 168;
			break;
		default:
			break;
		}

		return nb;

	}

	@Override
	public void requestResult(String reqName, JSONObject result, int listenerId) {
		if (listenerId == listener.getListenerId()) {
			// Only the "createSortie" reply is acted on. Its JSON body is ignored and the listener
			// is simply told the creation succeeded.
			if (reqName.equals("createSortie")) {
				listener.requestCreateSortie();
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
	 * Defaults here must match the field initializers. The three dates are reset to the moment of
	 * the call.
	 */
	public void resetFields() {
		this.categId = 0;
		this.codeCountry = "FRA";
		this.dateDebut = new Date();
		this.dateFin = new Date();
		this.heureDebut = new Date();
		this.dateLimiteIndex = 0;
		this.budget = true;
		this.enfants = true;
		this.description = "";
		this.titre = "";
		this.lieu = "";
		this.voie = "";
		this.cp = "";
		this.town = "";
		this.listBloque = false;
		this.mail = false;
		this.placeMode = TypePlaceMode.All;
		this.nbPlacesIndex = 0;
		this.nbPlacesHommeIndex = 0;
		this.nbPlacesFemmeIndex = 0;

	}

	// /////////////////////////////////////////////////////
	// Getters et Setters

	public Date getHeureDebut() {
		return heureDebut;
	}


	public void setHeureDebut(Date heureDebut) {
		this.heureDebut = heureDebut;
	}

	public int getDateLimiteIndex() {
		return dateLimiteIndex;
	}

	public void setDateLimiteIndex(int dateLimiteIndex) {
		this.dateLimiteIndex = dateLimiteIndex;
	}

	public String getLieu() {
		return lieu;
	}

	public void setLieu(String lieu) {
		this.lieu = lieu;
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

	public String getVoie() {
		return voie;
	}

	public void setVoie(String voie) {
		this.voie = voie;
	}

	public boolean isBudget() {
		return budget;
	}

	public void setBudget(boolean budget) {
		this.budget = budget;
	}

	public boolean isEnfants() {
		return enfants;
	}

	public void setEnfants(boolean enfants) {
		this.enfants = enfants;
	}

	public void setListener(SortieCreateCtrlListener listener) {
		this.listener = listener;
	}

	public void setListBloque(boolean listBloque) {
		this.listBloque = listBloque;
	}

	public boolean isListBloque() {
		return listBloque;
	}

	public void setMail(boolean mail) {
		this.mail = mail;
	}

	public boolean isMail() {
		return mail;
	}

	public TypePlaceMode getPlaceMode() {
		return placeMode;
	}

	public void setPlaceMode(TypePlaceMode placeMode) {
		this.placeMode = placeMode;
	}

	public int getNbPlacesIndex() {
		return nbPlacesIndex;
	}

	public void setNbPlacesIndex(int nbPlacesIndex) {
		this.nbPlacesIndex = nbPlacesIndex;
	}

	public int getNbPlacesHommeIndex() {
		return nbPlacesHommeIndex;
	}

	public void setNbPlacesHommeIndex(int nbPlacesHommeIndex) {
		this.nbPlacesHommeIndex = nbPlacesHommeIndex;
	}

	public int getNbPlacesFemmeIndex() {
		return nbPlacesFemmeIndex;
	}

	public void setNbPlacesFemmeIndex(int nbPlacesFemmeIndex) {
		this.nbPlacesFemmeIndex = nbPlacesFemmeIndex;
	}


}
