/*
 * Controller for the login form, which is pre-filled from the default shared preferences. The
 * connect button disables itself and sends the typed login and password through the LoginCtrl
 * singleton with listener id 1001. On success the login is stored, the password only if "keep" is
 * ticked; the keyboard is hidden and the handler is told the user is connected. On failure the
 * button is re-enabled and a message is shown. The stored keys are the same ones
 * connectWithPreferences reads.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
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
 * Controlleur de connection par login et mot de passe
 * 
 * 
 */
public class LoginActionCtrl extends AbstractActionCtrl implements LoginCtrlListener{
	
	private static final int listenerId = 1001;
	private static final int resource = R.layout.connexion_form;
	
	private LoginActionView view = null;

	/**
	 * enabledLogin decides whether the login field can be edited.
	 */
	public LoginActionCtrl(TheotokosAppActivity.GeneralHandler handler,Context context, LayoutInflater inflater, boolean enabledLogin) {
		super(handler,context, inflater, resource);
		view = new LoginActionView(context,inflater,resource, createButtonClicAction());
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String login = prefs.getString("Login", "");
		String pwd = prefs.getString("PassWord", "");
		
		
		view.initParamsConnection(login,pwd);
		view.setEnabledLogin(enabledLogin);
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}


	@Override
	public void requestConnection(boolean isConnect) {
		// The button is re-enabled on both outcomes, because the click disabled it to block a
		// second submit.
		view.setEnabledBtnConnect(true);
		if(isConnect){
			final String login = view.getLogin();
			final String pwd = view.getPwd();
			
			boolean check = view.isKeepPwd();
			// With the box unticked, the login is still saved but the password is blanked.
			// connectWithPreferences then finds an empty password and opens the login screen
			// instead of logging in by itself.
			if(check)
				saveUserName(login, pwd);
			else
				saveUserName(login, "");
			
			generalHandler.dismissKeyboard();
			// This runs after the preferences are written, so whatever the handler starts can
			// already read the new credentials.
			generalHandler.isConnect(true);
		}
		else{
			Log.e("LoginActionCtrl", "Error login/pwd invalid");
			view.showMessage(context.getString(R.string.c301_login_pwd_invalid));
		}
	}
	
	
	@Override
	public void resquestFinishedWithError(HttpManagerException e, int listenerId) {
		// Base handling runs first. Then the button is re-enabled and a message is always shown:
		// the invalid-credentials text for RC_LOGIN_PWD_INVALID, or the generic HTTP text with the
		// code for anything else.
		super.resquestFinishedWithError(e, listenerId);
		
		view.setEnabledBtnConnect(true);
		// 301 : login ou mot de passe invalide
		if(e.getCodeReturn() == ReturnCodeConstants.RC_LOGIN_PWD_INVALID)
			view.showMessage(context.getString(R.string.c301_login_pwd_invalid));
		else
			view.showMessage(context.getString(R.string.e_error_http)+" code("+e.getCodeReturn()+")");
		
		
		if(e.getMessage()!=null)
			Log.e("LoginActionCtrl",e.getMessage());
	}
	
	
	
	@Override
	public void requestProfilUser(Profil profil) {
		
	}
	
	
	@Override
	public void requestTableCtp(Hashtable<CounterEnum, Integer> tableCtp) {
		
	}
	

	@Override
	public AbstractActionView getView() {
		return view;
	}


	@Override
	public String getActionTitle() {
		return null;
	}


	/**
	 * This class overrides requestConnection, which is the base path that would reach here.
	 */
	@Override
	public void isConnect(boolean connect) {
		
	}
	
	
	private View.OnClickListener createButtonClicAction(){
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.connexionFormLinkPwd:
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site-rencontre.example/login/mot_de_passe_oublie.php"));
					context.startActivity(browserIntent);
					break;
					
				case R.id.connexionFormLinkRegister:
					Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site-rencontre.example/inscription/inscription.php"));
					context.startActivity(browserIntent2);
					break;
					
				case R.id.connexionFormBtnConn:
					// Stays disabled until requestConnection or resquestFinishedWithError enables
					// it again.
					view.setEnabledBtnConnect(false);
					String login = view.getLogin();
					String pwd = view.getPwd();
					
					connection(login, pwd);
					break;
				}
			}
		};
		
		return onClickListener;
	}
	
	
	private void connection(String login, String pwd){
		
		LoginCtrl ctrl = LoginCtrl.getInstance();
		ctrl.setListener(this);
		ctrl.connection(login, pwd,listenerId);
	}
	
	
	private void saveUserName(String login, String pwd){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Login", login);
		editor.putString("PassWord", pwd);
		// commit writes synchronously, so the log line below reads back the new value.
		editor.commit();
		// The fallback ":(" appears only if the key is missing.
		Log.d("LoginActionCtrl", "login and pwd saved : " + prefs.getString("Login", ":("));
	}

}
