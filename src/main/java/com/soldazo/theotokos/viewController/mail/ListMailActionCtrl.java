package com.soldazo.theotokos.viewController.mail;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.MailCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.MailCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.Mail;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.AbstractListActionCtrl;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

/**
 * Paged list of mail headers for one box. Pages of 20 are appended as the user scrolls.
 */
public class ListMailActionCtrl extends AbstractListActionCtrl<Mail> 
	implements MailCtrlListener{	
	
	private final static int listenerId = 1012;
	private final static int resource = R.layout.list_canvas;

	
	//The view to display
	private ListMailActionView view;
	
	//The box (0 -> inbox / 1 -> sendbox)
	private int codeBox = Constants.CODE_UNDIFINED_BOX;

	
	public ListMailActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler, Context context, LayoutInflater inflater, int codeBox) {
		super(generalHandler, context, inflater, resource);

		//Create the view
		view = new ListMailActionView(context, inflater, resource, 
				createScrollListener(), createOnItemClickListener());			
		
		this.codeBox = codeBox;
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}

	
	/**
	 * Call after the list of mail is get.
	 */
	@Override
	public void requestListMail(ArrayList<Mail> listHeadersMailAsk) {		
		// A null result leaves the list as it was; the waiting screen is still closed.
		if(listHeadersMailAsk != null){
			//Append the received mails to the list
			list.addAll(listHeadersMailAsk);
			
			//Update the list of the view and notify the adapter 
			view.updateList(list);	
			
		}

		closeWaitingScreen();
	}
	
	
	// ****** Mendatory 2 ****************
	
	/**
	 * Nothing
	 */
	@Override
	public void requestSendMail() {
		//Nothing
	}
	
	
	// ***** Others **********************
	
	@Override
	public void resquestFinishedWithError(HttpManagerException error, int listenerId) {
		super.resquestFinishedWithError(error, listenerId);
	}
	
	@Override
	public void resquestFinishedWithError(Throwable error) {
		//do nothing for the appli
	}
	
	@Override
	public void requestDetailsMail(Mail mailAsk) {
		
	}

	
	// ***** Mendatory 3 (methods to create before) **
			
	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	protected AbstractListActionView getListView() {
		return view;
	}
	
	@Override
	public String getActionTitle() {
		// codeBox is -1 only until the constructor sets it. Any box other than 0 is titled as the
		// sendbox.
		return codeBox == Constants.CODE_UNDIFINED_BOX ? 
				null :
					codeBox == Constants.CODE_INBOX ? 
					context.getString(R.string.mail_inbox) :
						context.getString(R.string.mail_sendbox);
	}
	
	@Override
	protected void startRequestList() {
		//The next page starts at the end of the list
		int start = list.size();
		
		MailCtrl mailCtrl = MailCtrl.getInstance();
		mailCtrl.setListener(this);
		mailCtrl.getListMail(start, Constants.NB_ITEM_ASK, codeBox, listenerId);
	}
	
	/**
	 * Call when the user select an item
	 */
	@Override
	protected void onListItemClic(int indexItem) {
		Mail mail = list.get(indexItem);
		
	
		if(mail != null){
			//An unread mail needs the permission to be read
			LoginCtrl loginCtrl = LoginCtrl.getInstance();
			// Only unread mail needs the permission; mail already read always opens.
			if(!mail.isRead() && !loginCtrl.hasPermission(mail.getExp()))
				openMessageNoPermission(context.getString(R.string.e_no_permission_read_mail));
			else{
		        // Marked read locally and redrawn before leaving, so the row shows as read when
		        // the user comes back.
		        mail.setRead(true);
				view.updateList(list);
				
				// The details use the same box code, and the mail is given before the view loads,
				// as setMail requires.
				DetailsMailActionCtrl actionCtrl = new DetailsMailActionCtrl(generalHandler, context, inflater, codeBox);
				actionCtrl.setMail(mail);
				generalHandler.changeCurrentAction("tab_mail", actionCtrl);
			}
		}
	}

}
