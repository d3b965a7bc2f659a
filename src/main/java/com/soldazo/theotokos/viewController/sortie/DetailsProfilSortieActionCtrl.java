/*
 * Shows another member's profile together with the outings they share with the current user, and
 * handles the friend, block and write-mail buttons. viewDidLoad asks SortieCtrl for the profile's
 * details, and the answer arrives in requestProfilSortieDetails. That method fills the header and
 * starts paging the common outings, and requestListSorties appends each page. Button clicks send
 * requests through ProfilCtrl, and its callbacks flip the local flags and refresh the buttons.
 * Each request records its kind in lastAction so isConnect can send it again after a reconnect,
 * and setProfil must be called before the view loads.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.ProfilCtrl;
import com.soldazo.theotokos.ctrl.SortieCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.ctrl.dataCtrlListener.SortieCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.MailWriteActionListener;
import com.soldazo.theotokos.viewController.mail.MailWriteActionCtrl;

import java.util.ArrayList;

public class DetailsProfilSortieActionCtrl extends AbstractActionCtrl implements ProfilCtrlListener, SortieCtrlListener, MailWriteActionListener{
	
	/**
	 * Kind of the last request sent; isConnect replays it after a reconnect.
	 */
	private EnumAction lastAction;
	private Profil profil = null;
	/**
	 * Common outings loaded so far, handed to the list adapter; its size is the offset of the next
	 * page request.
	 */
	private ArrayList<Sortie> listCommonSortie = new ArrayList<Sortie>();
	private static final int resource = R.layout.profil_sortie_details;
	private DetailsProfilSortieActionView view;
	/**
	 * Paging guard holding the list size minus the end margin at the last page request; it starts
	 * at -1 so the first trigger passes.
	 */
	private int lastRequestStart = -1;
	private static final int listenerId = 1020;
	/**
	 * Optional outside listener, told after a friend or block toggle has been applied here.
	 */
	private ProfilCtrlListener listener = null;
	
	public DetailsProfilSortieActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler, Context context, LayoutInflater inflater) {
		super(generalHandler, context, inflater, resource);
		showWaitingScreen = true;
		view = new DetailsProfilSortieActionView(context, inflater, resource, createOnScrollListener(), createOnItemClickListener(), createOnClickListener());
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}

	@Override
	public void requestInscription() {
		
	}

	@Override
	public void requestListProfil(ArrayList<Profil> listProfil) {
		
	}

	@Override
	public void requestDetailsProfil(Profil profil) {
		
	}

	@Override
	public void requestListSorties(ArrayList<Sortie> listSorties) {
		// A null page is ignored; a real page hides the no-common text and is appended, so rows
		// from earlier pages are kept.
		if(listSorties != null){
			view.setNoCommon(false);
			listCommonSortie.addAll(listSorties);
			view.updateListSortie(listCommonSortie);
		}
	}

	@Override
	public void requestSortie(Sortie sortie) {
		
	}

	@Override
	public void requestAmi() {
		if(profil != null){
			// The request sent the flag as it was before; it is flipped only here, when ProfilCtrl
			// calls back, and then the button and any outside listener follow.
			profil.setFriend(!profil.isFriend());
			view.setSelectBtnState(profil.isFriend());
			if(listener != null)
				listener.requestAmi();
		}
	}

	@Override
	public void requestBloque() {
		if(profil != null){
			profil.setBloque(!profil.isBloque());
			view.setBtnBloqueState(profil.isBloque());
			if(listener != null)
				listener.requestBloque();
		}
	}

	@Override
	public void requestHeart() {
		
	}

	@Override
	public void requestSelect() {
		
	}

	@Override
	public void requestListProfilSortie(ArrayList<Profil> listProfil) {
		
	}

	@Override
	public void requestProfilSortieDetails(Profil profil) {
		// The fetched profile replaces the one given to setProfil, and common outings are asked
		// for only after the header is filled. The waiting screen closes even when the profile is
		// null.
		if(profil != null){
			this.profil = profil;
			view.fillViews(profil);
			startRequestListSortie();
		}
		closeWaitingScreen();
		
	}

	@Override
	public void requestGetBloque(boolean isBloque) {
		// Reply to the write-button check: a blocked profile gets a message instead of the mail
		// screen.
		if(isBloque){
			view.showMessage(context.getString(R.string.e_no_permission_write_mail_user_bloque));
		}else{
			MailWriteActionCtrl mailWrite = new MailWriteActionCtrl(generalHandler, context, inflater, "S");
			mailWrite.setProfilTo(profil);
			// Registering this controller lets mailSentWithSuccess show the result after the mail
			// screen finishes.
			mailWrite.setListener(this);
			generalHandler.changeCurrentAction("tab_sortie", mailWrite);	
		}
	}

	@Override
	public void resquestFinishedWithError(HttpManagerException e,
			int listenerId) {
		super.resquestFinishedWithError(e, listenerId);
		// No result means no common outings only while nothing is loaded; an empty later page
		// leaves the rows already shown.
		if(e.getCodeReturn() == ReturnCodeConstants.RC_NO_RESULT && listCommonSortie.isEmpty()) // NO SORTIE
			view.setNoCommon(true);
	}
	
	/**
	 * from mail because we finished MailWriteActionCtrl
	 */
	@Override
	public void mailSentWithSuccess(String message){
		if(message != null)
			view.showMessage(message);
	}
	
	private void startRequestListSortie() {
		// The offset equals the rows already held: with 20 loaded, the next page starts at 20 and
		// asks for Constants.NB_ITEM_ASK rows.
		int start = listCommonSortie.size();
		SortieCtrl ctrl = SortieCtrl.getInstance();
		ctrl.setListener(this);
		ctrl.getListeSortiesCommon(this.profil.getIdProfil(), start, Constants.NB_ITEM_ASK, listenerId);
	}

	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		// Assumes profil is set; with a null profil this throws NullPointerException.
		return profil.getName();
	}
	
	@Override
	public void isConnect(boolean isConnect) {
		// Only a successful reconnect resends lastAction, using the profile's current flags; false
		// does nothing.
		if(isConnect){
			ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
			profilCtrl.setListener(this);
			switch (lastAction) {
			case GET:
				lastAction = EnumAction.GET;
				SortieCtrl sortieCtrl = SortieCtrl.getInstance();
				sortieCtrl.setListener(this);
				sortieCtrl.getDetailsUserSorties(this.profil.getIdProfil(), getListenerId());
				break;
			case SELECT:
				lastAction = EnumAction.SELECT;
				profilCtrl.setAmi(profil.getIdProfil(), profil.isFriend(), getListenerId());
				break;
			case BLOQUE:
				lastAction = EnumAction.BLOQUE;
				profilCtrl.setBloque(profil.getIdProfil(), profil.isBloque(), getListenerId());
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

	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
		if(profil != null){
			lastAction = EnumAction.GET;
			SortieCtrl sortieCtrl = SortieCtrl.getInstance();
			sortieCtrl.setListener(this);
			sortieCtrl.getDetailsUserSorties(this.profil.getIdProfil(), getListenerId());
		}
	}

	public void setProfil(Profil profil) {
		this.profil = profil;
	}

	private View.OnClickListener createOnClickListener(){
		View.OnClickListener onClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ProfilCtrl profilCtrl = null;
				// Each branch registers this controller on the shared ProfilCtrl before sending,
				// so the reply comes here, and records lastAction for isConnect.
				switch (v.getId()) {
				case R.id.cdp_BtnSelect:
					lastAction = EnumAction.SELECT;
					profilCtrl = ProfilCtrl.getInstance();
					profilCtrl.setListener(DetailsProfilSortieActionCtrl.this);
					profilCtrl.setAmi(profil.getIdProfil(), profil.isFriend(), getListenerId());
					break;
				case R.id.cdp_BtnBloque:
					lastAction = EnumAction.BLOQUE;
					profilCtrl = ProfilCtrl.getInstance();
					profilCtrl.setListener(DetailsProfilSortieActionCtrl.this);
					profilCtrl.setBloque(profil.getIdProfil(), profil.isBloque(), getListenerId());
					break;
				case R.id.cdp_BtnWrite:
					LoginCtrl loginCtrl = LoginCtrl.getInstance();
					// Without write permission no request is sent. Otherwise the block state is
					// fetched first, and requestGetBloque decides whether to open the mail screen.
					if(!loginCtrl.hasPermission(null)){
						openMessageNoPermission(context.getString(R.string.e_no_permission_write_mail));
					}else{
						profilCtrl = ProfilCtrl.getInstance();
						profilCtrl.setListener(DetailsProfilSortieActionCtrl.this);
						lastAction = EnumAction.GET_BLOQUE;
						profilCtrl.getBloque(profil.getIdProfil(), listenerId);						
					}						
					break;
				default:
					break;
				}
			}	
		};
		return onClickListener;
	}
	
	private AbsListView.OnScrollListener createOnScrollListener(){
		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(listCommonSortie != null){
					// onScroll fires many times per gesture. This fires once per page, when the first
					// visible row is 10 or less before the end (or the last row shows), even if a
					// fling jumps past it. With 20 rows loaded, it fires from row 10.
					if(firstVisibleItem >= listCommonSortie.size() - Math.max(Constants.NB_ROW_BEFORE_END_OF_LIST, visibleItemCount)
							&& listCommonSortie.size() - Constants.NB_ROW_BEFORE_END_OF_LIST > lastRequestStart){
						startRequestListSortie();
						// Raising the guard to the current size minus the margin stops further
						// triggers until a new page grows the list; until then, the same offset
						// would be requested again.
						lastRequestStart = listCommonSortie.size() - Constants.NB_ROW_BEFORE_END_OF_LIST;
					}
				}
			}		
		};
		return onScrollListener;
	}
	
	private AdapterView.OnItemClickListener createOnItemClickListener() {
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The position indexes listCommonSortie directly, which works because the adapter
				// is given this same list.
				Sortie sortie = listCommonSortie.get(position);
				if(sortie != null){
					DetailsSortieActionCtrl actionCtrl = new DetailsSortieActionCtrl(generalHandler, context, inflater);
					actionCtrl.setSortie(sortie);
					generalHandler.changeCurrentAction("tab_sortie", actionCtrl);	
				}
			}
		};
		return onItemClickListener;
	}

	public void setListener(ProfilCtrlListener listener) {
		this.listener = listener;
	}
}
