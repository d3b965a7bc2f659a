/*
 * Binds the shared list layout to a MailAdapter for the mail list controller. The constructor
 * attaches the caller's scroll and item-click listeners to the list. updateList creates the
 * adapter on its first call; later calls hand the list to that adapter and notify it.
 */
package com.soldazo.theotokos.viewController.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.adapter.MailAdapter;
import com.soldazo.theotokos.model.Mail;
import com.soldazo.theotokos.viewController.AbstractListActionView;

import java.util.ArrayList;

public class ListMailActionView extends AbstractListActionView{
	
	private ListView listView;
	private MailAdapter mailAdapter;
	
	public ListMailActionView(Context context, LayoutInflater inflater, int resource,
			AbsListView.OnScrollListener onScrollListener,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context, inflater, resource);

		//Set the listeners of the list
		listView = (ListView)findViewById(R.id.common_list);
		listView.setOnScrollListener(onScrollListener);
		listView.setOnItemClickListener(onItemClickListener);
	}
	
	
	public void updateList(ArrayList<Mail> listMail){
		// Until the first updateList call, getAdapter returns null.
		if(mailAdapter == null){
			//First time: create the adapter and link it to the listView
			mailAdapter = new MailAdapter(context, listMail);
			listView.setAdapter(mailAdapter);
		}else{	
			//Update the adapter and notify it
			mailAdapter.updateList(listMail);
			// Without this notification the ListView would keep showing the old rows.
			mailAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public BaseAdapter getAdapter() {
		return mailAdapter;
	}

}
