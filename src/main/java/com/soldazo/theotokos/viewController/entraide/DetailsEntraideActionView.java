/*
 * Binds one Entraide into the details layout. The constructor attaches the caller's click listener
 * to the organiser block. fillViews writes the title, the start and end dates, the town and postal
 * code, an author pictogram and label, and the HTML description.
 */
package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.viewController.AbstractActionView;

public class DetailsEntraideActionView extends AbstractActionView 
{	
	
	public DetailsEntraideActionView(Context context, LayoutInflater inflater, int resource, View.OnClickListener onClickListener) 
	{
		super(context, inflater, resource);
		
		View v = this.findViewById(R.id.entraide_d_btnOrga);
		v.setOnClickListener(onClickListener);
	}

	public void fillViews(Entraide entraide, boolean userIsOrga) 
	{
		TextView titleTxV = (TextView)this.findViewById(R.id.entraide_d_title);
		titleTxV.setText(entraide.getTitre());
		
		TextView dateDebTxV = (TextView)this.findViewById(R.id.entraide_d_dateDeb);
		// simpleDateFormat comes from AbstractActionView, so both dates use the same shared
		// format.
		dateDebTxV.setText(simpleDateFormat.format(entraide.getDateDebut()));
		
		TextView dateFinTxV = (TextView)this.findViewById(R.id.entraide_d_dateFin);
		dateFinTxV.setText(simpleDateFormat.format(entraide.getDateFin()));
		
		TextView adresseTxV = (TextView)this.findViewById(R.id.entraide_d_adresse);
		// Town and postal code are joined by a comma: town Lyon and code 69000 show as "Lyon,
		// 69000".
		adresseTxV.setText(entraide.getTown() + ", " + entraide.getCp());

		View view = this.findViewById(R.id.entraide_d_btnOrga);

		// The pictogram and label are looked up inside the organiser block, not in the whole
		// layout.
		ImageView imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
		// Any gender other than male gets the female pictogram.
		if(entraide.getProfilAuteur().getGender() == GenderEnum.male)
		{
			imgPicto.setImageResource(R.drawable.profil_h);
		}
		else
		{
			imgPicto.setImageResource(R.drawable.profil_f);
		}
		
		TextView organiserTxV = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
		
		if(userIsOrga)
		{
			// On the user's own entraide the label reads "Moi" instead of the author's name.
			organiserTxV.setText("Organisateur : Moi");
		}
		else
		{
			organiserTxV.setText("Organisateur : " + entraide.getProfilAuteur().getName());
		}
				
		WebView descriptionWV = (WebView)this.findViewById(R.id.entraide_d_description);
		// The description is shown as HTML markup from the string itself, with empty base and
		// history URLs and UTF-8 encoding.
		descriptionWV.loadDataWithBaseURL("", entraide.getDescription(), "text/html", "UTF-8", "");

	}

}
