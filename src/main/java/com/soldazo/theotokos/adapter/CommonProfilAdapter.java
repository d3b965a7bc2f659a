/*
 * Fills one row of a profile list from a Profil: the picture, with a placeholder chosen by gender,
 * then name, age, religion, status and town, then two icons for the blocked and friend flags. The
 * constructor only passes the list and the row layout id to AbstractBaseAdapter, and bindView is
 * the one method overridden here.
 */
package com.soldazo.theotokos.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.httpmanager.PictureLoader;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;

import java.util.ArrayList;

public class CommonProfilAdapter extends AbstractBaseAdapter<Profil> {

	public CommonProfilAdapter(Context context,
			ArrayList<Profil> listProfils, int resourceLaout) {
		super(context, listProfils, resourceLaout);
	}

	@Override
	protected void bindView(int position, View view) {
		Profil profil = getItem(position);
		// A null item leaves every child of the view exactly as it was.
		if (profil != null) {
			// common_bprofil_image
			ImageView imageV = (ImageView) view.findViewById(R.id.common_bprofil_image);
			int defaultImg;
			// Any gender other than male, null included, gets the female placeholder.
			if (profil.getGender() == GenderEnum.male) {
				defaultImg = R.drawable.profil_h;
			} else {
				defaultImg = R.drawable.profil_f;
			}
			// The PictureLoader object is not kept; only its constructor is used, given the
			// placeholder id, the target view, the picture and the context.
			new PictureLoader(defaultImg, imageV, profil.getPicture(), context);
			
			// common_bprofil_nom
			TextView nomView = (TextView) view.findViewById(R.id.common_bprofil_nom);
			nomView.setText(profil.getName());
			
			// common_bprofil_age
			TextView ageView = (TextView) view.findViewById(R.id.common_bprofil_age);
			// The suffix is fixed here, so an age of 30 always shows as "30 ans", unlike
			// ProfilAdapter, which reads the unit from a string resource.
			ageView.setText(profil.getAge() + " ans");
			
			// common_bprofil_religion
			TextView religionView = (TextView) view.findViewById(R.id.common_bprofil_religion);
			religionView.setText(profil.getReligion());
			
			// common_bprofil_statut
			TextView statutView = (TextView) view.findViewById(R.id.common_bprofil_statut);
			statutView.setText(profil.getStatut());
			
			// common_bprofil_ville
			TextView villeView = (TextView) view.findViewById(R.id.common_bprofil_ville);
			villeView.setText(profil.getLocation());
			
			// common_bprofil_imgBloque
			ImageView img = (ImageView) view.findViewById(R.id.common_bprofil_imgBloque);
			// Both icons are set to VISIBLE or GONE on every bind, so a view bound again never
			// keeps an earlier profile's state, and GONE also removes the icon's space from the
			// layout.
			if (profil.isBloque()) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
			
			// common_bprofil_imgSelect
			img = (ImageView) view.findViewById(R.id.common_bprofil_imgSelect);
			if (profil.isFriend()) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
		}
	}
}
