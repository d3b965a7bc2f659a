/*
 * Home screen controller. On its first viewDidLoad it tries to log in with the saved credentials.
 * After a successful connection it asks LoginCtrl for the profile, and when the profile arrives
 * the handler switches to the home content. Its buttons open tabs by name, or open the
 * subscription page in a browser. Every request it makes carries listener id 1000.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.LoginCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.CounterEnum;
import com.soldazo.theotokos.model.Profil;

import java.util.Hashtable;

/**
 * Page d'accueil
 *
 */
public class HomeActionCtrl extends AbstractActionCtrl implements LoginCtrlListener{
	
	/**
	 * Sent with each LoginCtrl request; error callbacks get it back, and the base class uses it in
	 * closeCurrentAction.
	 */
	private static final int listenerId = 1000;
	private static final int resource = R.layout.home;
	/**
	 * Limits the saved-credentials login attempt to the first viewDidLoad of this instance.
	 */
	private boolean tryConnect = true;
	
	private HomeActionView view;

	/**
	 * Constructeur
	 * @param handler
	 * @param context
	 * @param inflater
	 */
	public HomeActionCtrl(TheotokosAppActivity.GeneralHandler handler, Context context, LayoutInflater inflater) {
		super(handler,context, inflater, resource);
		// A single click listener is built here and given to the view, which attaches it to all
		// five buttons.
		view = new HomeActionView(context,inflater,resource, createBtnsClicAction());
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}
	
	/**
	 * Overrides the base forwarding. A refused login opens the login screen with the login field
	 * enabled. An accepted one registers this controller and asks for the profile.
	 */
	@Override
	public void requestConnection(boolean isConnect) {
		if(!isConnect ){
			generalHandler.openLoginViewCtrl(true);
		}
		else{
			LoginCtrl loginCtrl = LoginCtrl.getInstance();
			loginCtrl.setListener(this);
			loginCtrl.requestProfil(true,listenerId);
		}
	}
	
	@Override
	public void requestProfilUser(Profil profil) {
		super.requestProfilUser(profil);
		// Only the arrival matters here; the profile's contents are not read.
		generalHandler.setHomeContentView();
	}
	
	
	@Override
	public void requestTableCtp(Hashtable<CounterEnum, Integer> tableCtp) {
		
	}
	
	
	@Override
	public void resquestFinishedWithError(HttpManagerException error,int listenerId) {
		// Base handling (reconnect, close, waiting screen) runs before the log line.
		super.resquestFinishedWithError(error,listenerId);
		if(error.getMessage()!=null)
			Log.e("HomeCtrl",error.getMessage());
	}

	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		// A null title is what viewDidAppear passes to setTitle.
		return null;
	}



	@Override
	public void isConnect(boolean connect) {

		if(connect)
			LoginCtrl.getInstance().requestProfil(true, listenerId);
	}
	
	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
		
		// The flag is cleared first, so later viewDidLoad calls skip the login attempt; true lets
		// the login field stay editable if no credentials are saved.
		if(tryConnect){
			tryConnect = false;
			connectWithPreferences(true);
		}

	}
	
	private View.OnClickListener createBtnsClicAction(){
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("INIT", "onClick");
				Log.d("VIEW ID", "ID : " + v.getId());

				// Each tile id maps to a tab name; any other id does nothing.
				switch (v.getId()){
					case R.id.home_rencontre : {
						generalHandler.openTab("tab_rencontre");
						
						break;
					}
				
					case R.id.home_sortie:{
						generalHandler.openTab("tab_sortie");
						break;
					}
					
					case R.id.home_entraide:{
						generalHandler.openTab("tab_entraide");
						break;
					}
					
					case R.id.home_mail:{
						generalHandler.openTab("tab_mail");
						break;
					}
					
					case R.id.home_btn_abo:{
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site-rencontre.example/inscription/choixformule.php"));
						context.startActivity(browserIntent);
						break;
					}
					
				}
			}
		
		};
		return listener;
	}
}
