/*
 * Renders a profile's details and skill list. Field initializers find the details block and its
 * write and block buttons, and the constructor wires both buttons to the controller's single
 * listener. fillViews writes the picture, name, age, town, status, religion and last connection.
 * setBtnBloqueState swaps the block button's image, and setComp or setNoCompetence rebuild the
 * skills container.
 */
package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.httpmanager.PictureLoader;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.Enumeration;
import java.util.Hashtable;

public class DetailsProfilEntraideActionView extends AbstractActionView
{
	/**
	 * Field initializers run after the super constructor returns, so the layout is already
	 * inflated when these lookups happen.
	 */
	private View layoutDetailsProfil = this.findViewById(R.id.ped_details_profil);
	private ImageButton btnWrite = (ImageButton)layoutDetailsProfil.findViewById(R.id.cdp_BtnWrite);
	private ImageButton btnBloque = (ImageButton)layoutDetailsProfil.findViewById(R.id.cdp_BtnBloque);
	
	private LinearLayout layoutComp = null;
	
	public DetailsProfilEntraideActionView(Context context, LayoutInflater inflater, int resource, View.OnClickListener onClickListener)
	{
		super(context, inflater, resource);

		this.btnWrite.setOnClickListener(onClickListener);
		this.btnBloque.setOnClickListener(onClickListener);
		
		this.layoutComp = (LinearLayout)this.findViewById(R.id.ped_competences);
	}

	
	public void fillViews(Profil profil) 
	{
		ImageView picture = (ImageView)layoutDetailsProfil.findViewById(R.id.cdp_image);
		int defaultImg = R.drawable.profil_f;
		// The default drawable is female unless the gender is male; PictureLoader receives it
		// together with the profile's picture reference.
		if(profil.getGender() == GenderEnum.male)
		{
			defaultImg = R.drawable.profil_h;
		}

		new PictureLoader(defaultImg, picture, profil.getPicture(), this.context);

		TextView nameTxV = (TextView)layoutDetailsProfil.findViewById(R.id.cdp_name);
		nameTxV.setText(profil.getName());

		TextView ageTxV = (TextView)layoutDetailsProfil.findViewById(R.id.cdp_age);
		// Age is followed by the profil_years string: age 34 gives "34 " and then that text.
		ageTxV.setText(profil.getAge() + " " + context.getString(R.string.profil_years));

		TextView villeTxV = (TextView)layoutDetailsProfil.findViewById(R.id.cdp_ville);
		villeTxV.setText(profil.getLocation());

		TextView statutTxV = (TextView)layoutDetailsProfil.findViewById(R.id.cdp_statut);
		statutTxV.setText(profil.getStatut());

		TextView religionTexV = (TextView)layoutDetailsProfil.findViewById(R.id.cdp_religion);
		religionTexV.setText(profil.getReligion());

		TextView lastConnTxV = (TextView)layoutDetailsProfil.findViewById(R.id.cdp_lastConn);
		// The last connection uses simpleDateFormatHM, inherited from AbstractActionView.
		lastConnTxV.setText(simpleDateFormatHM.format(profil.getLastConnection()));
	}

	public void setBtnBloqueState(boolean bloque)
	{
		if(bloque)
		{
			this.btnBloque.setImageResource(R.drawable.btn_bloque_in);
		}
		else
		{
			this.btnBloque.setImageResource(R.drawable.btn_bloque_out);
		}
	}

	public void setNoCompetence()
	{
		// Clearing first means repeated calls leave exactly one placeholder.
		this.layoutComp.removeAllViews();
		
		TextView noComp = (TextView)inflater.inflate(R.layout.include_entraide_no_comp, null);
		this.layoutComp.addView(noComp);
	}

	public void setComp(Hashtable<String, String> competences)
	{
		// Removes the placeholder or earlier rows so that rows are not stacked when new details
		// arrive.
		this.layoutComp.removeAllViews();

		Enumeration<String> categComps = competences.keys();
		// One inflated row for each category key, labelled "category :" with its skills text; rows
		// follow Hashtable key order, which is neither insertion nor alphabetical order.
		while(categComps.hasMoreElements())
		{
			String categ = categComps.nextElement();

			LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.include_entraide_comp, null);

			TextView categTxv = (TextView)layout.findViewById(R.id.include_entraide_categ_comp);
			categTxv.setText(categ +" :");

			TextView compsTxV = (TextView)layout.findViewById(R.id.include_entraide_comps);
			compsTxV.setText(competences.get(categ));

			this.layoutComp.addView(layout);
		}
	}

}
