/*
 * Controller for the outings menu screen. It builds a SortieListActionView and gives it one click
 * listener, created before the view so the view can attach it to every menu button. The listener
 * maps the clicked button id to a new action controller, then swaps that controller into the
 * "tab_sortie" tab through generalHandler. Opening the creation screen also requires a LoginCtrl
 * permission check; when the check fails, a no-permission message opens and the current action
 * stays in place.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.model.TypeListProfilSortie;
import com.soldazo.theotokos.model.TypeListSortie;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

/**
 * Gère l'action de visualisation des sorties 
 */
public class SortieListActionCtrl extends AbstractActionCtrl {

	/**
	 * Identifiant de l'objet
	 */
	private static final int listenerId = 1025;
	
	private static final int resource = R.layout.sortie_list;
	
	/**
	 * Vue de la liste des sorties
	 */
	private SortieListActionView view;
	
	@Override
	public int getListenerId() {
		return listenerId;
	}

	public SortieListActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler, Context context,
			LayoutInflater inflater) {
		super(generalHandler, context, inflater, resource);
		// The layout id passed here is the same one given to super as resource. The listener is
		// created first so the view can attach it while it is being built.
		view = new SortieListActionView(context, inflater, R.layout.sortie_list, createClickListenerAction());
		// Sets the flag inherited from AbstractActionCtrl for this menu action.
		this.ignoreTimeOut = true;
	}

	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		return context.getString(R.string.sortie_title);
	}
	
	/**
	 * Connection changes need no handling on this menu, so the callback does nothing.
	 */
	@Override
	public void isConnect(boolean connect) {
	}

	private android.view.View.OnClickListener createClickListenerAction() {
		android.view.View.OnClickListener clickAction = new android.view.View.OnClickListener(){
			public void onClick(android.view.View v) {
				// action stays null for any id not listed below and when the create permission is
				// refused. The null check after the switch then leaves the current screen
				// unchanged.
				AbstractActionCtrl action  = null;
				switch(v.getId()){
				// --------------------------------------------------------------------------------------
				// 		nouvelle sortie
				// --------------------------------------------------------------------------------------
				case R.id.btnNewSortie:
					action = new ListSortieActionCtrl(generalHandler, context, inflater, TypeListSortie.sortie_new);
					break;
				// --------------------------------------------------------------------------------------
				// 		toutes les sorties
				// --------------------------------------------------------------------------------------
				case R.id.btnAllSortie:
					action = new ListSortieActionCtrl(generalHandler, context, inflater, TypeListSortie.sortie_all);
					break;
				// --------------------------------------------------------------------------------------
				// 		creer une sortie
				// --------------------------------------------------------------------------------------
				case R.id.btnCreateSortie:
					// Only the granted branch builds the creation controller; the other branch
					// shows the message and leaves action null.
					if (LoginCtrl.getInstance().hasPermission(null)) {
						action = new SortieCreateActionCtrl(generalHandler, context, inflater);
					}
					else {
						// l'utilisateur n'a pas le droit de créer une sortie
						openMessageNoPermission(
								context.getString(R.string.e_no_permission_create_sortie));
					}
					break;
				// --------------------------------------------------------------------------------------
				// 		sortie des orgas
				// --------------------------------------------------------------------------------------
				case R.id.btnOrgasSortie:
					// Organisers, friends and neighbours open ListProfilSortieActionCtrl with a
					// TypeListProfilSortie value. New, all and user outings open
					// ListSortieActionCtrl with a TypeListSortie value.
					action = new ListProfilSortieActionCtrl(generalHandler, context, inflater, TypeListProfilSortie.sortie_orgas);
					break;
				// --------------------------------------------------------------------------------------
				// 		sortie d'un profil
				// --------------------------------------------------------------------------------------
				case R.id.btnUserSortie:
					action = new ListSortieActionCtrl(generalHandler, context, inflater, TypeListSortie.sortie_user);
					break;
				// --------------------------------------------------------------------------------------
				// 		sortie des amis
				// --------------------------------------------------------------------------------------
				case R.id.btnAmiSortie:
					action = new ListProfilSortieActionCtrl(generalHandler, context, inflater, TypeListProfilSortie.sortie_amis);
					break;
				// --------------------------------------------------------------------------------------
				// 		sortie des voisins
				// --------------------------------------------------------------------------------------
				case R.id.btnVoisinSortie:
					action = new ListProfilSortieActionCtrl(generalHandler, context, inflater, TypeListProfilSortie.sortie_voisins);
					break;
				// --------------------------------------------------------------------------------------
				// 		Recherche de sortie
				// --------------------------------------------------------------------------------------
				case R.id.btnSortieSearch:
					// recherche
					action = new SortieSearchActionCtrl(generalHandler, context, inflater);
					break;
				}
				if (action != null) {
					// Every menu choice replaces the action in the same "tab_sortie" tab.
					// SortieSearchActionCtrl uses this key too.
					generalHandler.changeCurrentAction("tab_sortie",  action);
				}
			}
		};
		return clickAction;
	}
}
