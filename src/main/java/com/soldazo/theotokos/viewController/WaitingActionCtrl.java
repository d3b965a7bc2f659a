/*
 * Shows a waiting screen: the controller builds a WaitingActionView from the waiting layout, and
 * setTextAndProgress pushes a message and an optional progress indicator into it.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;

public class WaitingActionCtrl extends AbstractActionCtrl 
{

	/**
	 * Returned by getListenerId; each controller in these files carries its own value.
	 */
	private static final int listenerId = 1003;
	private static final int resource = R.layout.waiting;

	private WaitingActionView view = null;

	public WaitingActionCtrl(TheotokosAppActivity.GeneralHandler handler, Context context, LayoutInflater inflater)
	{
		super(handler, context, inflater, resource);
		this.view = new WaitingActionView(context, inflater, resource);
	}
	
	/**
	 * The message is always made visible; only the progress bar's visibility follows the argument.
	 */
	public void setTextAndProgress(String text, boolean progressVisible)
	{
		this.view.setTextMessage(text);
		this.view.setTextVisible(true);
		this.view.setProgressVisible(progressVisible);
	}

	/**
	 * A change in connection state needs no work on this screen.
	 */
	@Override
	public void isConnect(boolean isConnect) {

	}
	
	@Override
	public int getListenerId() 
	{
		return listenerId;
	}


	@Override
	public AbstractActionView getView() 
	{
		return this.view;
	}

	@Override
	public String getActionTitle() 
	{
		return null;
	}
}
