/*
 * Wraps the shared list layout for outings. The constructor finds the list widget and attaches the
 * scroll and click listeners supplied by the controller. updateList binds the outing list to a
 * SortieAdapter.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.adapter.SortieAdapter;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListSortieActionView extends AbstractListActionView{

	private SortieAdapter sortieAdapter= null;
	private ListView listView = null;
	

	public ListSortieActionView(Context context, LayoutInflater inflater, int resource, AbsListView.OnScrollListener  onScrollListener, AdapterView.OnItemClickListener  onItemClickListener){
		super(context, inflater, resource);
		
		listView = (ListView)findViewById(R.id.common_list);
		
		listView.setOnScrollListener(onScrollListener);
		listView.setOnItemClickListener(onItemClickListener);
		
	}
	
	/**
	 * Mise à jour de la liste de sorties à afficher
	 * @param listSortie Liste de sorties à ajouter à afficher
	 */
	
	public void updateList(ArrayList<Sortie> listSortie){
		
		// The first call creates the adapter and attaches it; later calls swap in the list and
		// notify, so the widget keeps its adapter. getAdapter returns null until the first update.
		if (sortieAdapter == null){
			sortieAdapter = new SortieAdapter(context, listSortie, R.layout.basic_sortie);
			listView.setAdapter(sortieAdapter);
		}else{
			sortieAdapter.setList(listSortie);
			sortieAdapter.notifyDataSetChanged();
		}
		
	}


	@Override
	public BaseAdapter getAdapter() {
		return sortieAdapter;
	}

}
