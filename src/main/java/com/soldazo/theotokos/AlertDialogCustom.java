/*
 * Builds simple custom dialogs in code, without XML layouts. A set* method replaces the shared
 * root with a bordered vertical layout that holds either a centred message or a spinner with a
 * message. setButton then adds buttons to a single centred row under that content. show() wraps
 * whatever root holds at that moment in a new AlertDialog. So a set* method must come before
 * setButton and show(). The canned OK, confirm and no-permission variants add a button that
 * cancels the dialog.
 */
package com.soldazo.theotokos;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AlertDialogCustom {
	private AlertDialog.Builder builder;
	/**
	 * Stays null until show() and is put back to null by closeDialog(); isShowing() and the
	 * built-in cancel buttons read it.
	 */
	private AlertDialog alertDialog = null;
	/**
	 * Content built by the latest set* call; each set* call replaces it with a new, empty layout.
	 */
	private LinearLayout root = null;
	private LinearLayout layoutButton = null;
	private Context context;

	public AlertDialogCustom(Context context) {
		this.context = context;
	}

	private void createRoot() {
		root = new LinearLayout(context);
		// The button row belongs to the discarded root, so the next setButton builds a new one.
		layoutButton = null;
		root.setBackgroundResource(R.drawable.border_black);
		// FILL_PARENT width stretches the bordered box across the dialog; these margins are in
		// pixels.
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 5;
		layoutParams.topMargin = 5;
		layoutParams.gravity = Gravity.CENTER;
		root.setLayoutParams(layoutParams);
		root.setOrientation(LinearLayout.VERTICAL);
	};

	public boolean isShowing() {
		// False before the first show() and after closeDialog(), because there is no dialog object
		// then.
		return (alertDialog == null) ? false : alertDialog.isShowing();
	}

	public void show() {		
		// A new AlertDialog is built on every call from whatever root holds now, so content set
		// after show() appears only on the next show(). The previous dialog is closed and gives
		// root back, since a view can only have one parent.
		closeDialog();
		if (root.getParent() != null) {
			((ViewGroup) root.getParent()).removeView(root);
		}
		createAlert(true);
		alertDialog.show();		
	}
	
	private void createLayoutButton() {
		layoutButton = new LinearLayout(context);
		layoutButton.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;		
		layoutButton.setLayoutParams(layoutParams);
		// The row is appended after any content already in root, so it appears below the message.
		root.addView(layoutButton);
	}

	/**
	 * The first call after a set* method creates the button row inside the current root, so root
	 * must already exist; later calls reuse that row and add buttons left to right in call order.
	 */
	public void setButton(CharSequence text, View.OnClickListener listener) {
		if (layoutButton == null) {
			createLayoutButton();
		}
		// Each button is styled the same; with 5-pixel side margins, two buttons sit 10 pixels
		// apart.
		Button button = new Button(context);
		button.setBackgroundResource(R.drawable.default_button);
		button.setTextAppearance(context, R.style.default_button_text_apparence);
		
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		layoutParams.bottomMargin = 5;
		button.setLayoutParams(layoutParams);
		button.setText(text);
		button.setOnClickListener(listener);
		
		layoutButton.addView(button);
	}

	private void createAlert(boolean inverseBackgroundForced) {
		builder = new AlertDialog.Builder(context);
		// show() always passes true, and a new builder replaces the old one on each call.
		builder.setInverseBackgroundForced(inverseBackgroundForced);
		builder.setView(root);
		alertDialog = builder.create();
	}

	public void setOkDialog(String title, String message) {
	}

	/**
	 * btn1 goes on the left and btn2 on the right, because setButton adds them in call order.
	 */
	public void set2ButtonsDialogNoTitle(String message,
			String btn1, String btn2,
			View.OnClickListener btn1ActionListenner,
			View.OnClickListener btn2ActionListenner) {
		
		setDialogNoTitle(message);
		setButton(btn1, btn1ActionListenner);
		setButton(btn2, btn2ActionListenner);		
	}
	
	public void setOkDialogNoTitle(String message) {
		setDialogNoTitle(message);		
		
		// The listener reads alertDialog when the button is clicked, so it cancels whichever
		// dialog show() built most recently.
		setButton(
			context.getString(R.string.form_ok),
			new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});		
	}
		
	/**
	 * Clicking the action button only runs the caller's listener; the dialog stays open unless
	 * that listener closes it. Cancel is added second, so it sits on the right.
	 */
	public void setConfirmDialog(String message, 
			String bntActionText,
			View.OnClickListener btnActionListenner) {		
		setDialogNoTitle(message);				
		setButton(bntActionText, btnActionListenner);
		setButton(
			context.getString(R.string.form_cancel),
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();					
				}
			});
	}

	public void setDialogNoTitle(String message) {
		// Starting a new root drops the earlier message and buttons, so one instance can be reused
		// for another dialog.
		createRoot();
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutDefaultParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutDefaultParams.gravity = Gravity.CENTER;
		textLayout.setLayoutParams(layoutDefaultParams);
		TextView text = new TextView(context);
		text.setTextAppearance(context, R.style.alertDialogText);
		text.setGravity(Gravity.CENTER);
		text.setText(message);
		textLayout.addView(text);
		root.addView(textLayout);
	}

	/**
	 * Builds no button row, so the user cannot close this dialog; code must call closeDialog().
	 */
	public void setDialogIndeterminateProgress(String message) {
		createRoot();
		LinearLayout horizontalLayout = new LinearLayout(context);
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progressBar = new ProgressBar(context);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 5;
		progressBar.setLayoutParams(layoutParams);
		horizontalLayout.addView(progressBar);
		TextView text = new TextView(context);
		text.setTextAppearance(context, R.style.alertDialogText);
		text.setText(message);
		LayoutParams layoutParamsText = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsText.gravity = Gravity.CENTER;
		// A 20-pixel left margin keeps the text clear of the spinner.
		layoutParamsText.leftMargin = 20;
		text.setLayoutParams(layoutParamsText);
		horizontalLayout.addView(text);
		root.addView(horizontalLayout);
	}	

	public void setNoPermissionDialog(String message,
			final View.OnClickListener yesOnClickListenner) {		
		// "No" sits on the left and cancels the dialog; "Yes" sits on the right and runs the
		// caller's listener.
		this.set2ButtonsDialogNoTitle(message,
				context.getString(R.string.no), 
				context.getString(R.string.yes),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
					}
				},
				yesOnClickListenner);				
	}

	public void closeDialog() {
		if (alertDialog != null) {
			alertDialog.cancel();
			// Clearing the field makes isShowing() return false and stops the next show() from
			// cancelling this dialog again.
			alertDialog = null;
		}
	}

}
