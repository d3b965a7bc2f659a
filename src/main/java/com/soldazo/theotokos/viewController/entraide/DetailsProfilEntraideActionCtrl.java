/*
 * Shows an entraide user's profile and skills, and handles blocking that user and writing to them.
 * setProfil turns a Profil into a ProfilEntraide before load, viewDidLoad asks EntraideCtrl for
 * the details by profile id, and requestDetailsProfilEntraide fills the view, the block button and
 * the skills. The block button sends setBloque through ProfilCtrl, and requestBloque flips the
 * local flag. The write button checks permission, then asks ProfilCtrl whether writing is blocked;
 * requestGetBloque either shows a message or opens a mail writer. lastAction records the pending
 * request so that isConnect can send it again after a reconnection.
 */
package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.EntraideCtrl;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.ProfilCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.EntraideCtrlListener;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.ProfilEntraide;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.MailWriteActionListener;
import com.soldazo.theotokos.viewController.mail.MailWriteActionCtrl;

import java.util.ArrayList;

public class DetailsProfilEntraideActionCtrl extends AbstractActionCtrl implements EntraideCtrlListener, MailWriteActionListener, ProfilCtrlListener
{
	private static final int listenerId = 1005;
	private static final int resource = R.layout.profil_entraide_details;
	
	private DetailsProfilEntraideActionView view = null;
	/**
	 * Kind of the pending request; it is set just before each request and read by isConnect to
	 * repeat it.
	 */
	private EnumAction lastAction = null;
	
	private ProfilEntraide profil = null;
	
	/**
	 * Optional outside listener, set through setListener and told in requestBloque once the block
	 * state has changed.
	 */
	private ProfilCtrlListener listener = null;
	
	public DetailsProfilEntraideActionCtrl(TheotokosAppActivity.GeneralHandler handler, Context context,LayoutInflater inflater)
	{
		super(handler, context, inflater, resource);
		this.showWaitingScreen = true;
		this.view = new DetailsProfilEntraideActionView(context, inflater, resource, this.createOnClickListener());
		// Shows the "no skills" placeholder until a reply brings a non-empty skill table.
		this.view.setNoCompetence();
	}
	
	@Override
	public int getListenerId()
	{
		return listenerId;
	}
	
	@Override
	public void requestDetailsProfilEntraide(ProfilEntraide profil) 
	{
		// A null reply leaves the view as it was, but the waiting screen is still closed.
		if(profil != null)
		{
			this.profil = profil;
			this.view.fillViews(this.profil);
			this.view.setBtnBloqueState(profil.isBloque());
			
			// A missing or empty skill table keeps the placeholder set in the constructor.
			if(profil.getListComp() != null && profil.getListComp().size() > 0)
			{
				this.view.setComp(profil.getListComp());
			}
		}

		this.closeWaitingScreen();
		
	}
	
	@Override
	public void requestDetailsProfil(Profil profil){ }
	
	@Override
	public void requestGetBloque(boolean isBloque)
	{
		// If the user is blocked, only a message is shown. Otherwise a mail writer opens in the
		// entraide tab with this controller as its listener, so mailSentWithSuccess can show the
		// result.
		if(isBloque == true)
		{
			this.view.showMessage(context.getString(R.string.e_no_permission_write_mail_user_bloque));
		}
		else
		{
			MailWriteActionCtrl action = new MailWriteActionCtrl(generalHandler, context, inflater, "E");
			action.setProfilTo(this.profil);
			action.setListener(this);
			generalHandler.changeCurrentAction("tab_entraide", action);
		}
	}
	
	@Override
	public void requestListProfil(ArrayList<Profil> listProfilAsk){ }
	
	@Override
	public void requestAmi(){ }
	
	@Override
	public void requestEntraide(Entraide entraideAsk) { }
	
	@Override
	public void requestListEntraide(ArrayList<Entraide> listEntraideAsk){ }
	
