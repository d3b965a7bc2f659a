/*
 * Base for the request controllers: subclasses receive HTTP responses through requestResult and
 * requestFailed, keyed by request name and listener id, and read date strings with the shared
 * French day-first formats.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.httpmanager.HttpManagerException;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public abstract class AbstractDataCtrl {
	protected static final String TAG_DataCtrl = "AbstractDataCtrl";
	
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",
			Locale.FRENCH);
	
	protected SimpleDateFormat dateHMFormat = new SimpleDateFormat("dd/MM/yyyy " + "HH:mm",
			Locale.FRENCH);

	public abstract void requestResult(String reqName, JSONObject result,
			int listenerId);
	
	public abstract void requestFailed(String reqName, HttpManagerException error,
			int listenerId);
}
