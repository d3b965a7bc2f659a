/*
 * Home screen of the meeting tab. It shows counters for the logged-in user and opens other screens
 * from its buttons. Each time the screen appears, or a connection succeeds, it asks LoginCtrl for
 * the profile. requestProfilUser then asks for the counters, and requestTableCtp passes them to
 * the view. Every button replaces the current action in the "tab_rencontre" tab with a new
 * controller.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.LoginCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.CounterEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.TypeListProfil;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.Hashtable;

public class RencontreListActionCtrl extends AbstractActionCtrl implements LoginCtrlListener {

	/**
	 * Sent with profile and counter requests so that callbacks can be matched to this controller.
	 */
	private static final int listenerId = 1017;
	private static final int resource = R.layout.rencontre_list;
	
	private RencontreListActionView  view;
	
	@Override
	public int getListenerId() {
		return listenerId;
	}
	
	public RencontreListActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler, Context context, LayoutInflater inflater) {
		super(generalHandler, context, inflater, resource);
		view = new RencontreListActionView(context, inflater, resource, createClickListenerAction());
		ignoreTimeOut = true;
	}

	@Override
	public void requestConnection(boolean isSuccess) {
	}

	@Override
	public void requestProfilUser(Profil profil) {
		LoginCtrl loginCtrl = LoginCtrl.getInstance();
		loginCtrl.setListener(this);
		if (profil == null) {
			loginCtrl.getDefaultListCounters();
		} else {
			loginCtrl.getListCounters(false, listenerId);
		}
	}

	@Override
	public void requestTableCtp(Hashtable<CounterEnum, Integer> tableValues) {
		LoginCtrl loginCtrl = LoginCtrl.getInstance();
		if (tableValues != null) {
			if (loginCtrl.getProfil() != null) {
				view.majCpt(loginCtrl.getProfil(), tableValues);
			}
		}
	}
	
	@Override
	public void resquestFinishedWithError(HttpManagerException error, int listenerId) {
		super.resquestFinishedWithError(error, listenerId);
	}
	
	@Override
	public void viewDidAppear() {
		super.viewDidAppear();
		refreshData(false);
	}
	
	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		return context.getString(R.string.head_title);
	}
	
	@Override
	public void isConnect(boolean isSuccess) {
		if (isSuccess) {
			refreshData(false);
		}
	}
	
	/**
	 * LoginCtrl is shared through getInstance, so this controller sets itself as its listener
	 * before each request to receive the replies.
	 */
	private void refreshData(boolean force) {
		LoginCtrl loginCtrl= LoginCtrl.getInstance();
		loginCtrl.setListener(this);
		loginCtrl.requestProfil(force, listenerId);
	}

	/**
	 * A single listener dispatches on the clicked view's id. Each known id builds a new controller
	 * and replaces the current action in the tab, so any other id does nothing. The five list
	 * buttons differ only in the TypeListProfil they pass.
	 */
	private View.OnClickListener createClickListenerAction() {
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnUser :
					AbstractActionCtrl action = new UserProfilActionCtrl(generalHandler, context, inflater);
					generalHandler.changeCurrentAction("tab_rencontre", action);
					break;
				case R.id.btnInspect :
					action = new ListProfilActionCtrl(generalHandler, context, inflater, TypeListProfil.inspect);
					generalHandler.changeCurrentAction("tab_rencontre", action);		
					break;
				case R.id.btnNewSelection :
					action = new ListProfilActionCtrl(generalHandler, context, inflater, TypeListProfil.select);
					generalHandler.changeCurrentAction("tab_rencontre", action);	
					break;
				case R.id.btnNewHeart :
					action = new ListProfilActionCtrl(generalHandler, context, inflater, TypeListProfil.heart);
					generalHandler.changeCurrentAction("tab_rencontre", action);	
					break;
				case R.id.btnNewUsers :
					action = new ListProfilActionCtrl(generalHandler, context, inflater, TypeListProfil.newUsers);
					generalHandler.changeCurrentAction("tab_rencontre", action);
					break;
				case R.id.btnOnline :
					action = new ListProfilActionCtrl(generalHandler, context, inflater, TypeListProfil.online);
					generalHandler.changeCurrentAction("tab_rencontre", action);
					break;
				case R.id.btnSearch :
					action = new RencontreSearchActionCtrl(generalHandler, context, inflater);
					generalHandler.changeCurrentAction("tab_rencontre", action);
					break;
				}
			}
		};
		return clickListener;
	}

	

}
