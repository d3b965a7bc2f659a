package com.soldazo.theotokos.model;

public enum GenderEnum {

	male("M"), female("F");

	private final String value;

	private GenderEnum(String value) {
		this.value = value;
	}

	/**
	 * "M" (or "H", homme) is male; any other value of the service's "sexe" field is female.
	 */
	public static GenderEnum valueOfString(String val) {
		if (male.value.equalsIgnoreCase(val) || "H".equalsIgnoreCase(val)) {
			return male;
		}
		return female;
	}
}
