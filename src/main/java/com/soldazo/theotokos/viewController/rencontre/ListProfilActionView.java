/*
 * Wraps the common_list ListView of the list layout and connects the scroll and item-click
 * listeners it is given. The adapter is created on the first updateList call. Later calls reuse it
 * by replacing its list and calling notifyDataSetChanged.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.adapter.ProfilAdapter;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListProfilActionView extends AbstractListActionView {

	private ListView listView = null;
	private ProfilAdapter profilAdapter = null;
	
	public ListProfilActionView(Context context, LayoutInflater inflater, int resource, AbsListView.OnScrollListener scrollListener, AdapterView.OnItemClickListener onItemClickListener) {
		super(context, inflater, resource);
		
		listView = (ListView) findViewById(R.id.common_list);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(onItemClickListener);
		
	}
	
	/**
	 * The first call creates the adapter with the basic_profil row layout and attaches it to the
	 * list. Later calls only swap the data and ask the list to redraw.
	 */
	public void updateList(ArrayList<Profil> listProfil) {
		if (profilAdapter == null) {
			profilAdapter = new ProfilAdapter(context, listProfil,  R.layout.basic_profil);
			listView.setAdapter(profilAdapter);
		} else {
			profilAdapter.setList(listProfil);
			profilAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public BaseAdapter getAdapter() {
		return profilAdapter;
	}

}
