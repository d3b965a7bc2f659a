/*
 * Enumerates counter kinds, each paired with a label string.
 */
package com.soldazo.theotokos.model;

public enum CounterEnum {

	visites("visites"), 
	selections("selections"), 
	coupsCoeur("coeurs"), 
	inscrits("inscrits"), 
	enLigne("enLigne"),
	mail("messages");

	private final String value;
	
	CounterEnum(String value) {
		this.value = value;
	}
	
	/**
	 * Returns the label, so coupsCoeur prints as "coeurs".
	 */
	public String toString() {
		return this.value;
	}
}
