/*
 * Composes and sends a mail to one profile. The send button's listener validates subject and body
 * through MailCtrl, then asks ProfilCtrl whether the recipient is blocked; requestGetBloque
 * receives that answer and only then calls MailCtrl.sendMail, whose success arrives in
 * requestSendMail. setProfilTo, and setMailReply for a reply, must be called before viewDidLoad,
 * because init and every send path read profilTo. Both singleton controllers are pointed at this
 * object before each request so that their callbacks land here.
 */
package com.soldazo.theotokos.viewController.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.MailCtrl;
import com.soldazo.theotokos.ctrl.ProfilCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.MailCtrlListener;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.Mail;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.MailWriteActionListener;

import java.util.ArrayList;

public class MailWriteActionCtrl extends AbstractActionCtrl implements MailCtrlListener, ProfilCtrlListener{
	
	/*
	 * CONST
	 */
	private static final int listenerId = 1014;
	private static final int resource = R.layout.mail_write;
	/*
	 * Listener
	 */
	private MailWriteActionListener listener = null;
	/*
	 * Variables
	 */
	private String flag;
	private Profil profilTo;
	/**
	 * Non-null only for a reply; init then pre-fills the subject and a quoted body from it.
	 */
	private Mail mailReply = null;
	private MailWriteActionView view;
	/**
	 * flagMail is kept as is and passed unchanged to every sendMail call.
	 */
	public MailWriteActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler,Context context,LayoutInflater inflater,String flagMail) {
		super(generalHandler, context, inflater, resource);
		this.flag = flagMail;
		view = new MailWriteActionView(context, inflater, resource);
	}
	public int getListenerId()
	{
		return listenerId;
	}
	public void requestListMail(ArrayList<Mail> listHeadersMailAsk) {}

	public void requestDetailsMail(Mail mailAsk) {}

	/**
	 * Success callback of sendMail. With a listener registered, the confirmation goes to it and
	 * this action closes itself by its listenerId; otherwise the message is shown in place and the
	 * form stays open.
	 */
	public void requestSendMail()
	{
		String message = context.getString(R.string.mail_confirm_send)+" "+ profilTo.getName();
		if(this.listener != null)
		{
			this.listener.mailSentWithSuccess(message);
			generalHandler.closeCurrentAction(listenerId);
		}
		else
			view.showMessage(message);
	}
	/**
	 * Answer to the block lookup started by the send button. True stops with an error message;
	 * false sends the subject and body read from the view at this moment.
	 */
	public void requestGetBloque(boolean bloque)
	{
		if(bloque)
		{
			view.showMessage(context.getString(R.string.e_no_permission_write_mail_user_bloque));
		}
		else
		{
			MailCtrl mailCtrl = MailCtrl.getInstance();
			mailCtrl.setListener(this);
			mailCtrl.sendMail(profilTo.getIdProfil(), view.getSubject(), view.getContent(),flag, listenerId);
		}
	}
	public void requestAmi() {}

	public void requestBloque() {}

	public void requestDetailsProfil(Profil profil) {}

	public void requestHeart() {}

	public void requestListProfil(ArrayList<Profil> listProfilAsk) {}

	public void requestSelect() {}

	public void resquestFinishedWithError(HttpManagerException error,int listenerId)
	{
		super.resquestFinishedWithError(error, listenerId);
	}
	/**
	 * Null or empty messages are dropped, so such failures show nothing to the user.
	 */
	public void resquestFinishedWithError(Throwable error)
	{
		if(error != null && error.getMessage() != null && error.getMessage().length()>0)
			view.showMessage(error.getMessage());
	}
	private void init()
	{
		// Example: replying to subject "Hi" gives "RE : Hi"; the body starts with four blank
		// lines, then a header with name, age and location, then two line breaks and the quoted
		// original.
		if(mailReply != null)
		{
			view.setSubject("RE : "+mailReply.getSubject());
			view.setContent("\n\n\n\n--- "+profilTo.getName()+", "+profilTo.getAge()+" ans - "+ profilTo.getLocation()+" ---\n\n"+mailReply.getContent());
		}
		// The send button is wired only here, so it does nothing before viewDidLoad.
		view.setListeners(createOnClickListener());
	}
	public AbstractActionView getView() {
		return view;
	}
	/**
	 * Each part is added only when known: a profile named Paul, age 30, location Lyon yields
	 * "Ecrire un message à Paul, 30 ans - Lyon"; age 0 drops the ", 30 ans" part.
	 */
	public String getActionTitle() {
		String titre = "Ecrire un message";
		if(profilTo != null)
		{
			if(profilTo.getName() != null)
				titre += " à " +profilTo.getName();
			if(profilTo.getAge()>0)
				titre += ", " +profilTo.getAge()+" ans";
			if(profilTo.getLocation() != null)
				titre += " - "+ profilTo.getLocation();
		}
		return titre;
	}
	public void viewDidLoad() {
		super.viewDidLoad();
		this.init();
	}
	public void viewDidAppear() {
		super.viewDidAppear();
		// Orientation sensor and hidden tab bar apply only while this screen is shown;
		// viewWillDisappear restores both.
		generalHandler.enableOrientationSensor(true);
		generalHandler.setTabBarVisible(false);
	}
	public void viewWillDisappear()
	{
		super.viewWillDisappear();
		generalHandler.enableOrientationSensor(false);
		generalHandler.setTabBarVisible(true);
	}
	public void isConnect(boolean connect)
	{
		// On reconnection the mail is sent straight to MailCtrl, without repeating validation or
		// the block lookup.
		if(connect)
		{
			MailCtrl mailCtrl = MailCtrl.getInstance();
			mailCtrl.setListener(this);
			mailCtrl.sendMail(profilTo.getIdProfil(), view.getSubject(), view.getContent(),flag, listenerId);
		}
	}
	/*************************************************************************************************************************
	 ************************************** GETTER || SETTER *****************************************************************
	 *************************************************************************************************************************/
	public void setProfilTo(Profil profilTo)
	{
		this.profilTo = profilTo;
	}
	public void setMailReply(Mail mailReply)
	{
		this.mailReply = mailReply;
	}
	
	
	
	private View.OnClickListener createOnClickListener()
	{
		return  new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				view.dismissKeyboard();
				MailCtrl mailCtrl = MailCtrl.getInstance();
				// checkDataMail returns null for acceptable data and an error text otherwise,
				// which is shown instead of sending.
				String error = mailCtrl.checkDataMail(view.getSubject(), view.getContent(), listenerId);
				if(error == null)
				{
					ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
					// The outer instance is registered so the getBloque answer reaches
					// requestGetBloque.
					profilCtrl.setListener(MailWriteActionCtrl.this);
					profilCtrl.getBloque(profilTo.getIdProfil(), listenerId);
				}
				else
				{
					view.showMessage(error);
				}
			}
		};
	}
	public void setListener(MailWriteActionListener listener)
	{
		this.listener = listener;
	}
	
}
