/*
 * A LinearLayout that inflates a layout resource as its only child. It gives subclasses French
 * date formats, a one-off OK dialog, a confirm dialog that can be closed later, and a way to hide
 * the keyboard. Only the confirm dialog is kept in a field, so closeAlert never affects dialogs
 * opened by showMessage.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldazo.theotokos.AlertDialogCustom;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Vue d'une controlleur action qui ne contient pas de liste
 * 
 */
public class AbstractActionView extends LinearLayout{

	
	protected Context context;
	protected LayoutInflater inflater;
	protected SimpleDateFormat simpleDateFormat;
	protected SimpleDateFormat simpleDateFormatHM;
	
	
	/**
	 * Holds the last confirm dialog; it is reset to null after closing, so a second closeAlert
	 * does nothing.
	 */
	private AlertDialogCustom alert = null;
	
	
	public AbstractActionView(Context context, LayoutInflater inflater, int resource) {
		super(context);
		
		this.context = context;
		this.inflater = inflater;
		
		simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);
		// The quoted h is a literal, so hours and minutes are separated by the letter h.
		simpleDateFormatHM = new SimpleDateFormat("dd/MM/yyyy HH'h'mm" , Locale.FRENCH);
		
		View view = inflater.inflate(resource, null);
		addView(view);
	}

	
	
	public void showMessage(String message){
		// This local shadows the field, so closeAlert cannot dismiss this dialog.
		AlertDialogCustom alert = new AlertDialogCustom(context);
		alert.setOkDialogNoTitle(message);
		alert.show();
	}
	
	public void showMessageConfirmDialog(String message, String btnText, OnClickListener onClickListener){
		alert = new AlertDialogCustom(context);
		alert.setConfirmDialog(message, btnText, onClickListener);
		alert.show();
	}
	
	public void closeAlert(){
		if(alert != null){
			alert.closeDialog();
			alert = null;
		}
	}
	
	
	protected void dismissKeyBoard(EditText editText){
		//Dismiss keyboard
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flags value of 0 requests no special hide behaviour.
		m.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
