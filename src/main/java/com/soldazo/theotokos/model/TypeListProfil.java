/*
 * Gives each profile list type an int code from 0 to 5 and converts codes back.
 */
package com.soldazo.theotokos.model;

/***
 * Types de liste pour l'affichage des profils
 * @Classname TypeListProfil
 */
public enum TypeListProfil {
	inspect (0), select(1), heart(2), newUsers(3), online(4), search(5);
	
	private final int value;

	private TypeListProfil(int value) {
		this.value = value;
	}
	
	public int toInt() {
		return this.value;
	}
	
	public static TypeListProfil valueOfInt(int val) {
    	// There is no default branch, so any code outside 0 to 5, e.g. valueOfInt(6), returns
    	// null.
    	TypeListProfil result = null;
		switch (val) {
		case 0: result = inspect;break;
		case 1: result = select;break;
		case 2: result = heart;break;
		case 3: result = newUsers;break;
		case 4: result = online;break;
		case 5: result = search;break;
		}
    	return result;
    }
}
