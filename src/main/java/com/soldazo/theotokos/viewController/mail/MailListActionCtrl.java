/*
 * Controls the mail menu screen with an inbox entry and a sent-box entry. Each time the view
 * appears, and again on isConnect(true), it asks LoginCtrl for the counters, and requestTableCtp
 * pushes the mail counter into the inbox badge. A click on either entry replaces the mail tab's
 * current action with a ListMailActionCtrl for that box.
 */
package com.soldazo.theotokos.viewController.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.LoginCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.CounterEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.Hashtable;

public class MailListActionCtrl extends AbstractActionCtrl 
	implements LoginCtrlListener {
	

	/**
	 * Passed with each counter request and returned by getListenerId.
	 */
	private final static int listenerId = 1013;
	private final static int resource = R.layout.mail_list;
	
	//Other components
	private MailListActionView view;
	
	@Override
	public int getListenerId() {
		return listenerId;
	}

	
	public MailListActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler, Context context,
			LayoutInflater inflater) {
		super(generalHandler, context, inflater, resource);
		
		//Create the view
		view = new MailListActionView(context, inflater, resource, createClickListenerAction());
		
		ignoreTimeOut = true;
	}


	
	/** 
	 * Call after a request to know wether the profil is connected.
	 * @param isConnect
	 */
	@Override
	public void requestConnection(boolean isConnect) { }

	/**
	 * Call after a request to get the Profil User.
	 * @param profil
	 */
	@Override
	public void requestProfilUser(Profil profil) { }

	/**
	 * The controller displays the value of the tab 'Mail'.
	 * @param tableCtp
	 */
	@Override
	public void requestTableCtp(Hashtable<CounterEnum, Integer> tableCtp) {
		// A null or empty table leaves the badge unchanged.
		if(tableCtp != null  && tableCtp.size() > 0){
			view.setBadgeValue(tableCtp.get(CounterEnum.mail).intValue());
		}
	}

	@Override
	public void resquestFinishedWithError(HttpManagerException e, int listenerId) {
		super.resquestFinishedWithError(e, listenerId);
	}
	
	
	
	// ***** Mandatory ****************
	
	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		return context.getString(R.string.mail_title);
	}
	

	@Override
	public void isConnect(boolean connect) {
		// Sends the same counter request as viewDidAppear, repeated when the connection is
		// reported up.
		if(connect){

			LoginCtrl loginCtrl = LoginCtrl.getInstance();
			loginCtrl.setListener(this);
			loginCtrl.getListCounters(true, listenerId);
		}
	}
	
	@Override
	public void viewDidAppear() {
		super.viewDidAppear();
		
		// Counters are refreshed on every appearance, so the badge is current again after
		// returning from a box list.
		LoginCtrl loginCtrl = LoginCtrl.getInstance();
		loginCtrl.setListener(this);
		loginCtrl.getListCounters(true, listenerId);
	}
	
	
	
	// ***** Button listener *****
	
	/**
	 * Create the OnClickListener of the menu buttons that each 
	 * opens the list of the desired box.
	 * @return OnClickListener
	 */
	private View.OnClickListener createClickListenerAction() {
		View.OnClickListener onClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AbstractActionCtrl action = null;
				// Both entry views share this listener, so the clicked view's id picks the box.
				switch(v.getId()){
				case R.id.btn_inbox :
					action = new ListMailActionCtrl(generalHandler, context, inflater, Constants.CODE_INBOX); 
					break;
				case R.id.btn_sendbox :
					action = new ListMailActionCtrl(generalHandler, context, inflater, Constants.CODE_SENDBOX);
					break;
				// Any other id builds no action, and the current screen stays.
				default :
					break;
				}
				if(action != null){
					generalHandler.changeCurrentAction("tab_mail", action);
				}
            }	
		};
		return onClickListener;
	}
	
}
