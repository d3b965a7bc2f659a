/*
 * Binds the list of profiles to the shared list layout and refreshes it with data from the
 * controller. The scroll and item-click listeners are attached at construction. The adapter is
 * created on the first updateList call and reused for every later refresh, including redraws after
 * a blocked flag changes.
 */
package com.soldazo.theotokos.viewController.entraide;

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

public class ListProfilEntraideActionView extends AbstractListActionView {

	private CommonProfilAdapter adapter = null;
	private ListView listView = (ListView)findViewById(R.id.common_list);
	
	public ListProfilEntraideActionView(Context context,
										LayoutInflater inflater, 
										int resId,
										AbsListView.OnScrollListener onScrollListener,
										AdapterView.OnItemClickListener onItemClickListener) {
		super(context, inflater, resId);
		
		listView.setOnScrollListener(onScrollListener);
		listView.setOnItemClickListener(onItemClickListener);
	}

	public void updateList(ArrayList<Profil> list) {
		// The first call creates and attaches the adapter; later calls replace its list and notify
		// so the rows redraw in place.
		if(adapter == null)
		{
			adapter = new CommonProfilAdapter(context, list, R.layout.basic_common_profil);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public BaseAdapter getAdapter() {
		// Null until updateList has been called once.
		return adapter;
	}
}
