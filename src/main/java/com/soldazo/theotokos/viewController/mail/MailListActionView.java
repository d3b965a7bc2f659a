/*
 * Builds the mail menu from two included entry views, inbox and sent box, and sets each one's
 * pictogram and title in init. Both entries share one click listener supplied by the controller.
 * Only the inbox entry has a badge, updated through setBadgeValue.
 */
package com.soldazo.theotokos.viewController.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.viewController.AbstractActionView;

public class MailListActionView extends AbstractActionView{


	/*
	 * Components
	 */
	private View inboxV;
	private View sendboxV;
	private TextView badgeView;

	public MailListActionView(Context context, LayoutInflater inflater,
			int resource, View.OnClickListener onClickListener) {
		super(context, inflater, resource);
	
		//Get the component
		inboxV = findViewById(R.id.btn_inbox);
		inboxV.setOnClickListener(onClickListener);
		
		sendboxV = findViewById(R.id.btn_sendbox);
		sendboxV.setOnClickListener(onClickListener);

		// The badge is looked up inside the inbox entry, so the count shows only there.
		badgeView = (TextView)inboxV.findViewById(R.id.includeLinkCtpBadge);
		
		//Initialise this view
		init();
	}

	/**
	 * Both entries reuse the same child ids, so each lookup is scoped to its own entry view.
	 */
	private void init(){
		
		ImageView imgPicto = (ImageView)inboxV.findViewById(R.id.includeLinkCtpPicto);
		imgPicto.setImageResource(R.drawable.mail_inbox);
		TextView text = (TextView)inboxV.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.mail_inbox));
		
		ImageView imgPicto1 = (ImageView)sendboxV.findViewById(R.id.includeLinkCtpPicto);
		imgPicto1.setImageResource(R.drawable.mail_sendbox);
		TextView text1 = (TextView)sendboxV.findViewById(R.id.includeLinkCtpTitle);
		text1.setText(context.getString(R.string.mail_sendbox));
	}

	/**
	 * The controller displays the value of the tab 'Mail'.
	 * @param value
	 */
	public void setBadgeValue(int value){
    	// For example, a value of 3 shows "3", while 0 or a negative value hides the badge
    	// completely.
    	if(value > 0){
    		badgeView.setText(String.valueOf(value));
    		badgeView.setVisibility(View.VISIBLE);
    	}else{
    		badgeView.setVisibility(View.GONE);
    	}
	}
}
