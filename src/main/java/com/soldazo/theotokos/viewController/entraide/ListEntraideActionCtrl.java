/*
 * Shows a paged list of help entries whose source depends on the TypeListEntraide mode given at
 * construction. Each page request is chosen in startRequestList, and its result arrives in
 * requestListEntraide. There it is appended to the inherited list, and the view is refreshed with
 * the whole list. A tap on an entry opens its details screen in "tab_entraide". The title also
 * follows the mode.
 */
package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.EntraideCtrl;
import com.soldazo.theotokos.ctrl.EntraideSearchCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.EntraideCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.ProfilEntraide;
import com.soldazo.theotokos.model.TypeEntraide;
import com.soldazo.theotokos.model.TypeListEntraide;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.AbstractListActionCtrl;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListEntraideActionCtrl extends AbstractListActionCtrl<Entraide>
										    implements EntraideCtrlListener {
	private static final int resource = R.layout.list_canvas;
	private static final int listenerId = 1009;
	
	private ListEntraideActionView view = null;
	
	/**
	 * Profile whose entries are listed in entraide_user mode; setIdProfilList must be called
	 * before the first request in that mode, otherwise -1 is sent.
	 */
	private long idProfilList = -1;
	
	private TypeListEntraide typeList;
	
	public ListEntraideActionCtrl(TheotokosAppActivity.GeneralHandler handler, Context context,
			LayoutInflater inflater, TypeListEntraide typeList) {
		super(handler, context, inflater, resource);
		
		this.typeList = typeList;

		view = new ListEntraideActionView(context,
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
	public void requestListEntraide(ArrayList<Entraide> listEntraideAsk) {
		// A null result appends nothing, but the waiting screen is still closed so the list does
		// not stay blocked.
		if(listEntraideAsk!=null)
		{
			list.addAll(listEntraideAsk);
			// The full accumulated list is passed, not only the new page, because the view swaps
			// the adapter's list wholesale.
			view.updateList(list);
		}
		closeWaitingScreen();
	}

	@Override
	public void requestDetailsProfilEntraide(ProfilEntraide profil) {}

	@Override
	public void requestListProfil(ArrayList<Profil> listProfilAsk) {}

	@Override
	public void requestEntraide(Entraide entraideAsk) {}

	@Override
	public void resquestFinishedWithError(HttpManagerException e, int listenerId) {
		super.resquestFinishedWithError(e, listenerId);
	}

	@Override
	protected void startRequestList() {
		// The offset is the number of items already loaded. With pages of 20, the
		// third request asks from 40.
		int start = list.size();
		
		EntraideCtrl c = EntraideCtrl.getInstance();
		// The data controller is a shared singleton, so the listener is re-pointed at this
		// controller before every request; the result goes to whichever controller asked last.
		c.setListener(this);
		switch (typeList) {
		case entraide_new:
			c.getListEntraide(start, Constants.NB_ITEM_ASK, listenerId);
			break;
			
		case entraide_offre:
			c.getListEntraideByType(TypeEntraide.Offre, start, Constants.NB_ITEM_ASK, listenerId);
			break;
			
		case entraide_demande:
			c.getListEntraideByType(TypeEntraide.Demande, start, Constants.NB_ITEM_ASK, listenerId);
			break;
			
		case entraide_search:
			// Search mode sends the criteria held in the search singleton, which the search form
			// fills.
			EntraideSearchCtrl s = EntraideSearchCtrl.getInstance();
			s.setListener(this);
			s.getRechercheEntraides(start, Constants.NB_ITEM_ASK, listenerId);
			break;
			
		case entraide_user:
			c.getListEntraideByUser(idProfilList, start, Constants.NB_ITEM_ASK, listenerId);
			break;
		
		default:
			break;
		}
		
	}

	@Override
	protected void onListItemClic(int indexItem) {
		
		// indexItem is a position in the accumulated list, so items keep their order across
		// appended pages.
		Entraide entraide = list.get(indexItem);
		
		if(entraide!=null)
		{
			DetailsEntraideActionCtrl action = new DetailsEntraideActionCtrl(generalHandler, context, inflater);
			action.setEntraide(entraide);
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
		
		// A missing mode yields no title instead of a resource lookup.
		if(typeList==null) return null;
		
		int reStr = -1;
		switch (typeList) {
		case entraide_demande:
			reStr = R.string.entraide_demandes;
			break;
		
		case entraide_new:
			reStr = R.string.entraide_news;
			break;
			
		case entraide_offre:
			reStr = R.string.entraide_offres;
			break;
			
		case entraide_search:
			reStr = R.string.search_title;
			break;
			
		case entraide_user:
			reStr = R.string.entraide_userprofil;
			break;

		default:
			break;
		}
		
		return context.getString(reStr);
	}

	/**
	 * Only read in entraide_user mode.
	 */
	public void setIdProfilList(long idProfilList) {
		this.idProfilList = idProfilList;
	}

}
