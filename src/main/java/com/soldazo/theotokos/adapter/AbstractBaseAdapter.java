/*
 * Feeds an Android list from an ArrayList: count and items come from the list, and getView reuses
 * the recycled row or inflates the layout resource, then lets bindView fill it. setList only swaps
 * the reference, so a shown list changes once the caller calls notifyDataSetChanged.
 */
package com.soldazo.theotokos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists items of type T in rows inflated from one layout; subclasses bind each row in bindView.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected SimpleDateFormat dateHMFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE);
	private ArrayList<T> list;
	private LayoutInflater layoutInflater;
	private int resource;

	public AbstractBaseAdapter(Context context, ArrayList<T> list, int resource) {
		this.context = context;
		this.list = list;
		this.resource = resource;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it names a row, not an item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = layoutInflater.inflate(resource, parent, false);
		} else {
			// A recycled row still shows its previous item, so bindView has to set every view it
			// uses.
			v = convertView;
		}
		bindView(position, v);
		return v;
	}

	public void setList(ArrayList<T> list) {
		this.list = list;
	}

	protected abstract void bindView(int position, View view);
}
