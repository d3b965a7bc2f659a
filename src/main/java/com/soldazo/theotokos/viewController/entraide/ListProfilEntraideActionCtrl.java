/*
 * Shows a paged list of the profiles taking part in help exchanges and keeps their blocked flag
 * current. Pages are requested with an offset equal to the number already loaded. They arrive in
 * requestListProfil and are appended to the inherited list. A tap records the item's position and
 * opens the profile details screen with this controller as its listener. When that screen reports
 * a block, requestBloque flips the flag of the recorded profile and redraws the list.
 */
package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.EntraideCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.EntraideCtrlListener;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.ProfilEntraide;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.AbstractListActionCtrl;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListProfilEntraideActionCtrl extends AbstractListActionCtrl<Profil>
										  implements EntraideCtrlListener, ProfilCtrlListener {
	private static final int resource = R.layout.list_canvas;
	private static final int listenerId = 1010;
	
	private ListProfilEntraideActionView view = null;
	
	
	public ListProfilEntraideActionCtrl(TheotokosAppActivity.GeneralHandler handler,
										Context context,
										LayoutInflater inflater) {
		super(handler, context, inflater, resource);

		view = new ListProfilEntraideActionView(context,
										  inflater,
										  resource,
										  createScrollListener(),
										  createOnItemClickListener());
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}

	@Override
	public void requestListEntraide(ArrayList<Entraide> listEntraideAsk) {}

	@Override
	public void requestDetailsProfilEntraide(ProfilEntraide profil) {}

	@Override
	public void requestEntraide(Entraide entraideAsk) {}

	@Override
	public void requestGetBloque(boolean bloque) {}
	
	@Override
	public void requestBloque() {
		// Uses the position saved when the details screen was opened, so it toggles the profile
		// that screen was showing.
		Profil p = list.get(lastIndexClicked);
		
		if(p!=null)
		{
			// Toggles rather than sets, so each block report inverts the current local state.
			p.setBloque(!p.isBloque());
			view.updateList(list);
		}
	}

	@Override
	public void requestDetailsProfil(Profil profil) {}
	
	@Override
	public void requestHeart() {}
	
	@Override
	public void requestSelect() {}

	@Override
	public void requestAmi() {}

	@Override
	public void requestListProfil(ArrayList<Profil> listProfilAsk) {
		if(listProfilAsk != null)
		{
			list.addAll(listProfilAsk);
			view.updateList(list);
			// Only reached when a page actually arrived.
			startDelayRefresh();
		}
		// Closed on both paths, including a null result.
		closeWaitingScreen();
	}

	@Override
	public void resquestFinishedWithError(HttpManagerException e, int listenerId) {
		super.resquestFinishedWithError(e, listenerId);
	}

	@Override
	protected void startRequestList() {
		
		// Offset equals the count already loaded, so each request continues where the last page
		// ended.
		int start = list.size();
		
		EntraideCtrl c = EntraideCtrl.getInstance();
		// Re-points the shared data controller at this instance before asking.
		c.setListener(this);
		c.getListProfilEntraide(start, Constants.NB_ITEM_ASK, listenerId);
		
	}

	@Override
	protected void onListItemClic(int indexItem) {
		
		Profil profil = list.get(indexItem);
		
		if(profil!=null)
		{
			DetailsProfilEntraideActionCtrl action = new DetailsProfilEntraideActionCtrl(generalHandler, context, inflater);
			action.setProfil(profil);
			// Registers this controller so that block results from the details screen come back to
			// requestBloque.
			action.setListener(this);
			// Saved before switching screens because requestBloque depends on it.
			lastIndexClicked = indexItem;
			generalHandler.changeCurrentAction("tab_entraide", action);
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
		return context.getString(R.string.entraide_orgas);
	}

}
