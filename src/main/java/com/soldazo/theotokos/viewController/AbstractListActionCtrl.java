package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;

import java.util.ArrayList;

/**
 * Base d'un controlleur d'action qui possede une liste avec load more.
 * 
 *
 * @param <T>
 */
public abstract class AbstractListActionCtrl<T> extends AbstractActionCtrl{
	
	
	
	
	/**
	 * index du dernier update.
	 */
	protected int lastRequestStart = -1;
	
	/**
	 * Index du dernier item clicke
	 */
	protected int lastIndexClicked = -1;
	
	
	private boolean firstLoad = true;
	
	
	protected ArrayList<T> list = new ArrayList<T>();
	
	
	
	
	public AbstractListActionCtrl(TheotokosAppActivity.GeneralHandler handler, Context context, LayoutInflater inflater,
			int resource) {
		super(handler, context, inflater, resource);
		
		showWaitingScreen = true;
	}

	
	
	
	/**
	 * Commencer une requette pour mettre a jour la liste.
	 * Usualy called when viewDidLoad()
	 */
	protected abstract void startRequestList();
	
	
	
	protected abstract AbstractListActionView getListView();
	
	
	
	/**
	 * A coder dans les controller du view
	 * @param indexItemClicked
	 */
	protected abstract void onListItemClic(int indexItemClicked);
	
	

	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
		
		startRequestList();
	}
	
	
	
	@Override
	public void resquestFinishedWithError(HttpManagerException e, int listenerId) {
		
		super.resquestFinishedWithError(e, listenerId);
		
		
		if(list.size() == 0 && e.getCodeReturn() == ReturnCodeConstants.RC_NO_RESULT )
			generalHandler.setWaitingTextAndProgress(context.getString(R.string.w_empty_liste),false);
		else if(e.getCodeReturn() != ReturnCodeConstants.RC_USER_NOT_CONNECTED)
			closeWaitingScreen();
	}
	
	
	
	
	
	protected AbsListView.OnScrollListener createScrollListener(){
		AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,	int totalItemCount) {
				if(list == null)
					return ;
				
				// A fling can jump past the row that is 10 before the end, and with more than 10
				// rows on screen that row is never first. So any first row from there on, or the
				// last row showing, asks once per page for the next one.
				if(firstVisibleItem >= list.size() - Math.max(Constants.NB_ROW_BEFORE_END_OF_LIST, visibleItemCount) ){
					if(list.size() - Constants.NB_ROW_BEFORE_END_OF_LIST > lastRequestStart ){
						startRequestList();
						lastRequestStart = list.size() - Constants.NB_ROW_BEFORE_END_OF_LIST;
					}
				}
			}
		};
		return scrollListener;
	}
	
	
	
	protected AdapterView.OnItemClickListener createOnItemClickListener(){
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			
			/**
			 * item clicked
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				//lancer le controller de la page 
				onListItemClic(position);
			}
		};
		
		return onItemClickListener;
	}
	
	
	
	protected void startDelayRefresh(){
		if(firstLoad){
			firstLoad = false;
			getListView().taskRefreshList();
		}
	}
	
	
	
	@Override
	public void isConnect(boolean connect) {
		if(connect)
			startRequestList();
	}
}
