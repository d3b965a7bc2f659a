/*
 * Plain mutable data for one help ad, filled through setters and read back through getters with no
 * checks, so every field stays null, zero or false until something sets it.
 */
package com.soldazo.theotokos.model;

import java.util.Date;

/**
 * Help ad (offer or request) with its category, dates, place and author. getId returns idEntraide.
 */
public class Entraide extends CustomObject {

	private long idEntraide;
	/**
	 * Numeric category id, kept next to the categorie label; nothing in this class keeps the two
	 * in step, so a caller that changes one must set the other.
	 */
	private int catedId;
	private String categorie;
	private TypeEntraide type;
	private String titre;
	private String cp;
	private String town;
	/**
	 * Start and end dates are stored as given: nothing checks that dateDebut comes before dateFin,
	 * and either may be null.
	 */
	private Date dateDebut;
	private Date dateFin;
	/**
	 * Held by reference: setProfilAuteur stores the caller's Profil object itself, so later
	 * changes to that object show through getProfilAuteur.
	 */
	private Profil profilAuteur;
	private String description;

	/**
	 * Because both getId and getIdEntraide read the same field, code working on any CustomObject
	 * and code working on Entraide always see the same id.
	 */
	@Override
	public long getId() {
		return this.idEntraide;
	}

	public long getIdEntraide() {
		return idEntraide;
	}

	public void setIdEntraide(long idEntraide) {
		this.idEntraide = idEntraide;
	}

	public int getCatedId() {
		return catedId;
	}

	public void setCatedId(int catedId) {
		this.catedId = catedId;
	}

	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	public TypeEntraide getType() {
		return type;
	}

	public void setType(TypeEntraide type) {
		this.type = type;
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

	public Profil getProfilAuteur() {
		return profilAuteur;
	}

	public void setProfilAuteur(Profil profilAuteur) {
		this.profilAuteur = profilAuteur;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
