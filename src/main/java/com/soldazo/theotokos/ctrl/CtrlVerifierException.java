/*
 * Exception that carries a list of invalid-data messages beside the usual message or cause;
 * getInvalidData joins them for display.
 */
package com.soldazo.theotokos.ctrl;

import java.util.ArrayList;

public class CtrlVerifierException extends Exception {
	
	private static final long serialVersionUID = 6138545150184965105L;
	
	private ArrayList<String> invalidData = null;
	
	public CtrlVerifierException(String detailMessage, Throwable throwable, ArrayList<String> invalidData) {
		super(detailMessage, throwable);
		this.invalidData = invalidData;
	}

	public CtrlVerifierException(String detailMessage, ArrayList<String> invalidData) {
		super(detailMessage);
		this.invalidData = invalidData;
	}

	public CtrlVerifierException(Throwable throwable, ArrayList<String> invalidData) {
		super(throwable);
		this.invalidData = invalidData;
	}

	/**
	 * Appends a newline after every entry, so ["a","b"] gives "a\nb\n" and an empty list gives "";
	 * the list passed to the constructor must not be null.
	 */
	public String getInvalidData() {
		
		String formatString = "";
		for (int i = 0; i < this.invalidData.size(); i++) {
			formatString += this.invalidData.get(i) + "\n";
		}
		return formatString;
	}

}
