/*
 * Loads mailbox headers and single messages and sends new messages through HttpManager, as a
 * singleton. Each request carries a CustomJsonHttpResponseHandler with a listener id. Replies
 * return through requestResult, which routes by request name to parsing methods that build Mail
 * objects, each with the sender in a nested Profil. Everything is reported to the single
 * MailCtrlListener set by setListener, which must be set before any reply arrives. sendMail checks
 * subject and content before sending, and checkDataMail runs the same checks without sending.
 */
package com.soldazo.theotokos.ctrl;

import com.soldazo.theotokos.ctrl.dataCtrlListener.MailCtrlListener;
import com.soldazo.theotokos.httpmanager.CustomJsonHttpResponseHandler;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.Mail;
import com.soldazo.theotokos.model.Profil;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailCtrl extends AbstractDataCtrl{
	
	private static MailCtrl _instance;
	private MailCtrlListener listener = null;
	
	public static synchronized MailCtrl getInstance() {
		if (_instance == null){
			_instance = new MailCtrl();
        }
		return _instance;
	}
	
	public static synchronized void destroyInstance(){
		_instance = null;
	}
	
	@Override
	public void requestResult(String reqName, JSONObject jsonObjectResult,int listenerId) {
		// Replies whose listenerId differs from the current listener's id are ignored, so replies
		// meant for a replaced listener are dropped.
		if (listenerId == listener.getListenerId()){
			if (reqName.equals("getEntetesMessages")){
				returnListHeardersMail(jsonObjectResult);
			}else if (reqName.equals("getMessageDetails")){
				returnDetailsMail(jsonObjectResult);
			}else if (reqName.equals("setMessage")){
				listener.requestSendMail();
			}
		}
	}
	
	@Override
	public void requestFailed(String reqName, HttpManagerException error,int idListener) {
		
		// Same id filter as requestResult; matching failures are passed on unchanged.
		if (idListener == listener.getListenerId()){
			listener.resquestFinishedWithError(error,idListener);
		}
	}
	
	/**
	 * Return the list headers of Mail
	 * @param jsonObjectResult
	 */
	private void returnListHeardersMail(JSONObject jsonObjectResult){
		// Stays null when the messages array is empty, so in that case the listener receives null
		// rather than an empty list.
		ArrayList<Mail> listMail = null;
		
		try {
			JSONArray jsonArray = jsonObjectResult.getJSONArray("messages");
			if (jsonArray.length()>0){
				listMail = new ArrayList<Mail>();
				for (int i = 0; i < jsonArray.length(); i++ ){
					Mail mail = new Mail();
					JSONObject jsonMail = jsonArray.getJSONObject(i);
					
					mail.setIdMail(jsonMail.getLong("id"));
					mail.setDateReception((dateHMFormat.parse(jsonMail.getString("date"))));
					mail.setSubject(jsonMail.getString("sujet"));
					mail.setFlag(jsonMail.getString("flag"));
					
					// In the header reply the sender's data sits as flat fields beside the message
					// fields, under keys such as id_profil and atout, and is gathered into its own
					// Profil.
					Profil profilExp = new Profil();
					profilExp.setIdProfil(jsonMail.getLong("id_profil"));
					profilExp.setName(jsonMail.getString("prenom"));
					profilExp.setBirthday(dateFormat.parse(jsonMail.getString("naissance")));
					profilExp.setLocation(jsonMail.getString("ville"));
					profilExp.setCp(jsonMail.getString("cp"));
					profilExp.setAtoutCoeur(jsonMail.getBoolean("atout"));
					
					mail.setExp(profilExp);
					mail.setRead(jsonMail.getBoolean("lu"));
					mail.setResponse(jsonMail.getBoolean("reponse"));
					
					listMail.add(mail);
				}
			}
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON));
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", 1100));
		}
		
		listener.requestListMail(listMail);
	}
	
	/**Return the details of Mail
	 * @param jsonObjectResult
	 */
	private void returnDetailsMail(JSONObject jsonObjectResult){
		try {
			// The detail reply uses other keys than the header list (idMessage, idProfil,
			// atoutcoeur) and adds the message body, but carries no read flag.
			Mail mail = new Mail();
			mail.setIdMail(jsonObjectResult.getLong("idMessage"));
			mail.setDateReception(dateHMFormat.parse(jsonObjectResult.getString("date")));
			mail.setSubject(jsonObjectResult.getString("sujet"));
			mail.setContent(jsonObjectResult.getString("contenu"));
			mail.setResponse(jsonObjectResult.getBoolean("reponse"));
			mail.setFlag(jsonObjectResult.getString("flag"));
			
			Profil profilExp = new Profil();
			profilExp.setIdProfil(jsonObjectResult.getLong("idProfil"));
			profilExp.setName(jsonObjectResult.getString("prenom"));
			profilExp.setBirthday(dateFormat.parse(jsonObjectResult.getString("naissance")));
			profilExp.setLocation(jsonObjectResult.getString("ville"));
			profilExp.setCp(jsonObjectResult.getString("cp"));
			profilExp.setAtoutCoeur(jsonObjectResult.getBoolean("atoutcoeur"));
			
			mail.setExp(profilExp);
			
			// Reached only if every field parsed; on error the listener gets only the error
			// callback.
			listener.requestDetailsMail(mail);
		} catch (JSONException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", ReturnCodeConstants.RC_ERROR_CONVERTING_DATA_FROM_JSON));
		} catch (ParseException e) {
			listener.resquestFinishedWithError(new HttpManagerException("Erreur json", 1100));
		}
	}
	
	public void getMail(long id, int codeBox,int listenerId){
		HttpManager.getMessageDetails(id, codeBox,  new CustomJsonHttpResponseHandler(this,listenerId));
	}
	
	public int sendMail(long idProfil, String subject,String content ,String flag,int listenerId){
		// RC_DEFAULT is returned on both paths; validation errors reach the caller only through
		// the listener.
		int codeReturn = ReturnCodeConstants.RC_DEFAULT;
		ArrayList<String>invalidData = new ArrayList<String>();
		// Both checks run so that the exception lists every missing field; if any check fails, no
		// request is sent.
		if (subject.length()<=0){
			invalidData.add("Veuillez renseigner le sujet.");
		}
		if (content.length()<=0){
			invalidData.add("Veuillez Ecrire un message.");			
		}
		if (invalidData.size()>0){
			listener.resquestFinishedWithError(new CtrlVerifierException("Invalid data. Can't send mail",invalidData));
			return codeReturn;
		}
		
		// The reply with name setMessage triggers listener.requestSendMail.
		HttpManager.setMessage(idProfil, subject, content,flag,new CustomJsonHttpResponseHandler(this,listenerId));
		
		return codeReturn;
	}
	
	public String checkDataMail(String subject, String content,int listenerId ){
		// Examples: both fields empty gives the two messages separated by a newline; only content
		// empty gives the second message alone; neither empty gives null.
		String invalidData= "";
		if (subject.length()<=0){
			invalidData = "Veuillez renseigner le sujet.\n";
		}
		if (content.length()<=0){
			invalidData += "Veuillez Ecrire un message.";			
		}
		invalidData = invalidData.length()>0?invalidData:null;
		
		return invalidData;
	}
	
	
	public void getListMail(int start, int limit, int codeBox,int listenerId){
		// HttpManager takes codeBox before start and limit, unlike this method's parameter order.
		HttpManager.getHeadersMail(codeBox, start, limit,new CustomJsonHttpResponseHandler(this,listenerId));
	}

	public void setListener(MailCtrlListener listener) {
		this.listener = listener;
	}
}
