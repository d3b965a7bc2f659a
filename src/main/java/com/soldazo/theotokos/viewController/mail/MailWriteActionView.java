/*
 * Wraps the mail_write layout: a subject field, a content field and a send button whose click
 * handler is supplied by the controller through setListeners. The getters return the fields'
 * current text, so the controller reads the values at send time rather than keeping copies.
 */
package com.soldazo.theotokos.viewController.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.viewController.AbstractActionView;

public class MailWriteActionView extends AbstractActionView {
	private EditText contentText = null;
	private EditText subjectText;
	private Button btnSend;
	public MailWriteActionView(Context context,LayoutInflater inflater,int resource) 
	{
		super(context, inflater, resource);
		contentText = (EditText) findViewById(R.id.mail_write_content);
		subjectText = (EditText) findViewById(R.id.mail_write_subject);
		btnSend = (Button) findViewById(R.id.mail_write_btn);
		// Tapping anywhere in this container moves focus to the content field and asks the input
		// method to show the keyboard, so the body can be reached from outside the text box
		// itself.
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.relative2);
		parent.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				contentText.requestFocus();
				InputMethodManager imm = (InputMethodManager) MailWriteActionView.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	public void setSubject(String string)
	{
		subjectText.setText(string);
	}
	public void setContent(String str)
	{
		contentText.setText(str);
	}

	public void setListeners(View.OnClickListener onClickListener) 
	{
		btnSend.setOnClickListener(onClickListener);
	}
	public String getSubject()
	{
		return subjectText.getText().toString();
	}
	public String getContent()
	{
		return contentText.getText().toString();
	}
	public void dismissKeyboard()
	{
		// Only the content field is passed to dismissKeyBoard.
		if(contentText != null)
			dismissKeyBoard(contentText);
	}
}
