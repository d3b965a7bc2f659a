/*
 * Hosts the profile ListView, wires its scroll and item-click listeners, and creates the
 * CommonProfilAdapter on the first updateList; later calls pass the new list to the adapter and
 * notify it.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.adapter.CommonProfilAdapter;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListProfilSortieActionView extends AbstractListActionView
{
	private CommonProfilAdapter adapter = null;
	private ListView listView;

	public ListProfilSortieActionView(Context c, LayoutInflater l, int resource, AbsListView.OnScrollListener scrollListener, AdapterView.OnItemClickListener clickListener)
	{
		super(c, l, resource);

		listView = (ListView) this.findViewById(R.id.common_list);
		this.listView.setOnScrollListener(scrollListener);
		this.listView.setOnItemClickListener(clickListener);
	}

	@Override
	public BaseAdapter getAdapter()
	{
		return adapter;
	}

	public void updateList(ArrayList<Profil> list)
	{
		// getAdapter returns null until this first call creates the adapter.
		if (adapter == null)
		{
			adapter = new CommonProfilAdapter(this.context, list, R.layout.basic_common_profil);
			listView.setAdapter(adapter);
		}
		else
		{
			this.adapter.setList(list);
			this.adapter.notifyDataSetChanged();
		}
	}
}
