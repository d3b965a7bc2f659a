/*
 * Drives a paged list of outings whose source depends on the list type given at construction.
 * startRequestList asks SortieCtrl or SortieSearchCtrl for the next page, starting at the current
 * list size. requestListSorties appends each returned page to the inherited list and pushes it to
 * the view. For the user's own outings with no profile loaded, LoginCtrl is asked for the profile
 * first, and its callback restarts the page request. Tapping a row opens the details screen for
 * that outing in the outing tab.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.SortieCtrl;
import com.soldazo.theotokos.ctrl.SortieSearchCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.LoginCtrlListener;
import com.soldazo.theotokos.ctrl.dataCtrlListener.SortieCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.model.TypeListSortie;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.AbstractListActionCtrl;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListSortieActionCtrl extends AbstractListActionCtrl<Sortie> implements SortieCtrlListener, LoginCtrlListener{
	
	/**
	 * Identifier passed with every request issued here and returned by getListenerId.
	 */
	private static final int listenerId = 1023;
	private static final int resource = R.layout.list_canvas;
	
	private ListSortieActionView view = null;
	
	private TypeListSortie typeList;
	
	public ListSortieActionCtrl(TheotokosAppActivity.GeneralHandler handler,
								Context context,
								LayoutInflater inflater,
								TypeListSortie typeList) {
		super(handler, context, inflater, R.layout.list_canvas);
		this.typeList = typeList;
		// Built after typeList is stored; the scroll and click listeners come from the base class,
		// which routes them back to startRequestList and onListItemClic.
		view = new ListSortieActionView(	context, 
											inflater, 
											R.layout.list_canvas, 
											this.createScrollListener(), 
											this.createOnItemClickListener());
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}

	/**
	 * Récupération de la liste de sortie à afficher
	 * @param listSortiesAsk Nouvelle liste de sortie
	 */

	@Override
	public void requestListSorties(ArrayList<Sortie> listSortiesAsk) {
		
		if (listSortiesAsk != null){
			// Pages accumulate rather than replace, so list.size() becomes the start offset of the
			// next request.
			list.addAll(listSortiesAsk);
			view.updateList(list);
		}
		
		// Runs even when the page is null, so the waiting screen never stays open after a
		// response.
		this.closeWaitingScreen();
		
	}
	
	/**
	 * Récupération du profil de l'utilisateur connecté
	 * (cas ou la liste est construite selon d'autres param : sorties de l'utilisateur)
	 */
	
	@Override
	public void requestProfilUser(Profil profil) {
		// Only a non-null profile restarts the request; startRequestList then reads the profile
		// from LoginCtrl again and requests by its id.
		if (profil != null){
			this.startRequestList();
		}
	}
	
	/**
	 * These callbacks are required by the listener interfaces; this screen only reacts to list and
	 * profile responses.
	 */
	@Override public void requestInscription() {}
	@Override public void requestSortie(Sortie sortieAsk) {}
	@Override public void requestProfilSortieDetails(Profil profilAsk) {}
	@Override public void requestListProfilSortie(ArrayList<Profil> listProfilAsk) {}

	/**
	 * En cas d'erreur
	 */

	@Override
	public void resquestFinishedWithError(HttpManagerException error, int listenerId) {
		super.resquestFinishedWithError(error, listenerId);
	}
	
	
	
	/**
	 * Créé la requete pour aller chercher de nouvelles sorties à afficher
	 */
	
	@Override
	protected void startRequestList(){
		// Offset of the first item to fetch: with 20 outings already held, the next page starts at
		// 20.
		int start = list.size();
		
		SortieCtrl sortieCtrl = SortieCtrl.getInstance();
		// SortieCtrl is obtained through getInstance, so the listener is pointed back at this
		// controller before each request.
		sortieCtrl.setListener(this);
		
		switch (typeList){
			case sortie_all:
			case sortie_new:
				sortieCtrl.getListSorties(	typeList,
											start, 
											Constants.NB_ITEM_ASK, 
											listenerId);
				break;
				
			case sortie_search:
				SortieSearchCtrl sortieSearchCtrl = SortieSearchCtrl.getInstance();
				sortieSearchCtrl.setListener(this);
				
				sortieSearchCtrl.getRechercheSortie(start, Constants.NB_ITEM_ASK, listenerId);
				
				break;
				
			case sortie_user:
				LoginCtrl loginCtrl = LoginCtrl.getInstance();
				
				if (loginCtrl.getProfil() != null){
					sortieCtrl.getListSortiesByUser(loginCtrl.getProfil().getId(), start, Constants.NB_ITEM_ASK, listenerId);
				}else{
					// Registers for requestProfilUser before asking, so the page request can
					// resume once the profile arrives.
					loginCtrl.setListener(this);
					loginCtrl.requestProfil(true, listenerId);
				}
				
				break;
				
		}
		
	}

	/**
	 * Clic sur un item de la liste
	 * @param indexItem Index de l'item cliqué
	 */

	@Override
	protected void onListItemClic(int indexItem) {
		Sortie sortie = list.get(indexItem);
		
		if (sortie != null){
			DetailsSortieActionCtrl action = new DetailsSortieActionCtrl(generalHandler, context, inflater);
			action.setSortie(sortie);
			
			// Replaces the current action under the "tab_sortie" key with the details controller
			// built for the tapped outing.
			generalHandler.changeCurrentAction("tab_sortie", action);
		}
		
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
		String  title = null;
		
		// A null list type yields a null title.
		if (typeList != null){
			int strId = -1;
			switch (typeList){
				case sortie_new:
					strId =  R.string.sortie_news;
					break;
					
				case sortie_all:
					strId = R.string.sortie_all;
					break;
					
				case sortie_search:
					strId =  R.string.search_title;
					break;
					
				case sortie_user:
					strId =  R.string.sortie_userprofil;
					break;
					
				default:
					break;
			}
			
			title = this.context.getString(strId);
			
		}
		
		return title;
	}

}
