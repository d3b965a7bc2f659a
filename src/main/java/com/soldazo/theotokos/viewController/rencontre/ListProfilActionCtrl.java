/*
 * Shows a paged list of profiles of one TypeListProfil and handles clicks on its rows.
 * startRequestList asks for the next page, and the results come back through requestListProfil or
 * requestList. They are appended to the inherited list and pushed to the view. Clicking a row
 * opens a details screen with this controller as its listener and records the row in
 * lastIndexClicked. The later heart, select and block callbacks then toggle the flag on that
 * remembered profile.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.ProfilCtrl;
import com.soldazo.theotokos.ctrl.SearchCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.ctrl.dataCtrlListener.SearchCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.TypeListProfil;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.AbstractListActionCtrl;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListProfilActionCtrl extends AbstractListActionCtrl<Profil> implements ProfilCtrlListener, SearchCtrlListener<Profil> {

	/**
	 * Passed with every data request and returned by getListenerId, so callbacks can be matched to
	 * this controller.
	 */
	private static final int listenerId = 1016;
	private static final int resource = R.layout.list_canvas;
	
	private ListProfilActionView view;
	private TypeListProfil typeList = null;
	
	public ListProfilActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler, Context context, LayoutInflater inflater, TypeListProfil typeList) {
		super(generalHandler, context, inflater, resource);
		// The scroll and item-click listeners come from the parent class, which uses them to load
		// more pages and to call onListItemClic. The list starts empty, so the first request
		// starts at index 0.
		view = new ListProfilActionView(context, inflater, resource, createScrollListener(), createOnItemClickListener());
		this.typeList = typeList;
		list = new ArrayList<Profil>();
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}

	

	@Override
	public void requestDetailsProfil(Profil profil) {
	}

	@Override
	public void requestListProfil(ArrayList<Profil> listProfilAsk) {
		// A null result appends nothing and does not start the delayed refresh. The waiting screen
		// is closed in both cases.
		if (listProfilAsk != null) {
			list.addAll(listProfilAsk);
			view.updateList(list);
			startDelayRefresh();
		}
		closeWaitingScreen();
	}

	@Override
	public void requestGetBloque(boolean bloque) {
	}
	
	@Override
	public void requestList(ArrayList<Profil> listResult) {
		requestListProfil(listResult);
	}
	
	@Override
	public void requestBloque() {
		Profil profil = list.get(lastIndexClicked);
		if (profil != null) {
			profil.setBloque(!profil.isBloque());
			view.updateList(list);
		}
	}

	@Override
	public void requestHeart() {
		Profil profil = list.get(lastIndexClicked);
		if (profil != null) {
			profil.setHeart(!profil.isHeart());
			view.updateList(list);
		}
	}

	@Override
	public void requestSelect() {
		Profil profil = list.get(lastIndexClicked);
		if (profil != null) {
			profil.setSelect(!profil.isSelect());
			view.updateList(list);
		}
	}
	
	@Override
	public void requestAmi() {
	}
	
	@Override
	public void resquestFinishedWithError(HttpManagerException error, int listenerId) {
		super.resquestFinishedWithError(error, listenerId);
	}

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
		String title = null;
		if (typeList != null) {
			int resTitle = -1;
			switch (typeList) {
			case inspect :
				resTitle = R.string.head_new_inspect;
				break;
			case select :
				resTitle = R.string.head_new_selection;
				break;
			case heart :
				resTitle = R.string.head_new_heart;
				break;
			case newUsers :
				// For new users, the title depends on the logged-in user's gender: a male user
				// gets the head_new_users_f string and any other gender gets head_new_users.
				LoginCtrl loginCtrl = LoginCtrl.getInstance();
				if (loginCtrl.getProfil().getGender() == GenderEnum.male) {
					resTitle = R.string.head_new_users_f;
				} else {
					resTitle = R.string.head_new_users;
				}
				break;
			case online :
				resTitle = R.string.head_online;
				break;
			case search :
				resTitle = R.string.search_title;
			default :
				break;
			}
			title = context.getString(resTitle);
		}
		return title;
	}

	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
	}
	
	@Override
	protected void startRequestList() {
		// Pages by offset: with 20 profiles already loaded, the next request asks for
		// Constants.NB_ITEM_ASK items starting at index 20. Both data controllers are obtained
		// with getInstance, and this controller is set as their listener just before each request
		// so the reply comes back here.
		int start = list.size();
		if (typeList == TypeListProfil.search) {
			SearchCtrl searchCtrl = SearchCtrl.getInstance();	
			searchCtrl.setListener(this);		
			searchCtrl.startBasicSearch(start, Constants.NB_ITEM_ASK, listenerId);
		} else {
			ProfilCtrl profilCtrl = ProfilCtrl.getInstance();
			profilCtrl.setListener(this);
			profilCtrl.getListProfil(typeList, start, Constants.NB_ITEM_ASK, listenerId);
		}		
	}
	
	@Override
	protected void onListItemClic(int indexClicked) {
		// Saves the index before switching screens, because the toggle callbacks look the profile
		// up by this index. The details screen replaces the current action inside the
		// "tab_rencontre" tab.
		Profil profil = list.get(indexClicked);
		if (profil != null) {
			DetailsProfilActionCtrl actionCtrl = new DetailsProfilActionCtrl(generalHandler, context, inflater);
			actionCtrl.setProfil(profil);
			actionCtrl.setListener(this);
			lastIndexClicked = indexClicked;
			generalHandler.changeCurrentAction("tab_rencontre", actionCtrl);
		}
	}
	
}
