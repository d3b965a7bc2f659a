/*
 * Fills the mail reading layout from a Mail and manages its reply button. fillView writes the
 * category, the sender line, a French-formatted date and the subject, then rebuilds the scrolling
 * content area on each call. The controller wires the reply listener once through setListeners and
 * toggles the button's visibility with setButtonReplyEnabled.
 */
package com.soldazo.theotokos.viewController.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldazo.theotokos.Constants;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.Mail;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DetailsMailActionView extends AbstractActionView{

	public DetailsMailActionView(Context context, LayoutInflater inflater, int resource) {
		super(context, inflater, resource);
	}
	
	public void fillView(Mail mail, int codeBox){
		TextView rubView = (TextView)findViewById(R.id.mailReadRub);
		TextView expViewLabel = (TextView)findViewById(R.id.mailReadExpLabel);
		TextView expView = (TextView)findViewById(R.id.mailReadExp);
		TextView dateView = (TextView)findViewById(R.id.mailReadDate);
		TextView subjectView = (TextView)findViewById(R.id.mailReadSubject);
		
		rubView.setText(mail.getStringFlag());
		
		// Inbox mail shows only the name under the 'from' label; other boxes show name, location
		// and the getCp value, joined by commas.
		if(codeBox == Constants.CODE_INBOX){
			expViewLabel.setText(context.getString(R.string.mail_from));
			expView.setText(mail.getExp().getName());
		}else{
			expViewLabel.setText(context.getString(R.string.mail_to));
			expView.setText(mail.getExp().getName()+", "+mail.getExp().getLocation()+", "+mail.getExp().getCp());
		}
		// HH is the hour of day from 0 to 23, so midnight prints as 00h.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy '\u00e0' HH'h'mm",Locale.FRENCH);
		// For example, day 5 of month 3 at 9:07 prints as 05/03/yyyy à 09h07, after the sent
		// label.
		dateView.setText(context.getString(R.string.mail_sent)+" "+dateFormat.format(mail.getDateReception()));
		subjectView.setText(mail.getSubject());
		
		ScrollView scrollContentView = (ScrollView)findViewById(R.id.mailReadScrollContent);
		// Cleared first because a ScrollView holds a single child and fillView may run again on
		// the same view.
		scrollContentView.removeAllViews();
		// Content from profile id 1 is rendered as HTML in a WebView; other content is shown as
		// plain dark gray text.
		if(mail.getExp().getIdProfil() == 1){
			WebView webContentView = new WebView(context); 
			scrollContentView.addView(webContentView);
			webContentView.loadDataWithBaseURL("", mail.getContent(), "text/html", "UTF-8", "");
		}else{
			TextView textContentView = new TextView(context);
			textContentView.setTextColor(getResources().getColor(R.color.dark_gray));
			textContentView.setText(mail.getContent());
			scrollContentView.addView(textContentView);
		}
	}
	
	
	/**
	 * Set the listener to the btn "reply"
	 * @param onClickListener
	 */
	public void setListeners(View.OnClickListener onClickListener){
		Button btnReply = (Button) findViewById(R.id.mailReadBtnReply);
		btnReply.setOnClickListener(onClickListener);
	}

	/**
	 * Show or hide the button "reply"
	 * @param enabled
	 */
	public void setButtonReplyEnabled(boolean enabled){
		Button btnReply = (Button) findViewById(R.id.mailReadBtnReply);
		// GONE rather than INVISIBLE, so the hidden button takes no layout space.
		if(enabled)
			btnReply.setVisibility(View.VISIBLE);
		else
			btnReply.setVisibility(View.GONE);
	}
}
