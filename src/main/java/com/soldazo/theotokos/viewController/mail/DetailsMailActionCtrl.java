/*
 * Shows one mail and lets the user reply to it. When the view loads, the mail set by setMail is
 * requested from MailCtrl by id and box, and requestDetailsMail fills the view with the answer.
 * The reply button first checks the login permission for the sender, then asks ProfilCtrl whether
 * the sender blocks the user. requestGetBloque then either shows a message or switches the mail
 * tab to a writing controller seeded with this mail. lastAction records which of the two requests
 * was started last, so isConnect can send it again; setMail must be called before the view loads,
 * or nothing is fetched.
 */
package com.soldazo.theotokos.viewController.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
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

public class DetailsMailActionCtrl extends AbstractActionCtrl 
	implements MailCtrlListener, MailWriteActionListener, ProfilCtrlListener{
	
	/**
	 * Passed with both the MailCtrl and ProfilCtrl requests and returned by getListenerId, tagging
	 * them as this controller's.
	 */
	private final static int listenerId = 1011;
	private final static int resource = R.layout.mail_read;

	private DetailsMailActionView view = null;
	
	/**
	 * Starts as GET, so a reconnect before any reply click repeats the mail fetch.
	 */
	private EnumAction lastAction = EnumAction.GET;
	
	/**
	 * Set through setMail before loading, then replaced by the full mail received in
	 * requestDetailsMail; the reply flow and the title read its sender.
	 */
	private Mail mail = null;
	
	/**
	 * Box code given by the caller; compared with Constants.CODE_INBOX to decide whether the reply
	 * button is shown.
	 */
	private int codeBox;

	public DetailsMailActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler, Context context, LayoutInflater inflater, int codeBox) {
		super(generalHandler, context, inflater, resource);

		this.codeBox = codeBox;
		
		// Flag read by the base class; the matching closeWaitingScreen call is in
		// requestDetailsMail.
		showWaitingScreen = true;
		
		view = new DetailsMailActionView(context, inflater, resource);
		// The listener reads the mail field at click time, so it always acts on the latest mail
		// received.
		view.setListeners(createOnClickListener());
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}
	
	/**
	 * Call after the details of the mail are received
	 * @param mailAsk
	 */
	@Override
	public void requestDetailsMail(Mail mailAsk) {
		// A null answer leaves the previous mail and view as they were, but the waiting screen is
		// still closed below.
		if(mailAsk != null){
			mail = mailAsk;
			view.fillView(mail, codeBox);
			// The reply button is shown only for inbox mail whose sender profile id is not 1; in
			// other boxes its visibility is left as the layout sets it.
			if(codeBox == Constants.CODE_INBOX)
				view.setButtonReplyEnabled( (mail.getExp().getIdProfil() != 1 && codeBox == Constants.CODE_INBOX) );
		}

		closeWaitingScreen();
	}
	
	/**
	 * Call after the user clicks on the reply button: open the mail writing or
	 * show a message if the sender blocks the user
	 * @param bloque
	 */
	@Override
	public void requestGetBloque(boolean bloque) {
		if(bloque){
			view.showMessage(context.getString(R.string.e_no_permission_write_mail_user_bloque));
		}
		else{
    		// The writing controller gets the mail's flag, the sender as recipient and this mail
    		// as the one answered; this controller receives the send result in
    		// mailSentWithSuccess.
    		MailWriteActionCtrl action = new MailWriteActionCtrl(generalHandler, context, inflater, mail.getFlag());
    		action.setProfilTo(mail.getExp());
    		action.setMailReply(mail);
    		action.setListener(this);
    		generalHandler.changeCurrentAction("tab_mail", action);
		}
	}

	
	// ***** Navigation ****
	
	@Override
	public void requestListMail(ArrayList<Mail> listHeadersMailAsk) { }

	@Override
	public void requestListProfil(ArrayList<Profil> listProfilAsk) { }

	@Override
	public void requestDetailsProfil(Profil profil) {}

	@Override
	public void requestAmi() { }

	@Override
	public void requestHeart() { }

	@Override
	public void requestSelect() { }

	@Override
	public void requestBloque() { }
	

	// ***** Others **************
	
	@Override
	public void requestSendMail() {
		//Nothing to do
	}
	
	@Override
	public void resquestFinishedWithError(HttpManagerException error, int listenerId) {
		super.resquestFinishedWithError(error, listenerId);
	}
	
	@Override
	public void resquestFinishedWithError(Throwable error) {
		//do nothing for the appli
	}

	@Override
	public void mailSentWithSuccess(String message) {		
		// A null message shows nothing.
		if(message != null){
			view.showMessage(message);
		}
	}
	
	
	// ***** Mendatory *************
	
	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		// The sender's name becomes the screen title, so a mail must already be set.
		return mail.getExp().getName();
	}

	@Override
	public void isConnect(boolean connect) {
		// Repeats the request named by lastAction when connected. For example, after a reply click
		// sets GET_BLOQUE, isConnect(true) asks ProfilCtrl about the sender again rather than
		// refetching the mail.
		switch(lastAction){
		case GET:
			if(connect && mail != null){
				lastAction = EnumAction.GET;
				MailCtrl mailCtrl = MailCtrl.getInstance();
				mailCtrl.setListener(this);
				mailCtrl.getMail(mail.getIdMail(), codeBox, listenerId);
			}
			break;
		case GET_BLOQUE:
			if(connect){
				lastAction = EnumAction.GET_BLOQUE;
				ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
				profilCtrl.setListener(this);
				profilCtrl.getBloque(mail.getExp().getIdProfil(), listenerId);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
		
		// Without a mail from setMail, no request is sent.
		if(mail != null){
			lastAction = EnumAction.GET;
			MailCtrl mailCtrl = MailCtrl.getInstance();
			mailCtrl.setListener(this);
			mailCtrl.getMail(mail.getIdMail(), codeBox, listenerId);
		}
	}

	/**
	 * This method can be call just after the controller creation to set
	 * the mail whose details are requested when the view is loaded
	 * @param mail
	 */
	public void setMail(Mail mail) {
		this.mail = mail;
	}
	

	/**
	 * Create the OnClickListener of the reply button.
	 * @return OnClickListener
	 */
	private View.OnClickListener createOnClickListener() {
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {						
				// Clicks on mail from profile id 1 do nothing; otherwise the permission is checked
				// first, and only then is the block state requested, whose answer arrives in
				// requestGetBloque.
				if(mail.getExp().getIdProfil() != 1){
					//check that the user may write to the sender
					LoginCtrl loginCtrl = LoginCtrl.getInstance();
					if(!loginCtrl.hasPermission(mail.getExp()))
						openMessageNoPermission(context.getString(R.string.e_no_permission_write_mail));
					else{
						// Recorded before the request so that isConnect can repeat it.
						lastAction = EnumAction.GET_BLOQUE;
						ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
						profilCtrl.setListener(DetailsMailActionCtrl.this);
						profilCtrl.getBloque(mail.getExp().getIdProfil(), listenerId);
					}
				}
			}
		};
	}

}
