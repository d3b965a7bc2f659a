/*
 * Holds one user profile: identity and location, subscription, many free-text description fields,
 * and the boolean flags select, heart, bloque and friend. It extends CustomObject, with getId
 * returning idProfil. Most text fields start as the empty string rather than null, while birthday,
 * lastConnection, visiteUser and picture start null and height starts at -1. Age is never stored;
 * getAge derives it from birthday on each call.
 */
package com.soldazo.theotokos.model;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Profil extends CustomObject {

	/* Paramètres spécifiques à un profil utilisateur */
	private long idProfil;
	/**
	 * Empty rather than null by default, as for most text fields, until a setter stores null.
	 */
	private String name = "";
	/**
	 * While null, getAge returns -1.
	 */
	private Date birthday = null;
	private String location = ""; // Departement
	private String qualification = ""; // Ville
	private boolean onLine = false; // Si true --> est On Line
	/**
	 * Starts null, unlike the surrounding text fields.
	 */
	private String picture = null; // photo
	/**
	 * Defaults to male until setGender is called.
	 */
	private GenderEnum gender = GenderEnum.male;
	private String cp = ""; // Code Postal

	/* Informations complémentaires */
	private String statut = "";
	private String present = "";
	private boolean presentOk = false;
	/**
	 * Defaults to gratuit, the value SubscriptionEnum.valueOfInt also gives for 0 and for any
	 * unknown int.
	 */
	private SubscriptionEnum subscription = SubscriptionEnum.gratuit;
	private boolean atoutCoeur = false;

	private String religion = "";
	/**
	 * Null until set, like visiteUser.
	 */
	private Date lastConnection = null;
	private Date visiteUser = null;
	private String origin = "";
	private String study = "";
	private String activity = "";
	private String activityField = "";
	private String languageSpoken = "";

	/* Physique */
	private String children = "";
	private String style = "";
	private String apperence = "";
	/**
	 * Starts at -1, not 0; setHeight stores any int without a range check.
	 */
	private int height = -1;
	private String hairColor = "";
	private String hairSize = "";
	private String eyesColor = "";

	/* Divers */
	private String live = "";
	private String hobbies = "";
	private String musics = "";
	private String sports = "";
	private String nature = "";
	private String smoker = "";
	private String pet = "";

	/* Chrétien */
	private String quote = "";
	private String saints = "";
	private String community = "";
	private String practicing = "";
	/**
	 * The four flags here start false, change only through their setters and are left out of
	 * toString.
	 */
	private boolean select = false;
	private boolean heart = false;
	private boolean bloque = false;
	private boolean friend = false;

	/**
	 * Leaves every field at its default, including idProfil 0 and the empty name.
	 */
	public Profil() {
		super();
	}

	/**
	 * The age argument is accepted but never stored; since getAge reads birthday, a profile built
	 * here reports -1 until setBirthday is called.
	 */
	public Profil(long idProfil, String profilName, int age, String location, String qualification, boolean enLigne) {
		super();
		this.idProfil = idProfil;
		this.name = profilName;
		this.location = location;
		this.qualification = qualification;
		this.onLine = enLigne;
	}

	/**
	 * Same as the constructor above, but idProfil stays 0, and age is likewise ignored.
	 */
	public Profil(String profilName, int age, String location, String qualification, boolean enLigne) {
		super();
		this.name = profilName;
		this.location = location;
		this.qualification = qualification;
		this.onLine = enLigne;
	}

	/***
	 * @return the id
	 */
	@Override
	public long getId() {
		// Same value as getIdProfil, so CustomObject-based code keys profiles by idProfil.
		return this.idProfil;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public long getIdProfil() {
		return idProfil;
	}

	public void setIdProfil(long idProfil) {
		this.idProfil = idProfil;
	}

	public String getName() {
		return name;
	}

	public void setName(String profilNAme) {
		this.name = profilNAme;
	}

	/***
	 * Return the age in years regarding current date and birthday date
	 * 
	 * @return Integer: age in years -1 if birthday is null
	 */
	public int getAge() {
		// Stays -1 when birthday is null.
		int age = -1;
		if (birthday != null) {
			Date today = new Date();
			Calendar cBirthday = new GregorianCalendar();
			Calendar cToday = new GregorianCalendar();
			cBirthday.setTime(birthday);
			cToday.setTime(today);

			// Raw year difference, one too high while this year's birthday is still ahead.
			age = cToday.get(Calendar.YEAR) - cBirthday.get(Calendar.YEAR);
			// Moves the birthday into the current year so one comparison tells whether it has
			// passed: for a birth in October of year Y checked in March of Y+24, the difference is
			// 24, the moved birthday is still ahead, and the result is 23.
			cBirthday.set(Calendar.YEAR, cToday.get(Calendar.YEAR));
			// birthday not reached yet this year, so, reduce age -1
			if (cBirthday.after(cToday)) {
				// Floors at 0, e.g. a birthday later in the current year gives 0 minus 1, returned
				// as 0.
				age = Math.max(0, age - 1);
			}
		}
		return age;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getQualification() {
		return qualification;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public boolean isOnLine() {
		return onLine;
	}

	public void setOnLine(boolean onLine) {
		this.onLine = onLine;
	}

	public Date getBirthday() {
		return birthday;
	}

	/**
	 * Changing birthday changes what getAge returns next, since age is computed rather than
	 * stored.
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getStatut() {
		return statut;
	}

	public void setStatut(String statut) {
		this.statut = statut;
	}

	public String getPresent() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public SubscriptionEnum getSubscription() {
		return subscription;
	}

	/**
	 * Any value, null included, replaces the gratuit default as given.
	 */
	public void setSubscription(SubscriptionEnum inscription) {
		this.subscription = inscription;
	}

	public String getReligion() {
		return religion;
	}

	public void setReligion(String croyance) {
		this.religion = croyance;
	}

	public Date getLastConnection() {
		return lastConnection;
	}

	public void setLastConnection(Date lastConnection) {
		this.lastConnection = lastConnection;
	}

	public Date getVisiteUser() {
		return visiteUser;
	}

	public void setVisiteUser(Date visiteUser) {
		this.visiteUser = visiteUser;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origine) {
		this.origin = origine;
	}

	public String getStudy() {
		return study;
	}

	public void setStudy(String etude) {
		this.study = etude;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String profession) {
		this.activity = profession;
	}

	public String getActivityField() {
		return activityField;
	}

	public void setActivityField(String Domaine) {
		this.activityField = Domaine;
	}

	public String getLanguageSpoken() {
		return languageSpoken;
	}

	public void setLanguageSpoken(String langueParlee) {
		this.languageSpoken = langueParlee;
	}

	public String getChildren() {
		return children;
	}

	public void setChildren(String enfant) {
		this.children = enfant;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String allure) {
		this.style = allure;
	}

	public String getApperence() {
		return apperence;
	}

	public void setApperence(String physique) {
		this.apperence = physique;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int taille) {
		this.height = taille;
	}

	public String getHairColor() {
		return hairColor;
	}

	public void setHairColor(String couleurCheveux) {
		this.hairColor = couleurCheveux;
	}

	public String getHairSize() {
		return hairSize;
	}

	public void setHairSize(String tailleCheveux) {
		this.hairSize = tailleCheveux;
	}

	public String getEyesColor() {
		return eyesColor;
	}

	public void setEyesColor(String couleurYeux) {
		this.eyesColor = couleurYeux;
	}

	public String getLive() {
		return live;
	}

	public void setLive(String vivre) {
		this.live = vivre;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public String getMusics() {
		return musics;
	}

	public void setMusics(String musiques) {
		this.musics = musiques;
	}

	public String getSports() {
		return sports;
	}

	public void setSports(String sports) {
		this.sports = sports;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getSmoker() {
		return smoker;
	}

	public void setSmoker(String fumeur) {
		this.smoker = fumeur;
	}

	public String getPet() {
		return pet;
	}

	public void setPet(String animaux) {
		this.pet = animaux;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String citation) {
		this.quote = citation;
	}

	public String getSaints() {
		return saints;
	}

	public void setSaints(String saints) {
		this.saints = saints;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String communaute) {
		this.community = communaute;
	}

	public String getPracticing() {
		return practicing;
	}

	public void setPracticing(String pratiquant) {
		this.practicing = pratiquant;
	}

	public GenderEnum getGender() {
		return gender;
	}

	public void setGender(GenderEnum gender) {
		this.gender = gender;
	}

	public boolean isPresentOk() {
		return presentOk;
	}

	public void setPresentOk(boolean presentOk) {
		this.presentOk = presentOk;
	}

	@Override
	public String toString() {
		// Prints only name, birthday, location, qualification and onLine; the id is left out, so
		// distinct profiles with equal values print alike.
		return "Profil [profilName=" + name + ", birthday=" + birthday
				+ ", location=" + location + ", qualification=" + qualification + ", onLine=" + onLine + "]";
	}

	/**
	 * Starts false and is kept apart from the heart flag below.
	 */
	public boolean isAtoutCoeur() {
		return atoutCoeur;
	}

	public void setAtoutCoeur(boolean atoutCoeur) {
		this.atoutCoeur = atoutCoeur;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isHeart() {
		return heart;
	}

	public void setHeart(boolean heart) {
		this.heart = heart;
	}

	public boolean isBloque() {
		return bloque;
	}

	public void setBloque(boolean bloque) {
		this.bloque = bloque;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public boolean isFriend() {
		return this.friend;
	}
}
