/*
 * Extends Profil with a table from key to a comma-separated list of categories, created lazily on
 * the first addComp.
 */
package com.soldazo.theotokos.model;

import java.util.Hashtable;

public class ProfilEntraide extends Profil{
	private Hashtable<String, String> listComp = null;

	
	public ProfilEntraide() {
		super();
	}

	public ProfilEntraide(long idProfil, String profilName, int age, String location, String qualification, boolean enLigne) {
		super(idProfil, profilName, age, location, qualification, enLigne);
	}
	
	public ProfilEntraide(String profilName, int age, String location, String qualification, boolean enLigne) {
		super(profilName, age, location, qualification, enLigne);
	}
	
	public void addComp(String key, String categ) {
		// Creates the table on first use, so getListComp returns null until then.
		if(this.listComp == null)this.listComp = new Hashtable<String, String>();
		String str = this.listComp.get(key);
		if(str == null)this.listComp.put(key, categ);
		else{
			// Appends to any existing entry, e.g. adding "b" then "c" under one key stores "b, c";
			// a repeated category is appended again.
			str+= ", "+categ;
			this.listComp.put(key, str);
		}
	}
	
	public void removeComp(String key) {
		if(this.listComp !=null)this.listComp.remove(key);
	}

	public void setListComp(Hashtable<String, String> listComp) {
		this.listComp = listComp;
	}
	
	public Hashtable<String, String> getListComp() {
		return listComp;
	}
}
