package com.soldazo.theotokos.httpmanager;

import android.util.Log;

import com.soldazo.theotokos.ctrl.AbstractDataCtrl;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe permettant de gérer les résultats de requetes.
 *
 * Les Exceptions renvoyés sont des HttpManagerException, voir la classe dans httpmanager.
 */

public class CustomJsonHttpResponseHandler extends JsonHttpResponseHandler{

	protected static final String TAG_CustomJsonHttpResponseHandler = "CustomJsonHttpResponseHandler";

	/** Controleur de données sur lequel seront envoyés les résultats.*/
	private AbstractDataCtrl dataCtrl = null;
	
	/**
	 * Passed unchanged with every result or failure sent to dataCtrl.
	 */
	private int listenerId = -1;
	
	public CustomJsonHttpResponseHandler(AbstractDataCtrl dataCtrl, int listenerId) {
		super();
		this.dataCtrl = dataCtrl;
		this.listenerId = listenerId;
	}

	/**
	 * Expects an object whose first key names the request and whose value holds an int "code". An
	 * empty object, a missing key or a non-int code goes to the JSONException branch and is
	 * reported under "unknow".
	 */
	@Override
	public void onSuccess(int statusCode,JSONObject response) {
		try {
			// An empty object has no names, so it is reported like any other unreadable reply.
			if (response.length() == 0)
				throw new JSONException("Empty response");
			// Le JSON reçu contient une seul valeur indexée par la clé "name"
			String name = (String)response.names().get(0);
			// Log de la réponse complète
			Log.d(TAG_CustomJsonHttpResponseHandler, ""+response.toString());
			// Extraction de du résultat de la requete
			JSONObject jsonObjectResult = response.getJSONObject(name);
			// Lecture du code retourné
			int code = jsonObjectResult.getInt("code");
			// Traitement du code.
			HttpManagerException httpManagerException = readReturnCode(code, name);
			
			// Si le code signifie que la requete a aboutit, on remonte au dataCtrl, sinon on lui signifie qu'il y a eu une erreur 
			// de la part du serveur.
			if(httpManagerException == null){
				// Only RC_OK reaches this branch. Every other code, including 201 and 202, is
				// reported as a failure.
				dataCtrl.requestResult(name, jsonObjectResult, listenerId);
			}
			else{
				dataCtrl.requestFailed(name, httpManagerException, listenerId);
			}
		} catch (JSONException e) {
			dataCtrl.requestFailed("unknow",new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON), listenerId);
		}
		// The parent callback runs only after dataCtrl has been told, whatever the outcome.
		super.onSuccess(statusCode,response);
	}
	
	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		// Both failure overloads reduce the body to a String or null and share one classification.
		dealWithThroable(e, errorResponse == null ? null : errorResponse.toString());
		super.onFailure(e, errorResponse);
	}
	
	@Override
	public void onFailure(Throwable e, String errorResponse) {
		dealWithThroable(e, errorResponse);
		super.onFailure(e, errorResponse);
	}

	/**
	 * Traite l'exception si celle-ci n'est pas liée à l'état du serveur.
	 * @param e
	 * @param errorResponse
	 */
	private void dealWithThroable(Throwable e, String errorResponse)
	{
		HttpManagerException httpManagerException = null;
		String errorMessage = errorResponse == null ? "" : errorResponse;
		// Classification uses the wrapped cause if there is one, otherwise the throwable itself.
		Throwable cause = e.getCause() == null ? e : e.getCause();
		
		/**
		 * Il faut essayer de détailler au maximum les differents Exceptions pour pourvoir renvoyer le 
		 * message d'erreur le plus proche possible des causes reelles.
		 */
		Log.e(TAG_CustomJsonHttpResponseHandler, cause.toString()+" : "+errorResponse+" "+cause.getMessage());
		
		// Timeouts must be tested first. SocketTimeoutException is an InterruptedIOException, so
		// swapping this with the next branch would report timeouts as interruptions.
		if(cause instanceof SocketTimeoutException || cause instanceof ConnectTimeoutException)
		{
			httpManagerException = new HttpManagerException(errorMessage + " "+cause.getMessage(), ReturnCodeConstants.RC_EXCEPTION_TIMEOUT);
			dataCtrl.requestFailed("unknow", httpManagerException, listenerId);
		}
		else 
		if(cause instanceof InterruptedException || cause instanceof InterruptedIOException)
		{
			httpManagerException = new HttpManagerException(errorMessage + " "+cause.getMessage(), ReturnCodeConstants.RC_EXCEPTION_INTERRUPTED);
			dataCtrl.requestFailed("unknow", httpManagerException, listenerId);
		}
		else
		if(cause instanceof NoHttpResponseException || ((cause instanceof ClientProtocolException) && (cause.getCause() instanceof CircularRedirectException)))
		{
			httpManagerException = new HttpManagerException("Circular exception", 303); // TODO mettre le bon code.
			dataCtrl.requestFailed("unknow", httpManagerException, listenerId);
		}
		else
		if(cause instanceof SocketException)
		{
			// Reached only by socket errors that are not timeouts.
			httpManagerException = new HttpManagerException(errorMessage + " "+cause.getMessage(), ReturnCodeConstants.RC_EXCEPTION_NO_CONNECTION);
			dataCtrl.requestFailed("unknow", httpManagerException, listenerId);
		}
		else
		{
			// Anything unclassified is reported as a data conversion error with a fixed message.
			// Each branch calls requestFailed exactly once.
			httpManagerException = new HttpManagerException("Error reading response", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON);
			dataCtrl.requestFailed("unknow", httpManagerException, listenerId);
		}
	}
	
	/**
	 * Lit le code renvoyé par la requete et détermine si il stipule qu'une erreur s'est produite.
	 * @param code
	 * @param methodName
	 * @return
	 */
	private HttpManagerException readReturnCode(int code, String methodName){

		HttpManagerException httpManagerException = null;
		// Only RC_OK yields null. Any other code becomes an exception carrying that code; for
		// example, 301 on "login" gives "Error while login code(301)".
		switch (code) {
		case ReturnCodeConstants.RC_OK:
			break;
		default:
			httpManagerException = new HttpManagerException("Error while " + methodName, code);
			break;
		}
		return httpManagerException;
	}
}
