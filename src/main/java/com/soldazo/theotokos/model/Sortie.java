/*
 * Describes one outing: the profilOrga profile, category, start, end and deadline dates, address
 * parts and coordinates, place quotas and enrolment counts, and the lists of enrolled and waiting
 * profiles. It extends CustomObject, with getId returning idSortie. Each value is set through its
 * own setter, and nothing is derived or cross-checked here: the counters are not recomputed from
 * listInscrits, nbInscrits is not compared with nbPlaces, and placeMode is stored apart from the
 * place fields.
 */
package com.soldazo.theotokos.model;

import java.util.ArrayList;
import java.util.Date;

public class Sortie extends CustomObject{
	
	/**
	 * getId returns this value, so CustomObject-based code keys outings by it.
	 */
	private long idSortie;
	/**
	 * Kept next to the categorie text, with no link between the two enforced here.
	 */
	private int categId;
	private String categorie;
	private Profil profilOrga;
	/**
	 * Defaults to false and is stored apart from profilOrga, not read from that profile's bloque
	 * flag.
	 */
	private boolean orgaBloque = false;
	
	/**
	 * All three dates start null and are never compared here, so any ordering is left to callers.
	 */
	private Date dateDebut;
	private Date dateFin;
	private Date dateLimite;
	
	/**
	 * Address parts start null, unlike Profil's empty-string defaults.
	 */
	private String numVoie;
	private String cp;
	private String ville;
	private String adresse;
	private String region;
	private String codePays;
	private String adresseRdv;
	private String titre;
	private String description;
	/**
	 * Starts null, unlike the int fields, so an unset mode is possible.
	 */
	private TypePlaceMode placeMode;
	/**
	 * Place counts default to 0; the setters accept any int, negatives included.
	 */
	private int nbPlaces = 0;
	private int nbPlacesHomme = 0;
	private int nbPlacesFemme = 0;
	/**
	 * Both start false until their setters are called.
	 */
	private boolean gratuit;
	private boolean enfants;
	
	/**
	 * Coordinates default to 0.0 when never set, which looks the same as a real point at zero.
	 */
	private float latitude;
	private float longitude;
	
	/**
	 * Written only by setters; nothing here keeps them equal to the size of listInscrits.
	 */
	private int nbInscrits = 0;
	private int nbInscritsHomme = 0;
	private int nbInscritsFemme = 0;
	/**
	 * Both lists start null rather than empty; the getters hand back the stored list, so edits
	 * made by callers show up here.
	 */
	private ArrayList<Profil> listInscrits;
	private ArrayList<Profil> listAttente;
	
	
	/***
	 * @return the id
	 */
	@Override
	public long getId() {
		return this.idSortie;
	}
	
	public long getIdSortie() {
		return idSortie;
	}

	public void setIdSortie(long idSortie) {
		this.idSortie = idSortie;
	}
	
	public int getCategId() {
		return categId;
	}

	public void setCategId(int categId) {
		this.categId = categId;
	}

	public Profil getProfilOrga() {
		return profilOrga;
	}
	public void setProfilOrga(Profil profilOrga) {
		this.profilOrga = profilOrga;
	}
	
	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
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

	public Date getDateLimite() {
		return dateLimite;
	}

	public void setDateLimite(Date dateLimite) {
		this.dateLimite = dateLimite;
	}

	public String getNumVoie() {
		return numVoie;
	}

	public void setNumVoie(String numVoie) {
		this.numVoie = numVoie;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getVille() {
		return ville;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	
	public String getCodePays() {
		return codePays;
	}

	public void setCodePays(String codePays) {
		this.codePays = codePays;
	}

	public String getAdresseRdv() {
		return adresseRdv;
	}

	public void setAdresseRdv(String adresseRdv) {
		this.adresseRdv = adresseRdv;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public TypePlaceMode getPlaceMode() {
		return placeMode;
	}

	public void setPlaceMode(TypePlaceMode placeMode) {
		this.placeMode = placeMode;
	}

	public int getNbPlaces() {
		return nbPlaces;
	}

	public void setNbPlaces(int nbPlaces) {
		this.nbPlaces = nbPlaces;
	}

	public int getNbPlacesHomme() {
		return nbPlacesHomme;
	}

	public void setNbPlacesHomme(int nbPlacesHomme) {
		this.nbPlacesHomme = nbPlacesHomme;
	}

	public int getNbPlacesFemme() {
		return nbPlacesFemme;
	}

	public void setNbPlacesFemme(int nbPlacesFemme) {
		this.nbPlacesFemme = nbPlacesFemme;
	}

	public boolean isGratuit() {
		return gratuit;
	}

	public void setGratuit(boolean gratuit) {
		this.gratuit = gratuit;
	}

	public boolean isEnfants() {
		return enfants;
	}

	public void setEnfants(boolean enfants) {
		this.enfants = enfants;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public int getNbInscrits() {
		return nbInscrits;
	}

	public void setNbInscrits(int nbInscrits) {
		this.nbInscrits = nbInscrits;
	}

	public int getNbInscritsHomme() {
		return nbInscritsHomme;
	}

	public void setNbInscritsHomme(int nbInscritsHomme) {
		this.nbInscritsHomme = nbInscritsHomme;
	}

	public int getNbInscritsFemme() {
		return nbInscritsFemme;
	}

	public void setNbInscritsFemme(int nbInscritsFemme) {
		this.nbInscritsFemme = nbInscritsFemme;
	}

	public ArrayList<Profil> getListInscrits() {
		return listInscrits;
	}

	/**
	 * Keeps the caller's list itself, not a copy of it.
	 */
	public void setListInscrits(ArrayList<Profil> listInscrits) {
		this.listInscrits = listInscrits;
	}
	
	public ArrayList<Profil> getListAttente() {
		return listAttente;
	}

	public void setListAttente(ArrayList<Profil> listAttente) {
		this.listAttente = listAttente;
	}

	public boolean isOrgaBloque() {
		return orgaBloque;
	}

	public void setOrgaBloque(boolean orgaBloque) {
		this.orgaBloque = orgaBloque;
	}
}
