/*
 * Base controller for one screen (an "action"). It keeps the context, the shared GeneralHandler
 * and the inflater, and answers LoginCtrl callbacks. requestConnection hands off to the subclass's
 * isConnect. resquestFinishedWithError sorts HTTP error codes into four outcomes: ignore,
 * reconnect silently, close the action, or show a message. viewDidLoad opens the loading screen
 * when showWaitingScreen is set, and the error paths close it again. connectWithPreferences reads
 * the saved credentials and then either logs in through the LoginCtrl singleton, with this object
 * as listener, or opens the login screen.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.LoginCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.CounterEnum;
import com.soldazo.theotokos.model.Profil;

import java.util.Hashtable;

/**
 * Controlleur de base d'une action, contient principalement des methodes de connection et callbacks du LoginCtrlListener.
 * 
 * 
 */
public  abstract class AbstractActionCtrl implements LoginCtrlListener{
	
	protected enum EnumAction{
		GET, SELECT, HEART, BLOQUE, GET_BLOQUE, INSCRIPTION
	};
	
	
	/**
	 * When true, viewDidLoad opens the loading screen; list controllers set it in their
	 * constructor.
	 */
	protected boolean showWaitingScreen = false;
	/**
	 * When true, no-connection and timeout errors show no message and leave the action open.
	 */
	protected boolean ignoreTimeOut = false;
	protected Context context;
	protected TheotokosAppActivity.GeneralHandler generalHandler;
	protected LayoutInflater inflater;
	
	public AbstractActionCtrl (TheotokosAppActivity.GeneralHandler handler,Context context, LayoutInflater inflater, int resource){
		this.context = context;
		this.generalHandler = handler;
		this.inflater = inflater;
	}
	
	
	/**
	 * Initilisation de la vue d'une action
	 * @return
	 */
	public abstract AbstractActionView getView();

	
	/**
	 * Titre de l'action (apparait dans le header)
	 * @return
	 */
	public abstract String getActionTitle();
	
	

	
	@Override
	public void requestConnection(boolean isConnect) {
		isConnect(isConnect);
	}


	/**
	 * Appele lorsque l'action a ete connectee 
	 * @param connect
	 */
	public abstract void isConnect(boolean connect);
	
	
	@Override
	public void requestProfilUser(Profil profil) {
		
	}
	
	@Override
	public void requestTableCtp(Hashtable<CounterEnum, Integer> tableCtp) {

	}
	
	
	/**
	 * The checks run in order, so an interrupted request returns before anything else. For
	 * example, a code outside every listed constant reaches the last branch: it shows e_error_http
	 * followed by "(code N)" and closes the waiting screen.
	 */
	@Override
	public void resquestFinishedWithError(HttpManagerException e, int listenerId) {
		// 1109 : ignore
		if(e.getCodeReturn() == ReturnCodeConstants.RC_EXCEPTION_INTERRUPTED)
			return;
		
		// 303 : reconnexion avec les identifiants enregistres
		if(e.getCodeReturn() == ReturnCodeConstants.RC_USER_NOT_CONNECTED){
			// false reaches openLoginViewCtrl only when no complete credentials are saved.
			connectWithPreferences(false);
		}
		// 1107 / 1108 : erreur de connexion, ferme l'action
		else if(	e.getCodeReturn() == ReturnCodeConstants.RC_EXCEPTION_NO_CONNECTION
				||	e.getCodeReturn() == ReturnCodeConstants.RC_EXCEPTION_TIMEOUT){
			if(!ignoreTimeOut){
				getView().showMessage(context.getString(R.string.e_error_connexion)+" (code "+e.getCodeReturn()+")");
				// Closes the action whose id came with the failed request.
				generalHandler.closeCurrentAction(listenerId);
			}
		}
		// 201 / 202 : pas de message
		else if(e.getCodeReturn() == ReturnCodeConstants.RC_NO_RESULT
				||	e.getCodeReturn() == ReturnCodeConstants.RC_SORTIE_LIST_ATTENTE){
			
		}
		else{
			// Unlike the connection branch, the action stays open; only the waiting screen is
			// closed.
			getView().showMessage(context.getString(R.string.e_error_http)+" (code "+e.getCodeReturn()+")");
			closeWaitingScreen();
		}
	}
	
	
	protected void closeWaitingScreen(){
		generalHandler.closeWaitingScreen();
	}
	
	
	public void viewDidLoad(){
		if(showWaitingScreen)
			openWaitingScreen();
	}
	
	public void viewWillDisappear(){
		
	};
	
	protected void openWaitingScreen(){
		generalHandler.openWaitingScreen(context.getString(R.string.common_loading), true);
	}
	
	
	
	public void viewDidAppear(){
		generalHandler.setTitle(getActionTitle());
	};
	
	
	
	/**
	 * The dialog is stored in the view's alert field, so closeAlert on the same view dismisses it
	 * before the browser opens the subscription page.
	 */
	protected void openMessageNoPermission(String message){
		getView().showMessageConfirmDialog(message, "Oui",
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site-rencontre.example/inscription/choixformule.php"));
					
					getView().closeAlert();
					context.startActivity(browserIntent);
				}
		});
	}
	
	
	/**
	 * Both saved strings must be non-empty to try a login. Otherwise the waiting screen is closed
	 * and the login screen opens. This controller is registered as listener just before the
	 * request, so replies come back to its callbacks.
	 */
	protected void connectWithPreferences(boolean enabledLogin){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String login = prefs.getString("Login", "");
		String pwd = prefs.getString("PassWord", "");
		if(login.length() > 0 && pwd.length() > 0){
			LoginCtrl ctrl = LoginCtrl.getInstance();
			ctrl.setListener(this);
			ctrl.connection(login, pwd, getListenerId());
		}
		else{
			closeWaitingScreen();
			generalHandler.openLoginViewCtrl(enabledLogin);
		}
	}
}
