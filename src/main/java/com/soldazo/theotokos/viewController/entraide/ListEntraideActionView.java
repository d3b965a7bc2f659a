/*
 * Binds the list of help entries to the shared list layout and refreshes it when the controller
 * passes new data. The scroll and item-click listeners come from the controller at construction.
 * The adapter is created on the first updateList call and reused afterwards.
 */
package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.adapter.EntraideAdater;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListEntraideActionView extends AbstractListActionView {

	private ListView listView = (ListView)findViewById(R.id.common_list);
	private EntraideAdater entraideAdapter = null;
	
	public ListEntraideActionView(Context context,
								  LayoutInflater inflater, 
								  int resId,
								  AbsListView.OnScrollListener onScrollListener,
								  AdapterView.OnItemClickListener onItemClickListener) {
		super(context, inflater, resId);
		listView.setOnScrollListener(onScrollListener);
		listView.setOnItemClickListener(onItemClickListener);
	}
	
	public void updateList(ArrayList<Entraide> list) {
		// The first result creates and attaches the adapter; later results only swap its list and
		// notify, keeping the adapter instance the same.
		if(entraideAdapter == null)
		{
			entraideAdapter = new EntraideAdater(context, list, R.layout.basic_entraide);
			listView.setAdapter(entraideAdapter);
		}
		else
		{
			entraideAdapter.setList(list);
			entraideAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public BaseAdapter getAdapter() {
		// Returns null until the first updateList call.
		return entraideAdapter;
	}
}
