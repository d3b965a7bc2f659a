/*
 * Login form view. It finds the login and password fields, the keep-password checkbox and the
 * connect button, and wires one listener to the button and to two link rows. Both link rows reuse
 * one included layout, so each row is searched on its own to set its caption, align it left and
 * remove its icon. Getters read the fields and the checkbox, while initParamsConnection and the
 * enable setters let the controller drive the form.
 */
package com.soldazo.theotokos.viewController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldazo.theotokos.R;

/**
 * Vue pour le controleur LoginActionCtrl
 *
 */
public class LoginActionView extends AbstractActionView{

	
	
	private CheckBox checkKeepPwd;
	private EditText textLogin;
	private EditText textPwd;
	private Button btnConn ;
	
	
	public LoginActionView(Context context, LayoutInflater inflater, int resource, OnClickListener buttonConnectionListenner) {
		super(context,inflater,resource);
		
		// All three clickable views share this listener; the controller tells them apart by view
		// id.
		btnConn = (Button) findViewById(R.id.connexionFormBtnConn);
		btnConn.setOnClickListener(buttonConnectionListenner);
		
		checkKeepPwd = (CheckBox) findViewById(R.id.connexionFormKeepPwd);
		
		textLogin = (EditText) findViewById(R.id.connexionFormLogin);
		textPwd = (EditText) findViewById(R.id.connexionFormPwd);
		
		View view = findViewById(R.id.connexionFormLinkPwd);
		view.setOnClickListener(buttonConnectionListenner);
		// The search runs inside this row, not the whole view, because both rows hold the same
		// child ids.
		TextView text = (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText("Mot de passe oublié ?");
		
		// These new params replace the title's old ones, with the single rule of aligning it to
		// the left of its RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		text.setLayoutParams(params);
		
		ImageView img = (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		// A null drawable removes the row's pictogram.
		img.setImageDrawable(null);
		
		
		view = findViewById(R.id.connexionFormLinkRegister);
		view.setOnClickListener(buttonConnectionListenner);
		text = (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText("S'inscrire");

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		text.setLayoutParams(params);
		
		img = (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		img.setImageDrawable(null);
		
		
	}
	
	
	public boolean isKeepPwd(){
		return checkKeepPwd.isChecked();
	}

	
	public String getLogin(){
		return textLogin.getText().toString();
	}
	
	
	public String getPwd(){
		return textPwd.getText().toString();
	}
	
	
	public void initParamsConnection(String login, String pwd){
		textLogin.setText(login);
		textPwd.setText(pwd);
		
		// The box is ticked only when both values are non-empty. For example, a saved login with a
		// blank password leaves it in its layout default state.
		if(!(login.length() <= 0 || pwd.length()	<= 0)){
			checkKeepPwd.setChecked(true);
		}
	}
	
	
	public void setEnabledLogin(boolean enabled){
		if(textLogin != null)
		textLogin.setEnabled(enabled);
	}
	
	
	/**
	 * Used by the controller to block a second submit while a login is in flight.
	 */
	public void setEnabledBtnConnect(boolean enabled){
		btnConn.setEnabled(enabled);
	}
}
