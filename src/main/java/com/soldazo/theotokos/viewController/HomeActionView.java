/*
 * Home layout view. It attaches one shared click listener to four tiles and the subscription
 * button. Callers can also add overlay views on top of the parent RelativeLayout or remove them.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.soldazo.theotokos.R;

public class HomeActionView extends AbstractActionView{


	private RelativeLayout parentLayout = null;
	
	public HomeActionView(Context context, LayoutInflater inflater, int resource, OnClickListener btnsListner) {
		super(context, inflater, resource);
		
		// If the layout has no such id, this stays null and the add and remove calls do nothing.
		parentLayout = (RelativeLayout) findViewById(R.id.home_parent_layout);
		
		View view = findViewById(R.id.home_rencontre);
		view.setOnClickListener(btnsListner);
		
		view = findViewById(R.id.home_sortie);
		view.setOnClickListener(btnsListner);
		
		view = findViewById(R.id.home_entraide);
		view.setOnClickListener(btnsListner);
		
		view = findViewById(R.id.home_mail);
		view.setOnClickListener(btnsListner);
		
		Button btn = (Button) findViewById(R.id.home_btn_abo);
		btn.setOnClickListener(btnsListner);
		
	}
	
	
	
	public void addViewToParent(View view){
		if(parentLayout != null){
			parentLayout.addView(view);
			// bringToFront draws the added view above its siblings in the RelativeLayout.
			view.bringToFront();
		}
	}
	
	
	
	
	public void removeFromParent(View view){
		if(parentLayout != null){
			parentLayout.removeView(view);
		}
	}
}
