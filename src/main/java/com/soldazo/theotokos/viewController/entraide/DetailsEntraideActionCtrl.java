/*
 * Shows the details of one entraide. The caller sets the entraide with setEntraide before the view
 * loads. viewDidLoad, and isConnect after a reconnection, register this controller with
 * EntraideCtrl and ask for the details by id. requestEntraide takes the reply, works out whether
 * the logged-in user is the author, fills the view and closes the waiting screen. A click on the
 * organiser block opens the author's profile in the entraide tab, unless the user is the author.
 */
package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.EntraideCtrl;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.EntraideCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.ProfilEntraide;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.ArrayList;

public class DetailsEntraideActionCtrl extends AbstractActionCtrl implements EntraideCtrlListener
{
	/**
	 * Sent along with each details request and returned by getListenerId.
	 */
	private static final int listenerId = 1004;
	private static final int resource = R.layout.entraide_details;
	
	private DetailsEntraideActionView view = null;
	private Entraide entraide = null;
	/**
	 * Set in requestEntraide and read by the click listener, so users are not sent to their own
	 * profile.
	 */
	private boolean userIsOrga = false;
	
	public DetailsEntraideActionCtrl(TheotokosAppActivity.GeneralHandler handler, Context context, LayoutInflater inflater) 
	{
		super(handler, context, inflater, resource);
		// Turns on the inherited waiting-screen flag; requestEntraide closes that screen once any
		// reply arrives, even a null one.
		this.showWaitingScreen = true;
		this.view = new DetailsEntraideActionView(context, inflater, resource, this.createOnClickListener());
	}
	
	@Override
	public int getListenerId() 
	{
		return listenerId;
	}

	@Override
	public void isConnect(boolean isConnect)
	{
		// Sends the same details request as viewDidLoad again once the connection is back.
		if(isConnect == true)
		{
			EntraideCtrl entrCtrl = EntraideCtrl.getInstance();
			entrCtrl.setListener(this);
			entrCtrl.getDetailsEntraide(this.entraide.getIdEntraide(), listenerId);
		}
	}
	
	
	@Override
	public AbstractActionView getView() 
	{
		return this.view;
	}

	@Override
	public void requestEntraide(Entraide entraideAsk) 
	{
		// A null reply keeps the previous entraide and view contents, but the waiting screen is
		// still closed below.
		if(entraideAsk != null)
		{
			this.entraide = entraideAsk;

			LoginCtrl loginCtrl = LoginCtrl.getInstance();
			// True only when someone is logged in and their profile id equals the author's id: ids
			// 42 and 42 give true, and a logged-out user gives false.
			this.userIsOrga = (loginCtrl.getProfil() != null) && (loginCtrl.getProfil().getIdProfil() == this.entraide.getProfilAuteur().getIdProfil());


			this.view.fillViews(this.entraide, this.userIsOrga);
		}

		this.closeWaitingScreen();
	}

	/**
	 * Only the single-entraide callback matters here; the other EntraideCtrlListener callbacks are
	 * left empty.
	 */
	@Override
	public void requestListEntraide(ArrayList<Entraide> listEntraideAsk) 
	{

	}

	@Override
	public void requestDetailsProfilEntraide(ProfilEntraide profil) 
	{
		
	}
	
	@Override
	public void requestListProfil(ArrayList<Profil> listProfilAsk)
	{
		
	}
	
	@Override
	public void resquestFinishedWithError(HttpManagerException error, int listenerId) 
	{
		super.resquestFinishedWithError(error, listenerId);
	}

	
	@Override
	public String getActionTitle() 
	{
		// The title of this action is the entraide's category.
		return this.entraide.getCategorie();
	}
	
	@Override
	public void viewDidLoad() 
	{
		super.viewDidLoad();
		
		// No request is sent when no entraide was set before loading.
		if(this.entraide != null)
		{
			EntraideCtrl entrCtrl = EntraideCtrl.getInstance();
			entrCtrl.setListener(this);
			entrCtrl.getDetailsEntraide(this.entraide.getIdEntraide(), listenerId);
		}
	}
	
	
	private View.OnClickListener createOnClickListener()
	{
		View.OnClickListener newOcl = new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// A click does nothing until an author is known, or when the viewer is the author.
				if(entraide != null && entraide.getProfilAuteur() != null && userIsOrga == false)
				{
					DetailsProfilEntraideActionCtrl action = new DetailsProfilEntraideActionCtrl(generalHandler, context, inflater);
					action.setProfil(entraide.getProfilAuteur());
					// Replaces the current action of the "tab_entraide" tab with the author's
					// profile controller.
					generalHandler.changeCurrentAction("tab_entraide", action);
				}
			}
		};
		
		return newOcl;
	}

	public void setEntraide(Entraide entraide) 
	{
		this.entraide = entraide;
		
	}
	

	
}