	@Override
	public void requestBloque()
	{
		if(this.profil != null)
		{
			// startSetBloque sends the flag as it stood, and the local copy changes only here:
			// false before the request becomes true here, and the button image follows.
			this.profil.setBloque(!this.profil.isBloque());
			this.view.setBtnBloqueState(this.profil.isBloque());
			
			if(this.listener != null)
			{
				this.listener.requestBloque();
			}
		}
	}
	
	@Override
	public void requestHeart(){ }
	
	@Override
	public void requestSelect(){ }
	
	
	@Override
	public void resquestFinishedWithError(HttpManagerException error, int listenerId)
	{
		super.resquestFinishedWithError(error, listenerId);
	}
	
	@Override
	public void mailSentWithSuccess(String message)
	{
		// A null message shows nothing.
		if(message != null)
		{
			this.view.showMessage(message);
		}
	}
	
	
	@Override
	public AbstractActionView getView()
	{
		return this.view;
	}
	
	@Override
	public String getActionTitle() 
	{
		return this.profil.getName();
	}
	
	@Override
	public void isConnect(boolean isConnect)
	{
		if(isConnect == true)
		{
			// Each case sends again the request that lastAction names; GET_BLOQUE repeats the
			// write button's lookup inline.
			switch(this.lastAction)
			{
				case GET:
					this.startGetrofil();
					break;
					
				case BLOQUE:
					this.startSetBloque();
					break;
					
				case GET_BLOQUE:
					ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
					profilCtrl.setListener(this);
				
					this.lastAction = EnumAction.GET_BLOQUE;
					profilCtrl.getBloque(this.profil.getIdProfil(), listenerId);
					break;
					
				default:
					break;
			}
		}
	}
	
	@Override
	public void viewDidLoad()
	{
		super.viewDidLoad();
		
		// The profile details are requested again each time the view loads.
		this.startGetrofil();
	}
	
	
	public View.OnClickListener createOnClickListener()
	{
		View.OnClickListener newOcl = new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// One listener serves both buttons and tells them apart by view id.
				if(v.getId() == R.id.cdp_BtnBloque)
				{
					startSetBloque();
				}
				else if(v.getId() == R.id.cdp_BtnWrite)
				{
					// Without the permission, only a message is shown. Otherwise the blocked state
					// is looked up, and its answer arrives in requestGetBloque.
					if(LoginCtrl.getInstance().hasPermission(null) == false)
					{
						openMessageNoPermission(context.getString(R.string.e_no_permission_write_mail));
					}
					else
					{
						ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
						profilCtrl.setListener(DetailsProfilEntraideActionCtrl.this);
					
						lastAction = EnumAction.GET_BLOQUE;
						profilCtrl.getBloque(profil.getIdProfil(), listenerId);
					}
				}
			}
		};
		
		return newOcl;
	}
	
	
	public void setProfil(Profil profil)
	{
		// Only the id, name, age, location, qualification and online flag are copied;
		// requestDetailsProfilEntraide later replaces this object with the full reply.
		this.profil = new ProfilEntraide(profil.getId(), profil.getName(), profil.getAge(), profil.getLocation(), profil.getQualification(), profil.isOnLine());
	}
	
	public void setListener(ProfilCtrlListener listener)
	{
		this.listener = listener;
	}
	
	private void startGetrofil()
	{
		// Without a profile no request is sent, and lastAction keeps its earlier value.
		if(this.profil != null)
		{
			this.lastAction = EnumAction.GET;
			EntraideCtrl entrCtrl = EntraideCtrl.getInstance();
			entrCtrl.setListener(this);
			entrCtrl.getDetailsUserEntraide(this.profil.getIdProfil(), listenerId);
		}
	}
	
	private void startSetBloque() 
	{
		this.lastAction = EnumAction.BLOQUE;
		
		ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
		profilCtrl.setListener(this);

		// Sends the current block flag; the local flag is flipped only when requestBloque is
		// called back.
		profilCtrl.setBloque(this.profil.getIdProfil(), profil.isBloque(), listenerId);
	}

}
