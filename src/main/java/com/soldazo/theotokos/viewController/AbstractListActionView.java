/*
 * A list screen view whose subclass supplies the adapter. taskRefreshList waits about one second
 * off the UI thread, then tells the adapter that its data changed.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class AbstractListActionView extends AbstractActionView {

	public AbstractListActionView(Context context, LayoutInflater inflater, int id) {
		super(context, inflater, id);
	}
	




	public abstract BaseAdapter getAdapter();


	/**
	 * Pour attendre quelques instants sur le telephone et refresh la liste
	 */
	public void taskRefreshList() {
		try {
		// A new task is built on every call, since an AsyncTask can run only once. onPostExecute
		// runs on the UI thread, which is where the adapter is notified.
		AsyncTask<Integer,Integer,Integer> taskRefresh = 
				new AsyncTask<Integer, Integer, Integer>() {
	
					protected Integer doInBackground(Integer... params) {
						
						try {
							// params[0] is the delay in milliseconds (1000 from execute); the
							// other two arguments are not read. If the sleep is interrupted, the
							// refresh simply happens earlier.
							Thread.sleep(params[0] );
						} catch (Exception e) {
							
						}
						return null;
					}
	
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);
						
						BaseAdapter adapter = getAdapter();
						// With no adapter yet, the refresh is skipped.
						if(adapter != null)
						adapter.notifyDataSetChanged();
					};
					
					
			};
	
			taskRefresh.execute( 1000, 0, 0);
		} catch (Exception e) {
		
		}
	}

}
