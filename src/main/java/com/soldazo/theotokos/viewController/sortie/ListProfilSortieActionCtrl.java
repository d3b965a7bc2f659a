/*
 * Shows a paged list of profiles linked to outings, with the kind of list chosen by
 * TypeListProfilSortie. startRequestList asks SortieCtrl for the next Constants.NB_ITEM_ASK
 * profiles, starting at the current list size. requestListProfilSortie appends each page and
 * refreshes the view. Tapping a row opens a profile details controller with this class as its
 * listener. That screen's friend or block changes come back through requestAmi and requestBloque,
 * which flip the flag on the row at lastIndexClicked.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.SortieCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.ctrl.dataCtrlListener.SortieCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.model.TypeListProfilSortie;
import com.soldazo.theotokos.viewController.AbstractActionView;
import com.soldazo.theotokos.viewController.AbstractListActionCtrl;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListProfilSortieActionCtrl extends AbstractListActionCtrl<Profil> implements SortieCtrlListener, ProfilCtrlListener
{
	/**
	 * Matches SortieCtrl replies to this controller; it differs from the 1021 used by
	 * DetailsSortieActionCtrl.
	 */
	private static final int listenerId = 1022;
	private static final int resource = R.layout.list_canvas;

	private ListProfilSortieActionView view = null;
	private TypeListProfilSortie typeList;

	public ListProfilSortieActionCtrl(TheotokosAppActivity.GeneralHandler gh, Context c, LayoutInflater l, TypeListProfilSortie typeListProfilSortie)
	{
		super(gh, c, l, resource);

		this.typeList = typeListProfilSortie;
		this.view = new ListProfilSortieActionView(c, l, resource, createScrollListener(), createOnItemClickListener());
	}

	@Override
	public int getListenerId()
	{
		return listenerId;
	}

	@Override
	public AbstractActionView getView()
	{
		return view;
	}

	@Override
	protected AbstractListActionView getListView()
	{
		return view;
	}

	@Override
	public String getActionTitle()
	{
		// Without a list type there is no title.
		if (typeList == null)
		{
			return null;
		}
		else
		{
			int titleId = -1;
			switch (typeList)
			{
			case sortie_orgas:
				titleId = R.string.sortie_orgas;
				break;
			case sortie_amis:
				titleId = R.string.sortie_ami;
				break;
			case sortie_voisins:
				titleId = R.string.sortie_voisin;
				break;
			}
			return context.getString(titleId);
		}
	}

	@Override
	public void requestListProfilSortie(ArrayList<Profil> listProfilAsk)
	{
		if (listProfilAsk != null)
		{
			// Pages are appended rather than replaced, so the list grows and its size becomes the
			// next offset.
			this.list.addAll(listProfilAsk);

			view.updateList(this.list);

			startDelayRefresh();
		}
		// The waiting screen closes even when the reply is null.
		closeWaitingScreen();
	}

	@Override
	public void requestAmi()
	{
		// lastIndexClicked was set in onListItemClic before the details screen opened, so the
		// change applies to that row. The flag is flipped locally without fetching again.
		Profil profil = this.list.get(lastIndexClicked);

		if (profil != null)
		{
			profil.setFriend(!profil.isFriend());
			view.updateList(this.list);
		}
	}

	@Override
	public void requestBloque()
	{
		Profil profil = this.list.get(lastIndexClicked);

		if (profil != null)
		{
			profil.setBloque(!profil.isBloque());
			view.updateList(this.list);
		}
	}

	@Override
	public void requestProfilSortieDetails(Profil profilAsk)
	{
		// ne sert a rien ici
	}

	@Override
	public void requestGetBloque(boolean bloque)
	{
		// ne sert a rien ici
	}

	@Override
	public void requestDetailsProfil(Profil profil)
	{
		// ne sert a rien ici
	}

	@Override
	public void requestHeart()
	{
		// ne sert a rien ici
	}

	@Override
	public void requestSelect()
	{
		// ne sert a rien ici
	}

	@Override
	public void requestInscription()
	{
		// ne sert a rien ici
	}

	@Override
	public void resquestFinishedWithError(HttpManagerException e, int listenerId)
	{
		super.resquestFinishedWithError(e, listenerId);
	}

	@Override
	protected void startRequestList()
	{
		// Paging offset: with 40 profiles loaded, the next request starts at 40.
		int index = this.list.size();

		SortieCtrl ctrl = SortieCtrl.getInstance();

		ctrl.setListener(this);
		ctrl.getListProfilSortie(this.typeList, index, Constants.NB_ITEM_ASK, listenerId);
	}

	@Override
	public void requestListSorties(ArrayList<Sortie> listSortiesAsk)
	{
		// ne sert a rien ici
	}

	@Override
	protected void onListItemClic(int indexItem)
	{
		final Profil profil = this.list.get(indexItem);

		if (profil != null)
		{
			DetailsProfilSortieActionCtrl detailsProfil = new DetailsProfilSortieActionCtrl(generalHandler, context, inflater);
			detailsProfil.setProfil(profil);
			// Makes the details screen's friend and block replies reach requestAmi and
			// requestBloque here.
			detailsProfil.setListener(this);

			lastIndexClicked = indexItem;

			generalHandler.changeCurrentAction("tab_sortie", detailsProfil);
		}
	}

    @Override
    public void requestSortie(Sortie sortieAsk)
    {
        // ne sert a rien ici
    }

    @Override
    public void requestListProfil(ArrayList<Profil> listProfilAsk)
    {
        // ne sert a rien ici        
    }
}
