/*
 * Shows one profile's details and turns its buttons into ProfilCtrl requests. viewDidLoad fetches
 * details for the profile given through setProfil; the answer comes back in requestDetailsProfil,
 * which fills the view and closes the waiting screen. Heart, select and block buttons send the
 * profile's current flag; the matching callback then flips the local flag, updates the button and
 * forwards to an optional listener. lastAction remembers the last request so isConnect can replay
 * it, and the write button goes through a block lookup before opening MailWriteActionCtrl.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.ProfilCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.PictureLoader;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.MailWriteActionListener;
import com.soldazo.theotokos.viewController.mail.MailWriteActionCtrl;

import java.util.ArrayList;

public class DetailsProfilActionCtrl extends AbstractActionCtrl implements ProfilCtrlListener,MailWriteActionListener{
	
	
	/*
	 * Const
	 */
	private static final int listenerId = 1015;
	private static final int resource = R.layout.profil_details;
	/*
	 * Variables
	 */
	private Profil profil = null;
	/**
	 * Optional outside listener told after heart, select and block changes come back.
	 */
	private ProfilCtrlListener listener = null;
	/**
	 * Set before each request; read by isConnect to choose which request to repeat.
	 */
	private EnumAction lastAction;
	private DetailsProfilActionView view;
	/**
	 * The empty Profil is only a placeholder until setProfil or a details answer replaces it;
	 * showWaitingScreen stays on until requestDetailsProfil closes it.
	 */
	public DetailsProfilActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler,Context context,LayoutInflater inflater) {
		super(generalHandler, context, inflater, resource);
		showWaitingScreen = true;
		view = new DetailsProfilActionView(context, inflater, resource);
		profil = new Profil();
		view.setListeners(createOnClickListener());
	}
	public int getListenerId()
	{
		return listenerId;
	}
	public void requestDetailsProfil(Profil profil) 
	{
		// A null answer leaves the current profile and view untouched, but the waiting screen is
		// still closed below.
		if(profil != null)
		{
			this.profil = profil;
			// Gender picks the drawable handed to PictureLoader: male gets profil_h, every other
			// value profil_f.
			int defaultImg = profil.getGender() == GenderEnum.male ? R.drawable.profil_h : R.drawable.profil_f;
			new PictureLoader(defaultImg,view.getImageView(), profil.getPicture(), this.context);
			view.fillViews(profil);
			view.setOnlineVisible(profil.isOnLine());
			view.setHeartBtnState(profil.isHeart());
			view.setSelectBtnState(profil.isSelect());
			view.setBloqueBtnState(profil.isBloque());
		}
		closeWaitingScreen();
	}
	public void requestAmi() 
	{
		
	}
	public void requestGetBloque(boolean bloque) 
	{
		// Answer to the write button's lookup: if blocked, an error is shown; otherwise a compose
		// action for this profile replaces the current one in the rencontre tab, with this object
		// as listener so the send confirmation appears here.
		if(bloque)
			view.showMessage(context.getString(R.string.e_no_permission_write_mail_user_bloque));
		else
		{
			MailWriteActionCtrl action = new MailWriteActionCtrl(generalHandler, context, inflater,"R");
			action.setProfilTo(profil);
			action.setListener(this);
			generalHandler.changeCurrentAction("tab_rencontre",action);
		}
	}
	public void requestHeart() 
	{
		// Example: with isHeart false the button sent setHeart(id, false); this callback then sets
		// it true and updates the button, so the local flag changes only after the answer arrives.
		// Select and block follow the same pattern.
		if(profil != null)
		{
			profil.setHeart(!profil.isHeart());
			view.setHeartBtnState(profil.isHeart());
			if(listener != null)
				listener.requestHeart();
		}
	}
	public void requestSelect() 
	{
		if(profil != null)
		{
			profil.setSelect(!profil.isSelect());
			view.setSelectBtnState(profil.isSelect());
			if(listener != null)
				listener.requestSelect();
		}
	}
	public void requestBloque() 
	{
		if(profil != null)
		{
			profil.setBloque(!profil.isBloque());
			view.setBloqueBtnState(profil.isBloque());
			if(listener != null)
				listener.requestBloque();
		}
	}
	public void requestListProfil(ArrayList<Profil> listProfilAsk) {}
	public void resquestFinishedWithError(HttpManagerException error,int listenerId)
	{
		super.resquestFinishedWithError(error, listenerId);
	}
	
	/**
	 * Called by MailWriteActionCtrl after a successful send; the text is shown over this screen.
	 */
	public void mailSentWithSuccess(String message) {
		if(message != null)
			view.showMessage(message);
	}
	
	public void setProfil(Profil profil)
	{
		this.profil = profil;
	}
	public AbstractActionView getView() {
		return view;
	}
	public String getActionTitle() {
		return context.getString(R.string.head_title_profil);
	}
	
	public void isConnect(boolean connect)
	{
		if(connect)
		{
			// replay the last request once connected
			ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
			profilCtrl.setListener(this);
			// Each case repeats the request of the action that set lastAction, using the profile's
			// current flags.
			switch (lastAction) {
			case GET:
				lastAction = EnumAction.GET;
				profilCtrl.getProfilDetails(profil.getIdProfil(), listenerId);
				break;
			case SELECT:
				lastAction = EnumAction.SELECT;
				profilCtrl.setSelect(profil.getIdProfil(),profil.isSelect(), listenerId);
				break;
			case HEART:
				lastAction = EnumAction.HEART;
				profilCtrl.setHeart(profil.getIdProfil(),profil.isHeart(), listenerId);
				break;
			case BLOQUE:
				lastAction = EnumAction.BLOQUE;
				profilCtrl.setBloque(profil.getIdProfil(),profil.isBloque(), listenerId);
				break;
			case GET_BLOQUE:
				lastAction = EnumAction.GET_BLOQUE;
				profilCtrl.getBloque(profil.getIdProfil(), listenerId);
				break;

			default:
				break;
			}
		}
		
	}
	public void viewDidLoad() {
		super.viewDidLoad();
		/**
		 * PREPARE DATA
		 */
		lastAction = EnumAction.GET;
		// lastAction is recorded first so that isConnect repeats this fetch if it is called next.
		ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
		profilCtrl.setListener(this);
		profilCtrl.getProfilDetails(profil.getIdProfil(), listenerId);
		
	}
	private View.OnClickListener createOnClickListener()
	{
		return  new View.OnClickListener() 
		{
			public void onClick(View v) 
			{

				ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
				profilCtrl.setListener(DetailsProfilActionCtrl.this);
				switch (v.getId()) 
				{
				case R.id.profilDetailsBtnWrite:
					LoginCtrl loginCtrl = LoginCtrl.getInstance();
					// Without write permission a message is shown and no request is sent.
					if(!loginCtrl.hasPermission(null))
						openMessageNoPermission(context.getString(R.string.e_no_permission_write_mail));	
					else
					{
						// The block lookup must come first; its answer in requestGetBloque decides
						// whether the compose screen opens.
						lastAction = EnumAction.GET_BLOQUE;
						profilCtrl.getBloque(profil.getIdProfil(), listenerId);
					}
					break;
				case R.id.profilDetailsBtnHeart:
					lastAction = EnumAction.HEART;
					profilCtrl.setHeart(profil.getIdProfil(), profil.isHeart(), listenerId);
					break;
				case R.id.profilDetailsBtnSelect:
					lastAction = EnumAction.SELECT;
					profilCtrl.setSelect(profil.getIdProfil(), profil.isSelect(), listenerId);
					break;
				case R.id.profilDetailsBtnBloque:
					lastAction = EnumAction.BLOQUE;
					profilCtrl.setBloque(profil.getIdProfil(), profil.isBloque(), listenerId);
					break;
				default:
					break;
				}
			}
		};
	}
	public void setListener(ProfilCtrlListener listener)
	{
		this.listener = listener;
	}
	
}
