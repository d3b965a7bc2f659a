/*
 * Builds the JSON requests for one web service and sends them, along with plain image downloads,
 * through a single shared asynchronous HTTP client. Each request method packs its arguments into a
 * JSON object and wraps that object under the endpoint name. It then passes the result to
 * sendRequest, which posts it as a one-field form to the base URL plus that name. Results reach
 * the caller only through the handler it supplies, never through a return value. The client and
 * the Android context are static state shared by all methods, so init must run before the first
 * request.
 */
package com.soldazo.theotokos.httpmanager;

import android.content.Context;
import android.util.Log;

import com.soldazo.theotokos.model.TypeListProfil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	/**
	 * Set only by init. Every post and get passes it to the client, and cancelAllRequest cancels
	 * by it, so requests are grouped under this one object. It stays null until init runs.
	 */
	private static Context context = null;

	/**
	 * Endpoint names are appended with no separator, so this root must keep its trailing slash;
	 * for example, the root followed by "logout" yields the logout endpoint.
	 */
	private static final String BASE_URL = "https://ws2.rencontre-app.example/";

	
	/**
	 * Log tag shared by the debug line in sendRequest and by every error line below.
	 */
	private static final String TAG_HttpManager = "HttpManager";

	/**
	 * One client shared by all methods and created when the class loads; init replaces its thread
	 * pool.
	 */
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	
	/**
	 * Call once at startup with a long-lived context. A second call replaces the shared context
	 * and installs a fresh pool for later requests.
	 */
	public static void init(Context lcontext){
		context = lcontext;
		// The cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
		ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(50);
		// The maximum is set before the core size because the core size must never exceed the
		// maximum. A fixed pool has an unbounded queue, so the pool keeps to its 15 core threads
		// and further requests wait in the queue for a free thread instead of being rejected.
		threadPool.setMaximumPoolSize(50);
		threadPool.setCorePoolSize(15);
		asyncHttpClient.setThreadPool(threadPool);
	}

	
	/**
	 * Every JSON request funnels through here, so a change to the URL, encoding or logging applies
	 * to every endpoint at once. jsonObjectTitle must not be null, because it is logged and
	 * serialized before anything is sent. Example: getProfilDetails(42, h) posts to the base URL
	 * plus "getProfilDetails" with one form field, getProfilDetails, whose value is the
	 * URL-encoded text {"getProfilDetails":{"id":42}}.
	 */
	private static void sendRequest( String reqName, JSONObject jsonObjectTitle, AsyncHttpResponseHandler handler){
		
		// The request name becomes the URL path, so it must match the server's endpoint name
		// exactly.
		// The system property theotokos.baseUrl, when set, points the app at another server.
		String url = System.getProperty("theotokos.baseUrl", BASE_URL) + reqName;
		// The login request carries the password, so only its name is logged
		Log.d(TAG_HttpManager, "startSession".equals(reqName) ? reqName : jsonObjectTitle.toString());

		
		// The form carries exactly one pair, so the endpoint name appears twice in the request:
		// once as the field name and once as the top-level JSON key inside the value.
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();;
		//Add a key-value
        paramList.add(new BasicNameValuePair(reqName, jsonObjectTitle.toString()));
        
        try {
    		UrlEncodedFormEntity entity = null;
			// UTF-8 is a charset every Java platform must support, so this constructor is not
			// expected to throw the exception caught below.
			entity =new UrlEncodedFormEntity(paramList, "UTF-8");
            // The content type is given explicitly to match the form encoding. post returns at
            // once, and the handler's callbacks arrive later, after the calling method has already
            // returned.
            asyncHttpClient.post(context, url, entity, "application/x-www-form-urlencoded", handler);
        } catch (UnsupportedEncodingException e) {
			// On this path nothing is posted and the handler is never called, so a caller waiting
			// for a reply gets none.
			Log.e(TAG_HttpManager, "Error code : 1102", e);
        }
	}
	
	
	/**
	 * Logs in with the given credentials. The server's answer arrives only in handler.
	 */
	public static int startSession(String p_login, String p_pwd, AsyncHttpResponseHandler  handler) {
		// Nothing assigns rep after this line, so the method always returns -1 whether or not the
		// request was sent.
		int rep = -1;
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "startSession";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("login", p_login);
			jsonObjectParams.put("password", p_pwd);
			// The posted JSON is {"startSession":{"login":…,"password":…}}; sendRequest logs only
			// the endpoint name for this request.
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			// When building the JSON fails, sendRequest is skipped and the handler gets no
			// callback. Every request method below handles this case the same way.
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
		return rep;
	}

	public static void cancelAllRequest(){
		// Before init the context is null, so cancelling does nothing. Afterwards it cancels
		// requests registered under the shared context, and the true flag allows ones already
		// running to be interrupted.
		if(context != null)
			asyncHttpClient.cancelRequests(context, true);
	}
	
	/**
	 * Section PROFIL 
	 * 	getProfilUser
	 */
	public static void getProfilUser( AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getProfilUser";
		try {
			// This endpoint takes no parameters, so an empty string stands in for the parameter
			// object, giving {"getProfilUser":""}.
			jsonObjectTitle.put(reqName, "");
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}

	/**
	 * Section PROFIL 
	 * 	Profile picture download
	 */
	public static void getPicture( String pictureURL, AsyncHttpResponseHandler  handler) {
		// Unlike the other methods, this is a GET of a complete URL supplied by the caller. It
		// skips sendRequest, so no base URL is prepended, no JSON is built and nothing is logged.
		asyncHttpClient.get(context, pictureURL, handler);
	}

	
	/**
	 * Section PROFIL 
	 * 	getCompteurs
	 */
	public static void getCounters(AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		// The server endpoint is named getCompteurs; the string here, not the Java method name,
		// decides where the request goes.
		String reqName = "getCompteurs";
		try {
			jsonObjectTitle.put(reqName, "");
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}
	
	/**
	 * Section PROFIL 
	 * 	getListUsers
	 */
	public static void getListUsers(TypeListProfil typeListProfil, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getListUsers";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// The list kind is sent as the integer from toInt, so a null typeListProfil throws
			// before any request is made.
			jsonObjectParams.put("code", typeListProfil.toInt());
			// start and limit are passed through as given; negative or zero values are not checked
			// here.
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}

	/**
	 * Section PROFIL 
	 * 	getRecherche (an age of -1 is sent as empty)
	 */
	public static void getSearch(int ageMin, int ageMax, String codePays, boolean bPhoto, String login, String ville, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		try {
			String reqName = "getRecherche";
			JSONObject jsonObjectParams = new JSONObject();
			// The ternary mixes a String and an int, so the value is boxed as an Object. With
			// ageMin -1 and ageMax 35, the JSON holds "ageMin":"" and "ageMax":35.
			jsonObjectParams.put("ageMin", ageMin==-1?"":ageMin);
			jsonObjectParams.put("ageMax", ageMax==-1?"":ageMax);
			// org.json's put removes the key when the value is null, so a null codePays, login or
			// ville leaves that field out of the request entirely.
			jsonObjectParams.put("pays", codePays);
			jsonObjectParams.put("photo", bPhoto);
			jsonObjectParams.put("pseudo", login);
			jsonObjectParams.put("ville", ville);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}

	
	/**
	 * Section PROFIL 
	 * 	getProfilDetails
	 */
	public static void getProfilDetails(long idProfil, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getProfilDetails";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// The id is sent as a JSON number, taken from the long without conversion.
			jsonObjectParams.put("id", idProfil);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}
	

	/**
	 * Section PROFIL 
	 * 	setCoupDeCoeur
	 */
	public static void setCoupDeCoeur(long idProfil, int code, AsyncHttpResponseHandler  handler) {
		// setCoupDeCoeur, setSelect, setAmi and setBloque all send the same {id, code} shape and
		// differ only in the endpoint name.
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "setCoupDeCoeur";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectParams.put("code", code);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}


	/**
	 * Section PROFIL 
	 * 	setSelection
	 */
	public static void setSelect(long idProfil, int code, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		// The endpoint is setSelection even though the Java method is named setSelect.
		String reqName = "setSelection";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectParams.put("code", code);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}


	/**
	 * Section PROFIL 
	 * 	setAmi
	 */
	public static void setAmi(long idProfil, int code, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "setAmi";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectParams.put("code", code);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}


	/**
	 * Section PROFIL 
	 * 	setBloque
	 */
	public static void setBloque(long idProfil, int code, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "setBloque";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectParams.put("code", code);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}

	
	/**
	 * Section Messagerie 
	 * 	getEntetesMessages
	 */
	public static void getHeadersMail(int codeType, int start, int limit,  AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		// The endpoint is getEntetesMessages; codeType goes under the generic "code" key used by
		// the list endpoints.
		String reqName = "getEntetesMessages";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("code", codeType);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, "Error code : 1100", e);
		}
	}


	/**
	 * Section Messagerie 
	 * 	getMessageDetails
	 */
	public static void getMessageDetails(long idProfilFrom, int codeFlag,  AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getMessageDetails";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// Key order inside a JSONObject carries no meaning, so putting code before id here has
			// no effect on the request.
			jsonObjectParams.put("code", codeFlag);
			jsonObjectParams.put("id", idProfilFrom);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			// From here on, error logs start with the exception's own message and end with "
			// code(1100)", where earlier methods used the fixed text "Error code : 1100"; log
			// searches need to match both forms.
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	/**
	 * Section Messagerie 
	 * setMessage
	 */
	public static void setMessage(long idProfilTo, String subject, String content, String senderFlag, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "setMessage";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfilTo);
			// senderFlag is sent as a string under "flag", while the other methods send their
			// codes as ints.
			jsonObjectParams.put("flag", senderFlag);
			// Subject and body go out under the keys "sujet" and "contenu"; the parameter names do
			// not appear in the JSON.
			jsonObjectParams.put("sujet", subject);
			jsonObjectParams.put("contenu", content);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	

	/**
	 * Section PROFIL 
	 * getBloque
	 */
	public static void getBloque(long idProfil, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		// Reads the blocked state for one profile; the write side is setBloque, which adds a code
		// field to the same id.
		String reqName = "getBloque";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}


	/**
	 * Section USERS 
	 * 	logout
	 */
	public static void logout(AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "logout";
		try {
			// Like getProfilUser, this request has no parameters and sends an empty string under
			// the endpoint key.
			jsonObjectTitle.put(reqName, "");
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}
	
	
	/**
	 * Section SORTIES 
	 * getListeSorties 
	 */
	public static void getListSortie(int typeList, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getListeSorties";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// typeList is sent under "code", the same key getListUsers fills from toInt.
			jsonObjectParams.put("code", typeList);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	/**
	 * Section SORTIES 
	 * getListeSortiesByUser
	 */
	public static void getListSortieByUser(long idProfil, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		// Same id, start and limit shape as getListEntraideByUser, sent to a different endpoint.
		String reqName = "getListeSortiesByUser";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	/**
	 * Section SORTIES 
	 * getListeUsersSortie 
	 */
	public static void getListProfilSortie(int typeList, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		// Builds exactly the same parameters as getListSortie; only the endpoint name differs.
		String reqName = "getListeUsersSortie";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("code", typeList);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	
	/**
	 * Section SORTIES 
	 * 	getDetailsUserSorties
	 */
	public static void getDetailsUserSorties(long idProfil, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		// Same single-id body as getDetailsUserEntraide, sent to the outings endpoint.
		String reqName = "getDetailsUserSorties";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	
	/**
	 * Section SORTIES 
	 * 	getListeSortiesCommun
	 */
	public static void getListeSortiesCommon(long idProfil, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		// The endpoint name getListeSortiesCommun differs from the Java method name.
		String reqName = "getListeSortiesCommun";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}
	
	

	/**
	 * Section SORTIES 
	 * 	getDetailsSortie
	 */
	public static void getDetailsSortie(long idSortie, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getDetailsSortie";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// Here the id identifies the outing itself, not a profile.
			jsonObjectParams.put("id", idSortie);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	

	/**
	 * Section SORTIES 
	 * 	getRechercheSorties
	 */
	public static void getRechercheSorties(int start, int limit, String categId,String codePays, String lieu,
			String date, String keyWords, String orga, boolean bVoisinOrga,	boolean bAmiOrga, boolean bAmiInscrit, boolean bMoiInscrit, 
			int typeBudget, int typeEnfants, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getRechercheSorties";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// categId goes under "themeId" as whatever string the caller passed; a null one is
			// dropped from the JSON.
			jsonObjectParams.put("themeId", categId);
			jsonObjectParams.put("pays", codePays);
			jsonObjectParams.put("lieu", lieu);
			jsonObjectParams.put("date", date);
			jsonObjectParams.put("keyWords", keyWords);
			// The organiser filter goes out under "organisateur", and the four booleans that
			// follow go under short keys that differ from their parameter names.
			jsonObjectParams.put("organisateur", orga);
			jsonObjectParams.put("voisinOrga", bVoisinOrga);
			jsonObjectParams.put("amiOrga", bAmiOrga);
			jsonObjectParams.put("amiIn", bAmiInscrit);
			jsonObjectParams.put("iAmIn", bMoiInscrit);
			// Budget and children filters are sent as int codes here, while createSortie sends
			// booleans under the same keys.
			jsonObjectParams.put("budget", typeBudget);
			jsonObjectParams.put("enfants", typeEnfants);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	
	/**
	 * Section SORTIES 
	 * 	createSortie
	 */
	public static void createSortie(int categId, String titre, String codePays, String lieu, String voie, String cp, String ville, 
			String description, String dateDebut, String dateFin, int dateLimite, 
			boolean bBudget, boolean bEnfants, boolean bListeBloque, boolean bNotifMail, 
			int placeMode, int nbPlacesTotale, int nbPlacesHomme, int nbPlacesFemme, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "createSortie";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// Here the category is an int and becomes a JSON number. createEntraide instead turns
			// its int category into a string.
			jsonObjectParams.put("themeId", categId);
			jsonObjectParams.put("titre", titre);
			jsonObjectParams.put("pays", codePays);
			// The keys differ from the parameter names: lieu becomes lieuRdv, voie becomes
			// voieRue, bListeBloque becomes listBloque and bNotifMail becomes mail.
			jsonObjectParams.put("lieuRdv", lieu);
			jsonObjectParams.put("voieRue", voie);
			jsonObjectParams.put("cp", cp);
			jsonObjectParams.put("ville", ville);
			jsonObjectParams.put("description", description);
			jsonObjectParams.put("dateDebut", dateDebut);
			jsonObjectParams.put("dateFin", dateFin);
			// dateLimite is an int, while dateDebut and dateFin are sent as the strings the caller
			// gave.
			jsonObjectParams.put("dateLimite", dateLimite);
			jsonObjectParams.put("budget", bBudget);
			jsonObjectParams.put("enfants", bEnfants);
			jsonObjectParams.put("listBloque", bListeBloque);
			jsonObjectParams.put("mail", bNotifMail);
			jsonObjectParams.put("placesTotale", nbPlacesTotale);
			jsonObjectParams.put("placesHomme", nbPlacesHomme);
			jsonObjectParams.put("placesFemme", nbPlacesFemme);
			// placeMode is sent next to the three seat counts without any check that the men's and
			// women's counts add up to the total.
			jsonObjectParams.put("placeMode", placeMode);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	
	/**
	 * Section SORTIES 
	 * 	setInscriptionSortie
	 */
	public static void setInscriptionSortie(long sortieId, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "setInscriptionSortie";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// Only the outing id is sent; the user being registered is not part of the body.
			jsonObjectParams.put("id", sortieId);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}
	



	/**
	 * Section ENTRAIDE 
	 * 	getListeEntraides
	 */
	public static void getListEntraide(int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getListeEntraides";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// The code is fixed at 0, whereas getListEntraideByType sends the caller's type under
			// the same key.
			jsonObjectParams.put("code", 0);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	/**
	 * Section ENTRAIDE 
	 * 	getListeEntraidesByType
	 */
	public static void getListEntraideByType(int typeEntraide, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getListeEntraidesByType";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// typeEntraide is the only difference from the request built by getListEntraide.
			jsonObjectParams.put("code", typeEntraide);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}
	
	
	/**
	 * Section ENTRAIDE 
	 * 	getListeEntraidesByUser
	 */
	public static void getListEntraideByUser(long idProfil, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getListeEntraidesByUser";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", idProfil);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	/**
	 * Section ENTRAIDE 
	 * 	getListeUsersEntraides
	 */
	public static void getListProfilEntraide(int typeList, int start, int limit, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getListeUsersEntraides";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("code", typeList);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	

	/**
	 * Section ENTRAIDE 
	 * 	getDetailsEntraide
	 */
	public static void getDetailsEntraide(long entraideId, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getDetailsEntraide";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", entraideId);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	/**
	 * Section ENTRAIDE 
	 * 	getDetailsUserEntraide
	 */
	public static void getDetailsUserEntraide(long profilId, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getDetailsUserEntraide";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			jsonObjectParams.put("id", profilId);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	
	/**
	 * Section ENTRAIDE 
	 * 	getRechercheEntraides
	 */
	public static void getRechercheEntraides(int start, int limit, String categId,String codePays, int type, String orga, String date, 
			boolean bVoisins, boolean bAmis, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "getRechercheEntraides";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// Concatenating with "" turns a null categId into the four-character text "null"
			// rather than dropping the key, so this field is always present.
			jsonObjectParams.put("categId", ""+categId);
			jsonObjectParams.put("pays", codePays);
			jsonObjectParams.put("type", type);
			jsonObjectParams.put("date", date);
			// The author filter is sent under "auteur"; the parameter keeps the outings name orga.
			jsonObjectParams.put("auteur", orga);
			jsonObjectParams.put("voisinBool", bVoisins);
			jsonObjectParams.put("amiBool", bAmis);
			jsonObjectParams.put("start", start);
			jsonObjectParams.put("limit", limit);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}

	

	/**
	 * Section ENTRAIDE 
	 * 	createEntraide
	 */
	public static void createEntraide(int categId, String codePays, int type, String titre, String dateDebut, String dateFin, String cp, String ville,
			String description, AsyncHttpResponseHandler  handler) {
		JSONObject jsonObjectTitle = new JSONObject();
		String reqName = "createEntraide";
		try {
			JSONObject jsonObjectParams = new JSONObject();
			// The int category becomes a string, for example 7 becomes "7", which matches the
			// string categId that getRechercheEntraides sends.
			jsonObjectParams.put("categId", ""+categId);
			jsonObjectParams.put("pays", codePays);
			jsonObjectParams.put("type", type);
			jsonObjectParams.put("dateDebut", dateDebut);
			jsonObjectParams.put("dateFin", dateFin);
			jsonObjectParams.put("titre", titre);
			// Title and description appear in the JSON in an order different from the parameter
			// list; only the keys matter to the receiver.
			jsonObjectParams.put("description", description);
			jsonObjectParams.put("cp", cp);
			jsonObjectParams.put("ville", ville);
			jsonObjectTitle.put(reqName, jsonObjectParams);
			sendRequest(reqName, jsonObjectTitle, handler);
		} catch (JSONException e) {
			Log.e(TAG_HttpManager, e.getMessage()+" code(1100)", e);
		}
	}
	
	
	
}
