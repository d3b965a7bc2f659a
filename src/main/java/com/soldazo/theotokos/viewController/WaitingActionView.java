/*
 * Finds the message text and progress bar in the inflated waiting layout once, then changes their
 * content and visibility on request.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldazo.theotokos.R;

public class WaitingActionView extends AbstractActionView 
{
		
	private TextView textMessage = null;
	private ProgressBar progressBar = null;

	public WaitingActionView(Context context, LayoutInflater inflater, int resource) 
	{
		super(context, inflater, resource);
		
		// Both lookups need the layout that the superclass constructor inflates, so they must come
		// after the super call.
		this.textMessage = (TextView)this.findViewById(R.id.waiting_text);
		this.progressBar = (ProgressBar)this.findViewById(R.id.waiting_progress);
	}
	
	public void setTextMessage(String message)
	{
		this.textMessage.setText(message);
	}
	
	public void setTextVisible(boolean visible)
	{
		if(visible == true)
		{
			this.textMessage.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE rather than INVISIBLE, so the hidden text takes no room in the layout.
			this.textMessage.setVisibility(View.GONE);
		}
	}
	
	public void setProgressVisible(boolean visible)
	{
		if(visible == true)
		{
			this.progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE also frees the bar's space, so the message can sit alone.
			this.progressBar.setVisibility(View.GONE);
		}
	}

}
