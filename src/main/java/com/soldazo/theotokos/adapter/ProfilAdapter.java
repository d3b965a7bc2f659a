/*
 * Fills one profile row: the photo view first gets the atout-coeur drawable or none, then is
 * handed to PictureLoader with a gender placeholder. Name, age with a localized unit, location and
 * the last visit date follow, and the online, heart, select and blocked icons are each made
 * VISIBLE or GONE. dateHMFormat is not declared here and comes from AbstractBaseAdapter.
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

public class ProfilAdapter extends AbstractBaseAdapter<Profil> {

	public ProfilAdapter(Context context, ArrayList<Profil> listProfils,
			int resourceLaout) {
		super(context, listProfils, resourceLaout);
	}

	@Override
	protected void bindView(int position, View view) {
		Profil profil = getItem(position);
		if (profil != null) {
			// ImageView
			ImageView imageView = (ImageView) view.findViewById(R.id.basicProfilPhoto);
			// Setting null when the flag is off clears a drawable left from an earlier bind of the
			// same view.
			if (profil.isAtoutCoeur()) {
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.profil_atoutcoeur));
			} else {
				imageView.setImageDrawable(null);
			}
			
			// PictureLoader
			int defaultImg;
			if (profil.getGender() == GenderEnum.male) {
				defaultImg = R.drawable.profil_h;
			} else {
				defaultImg = R.drawable.profil_f;
			}
			// PictureLoader targets the same view that just received the atout-coeur drawable,
			// after that drawable is set.
			new PictureLoader(defaultImg, imageView, profil.getPicture(), context);
			
			// age
			String age;
			// The unit comes from a string resource, so an age of 25 with common_year set to "ans"
			// shows "25 ans".
			age = profil.getAge() + " " + context.getResources().getString(R.string.common_year);

			// basicProfilName
			TextView nameView = (TextView) view.findViewById(R.id.BasicProfilName);
			nameView.setText(profil.getName());
			
			// basicProfilAge
			TextView ageView = (TextView) view.findViewById(R.id.basicProfilAge);
			ageView.setText(age);
			
			// basicProfilLocation
			TextView villeView = (TextView) view.findViewById(R.id.basicProfilLocation);
			villeView.setText(profil.getLocation());

			// basicProfilVisite
			TextView visiteUserLabel = (TextView) view.findViewById(R.id.basicProfilVisite);
			TextView visiteUserValue = (TextView) view.findViewById(R.id.basicProfilVisiteValue);
			// A null visit date hides both the label and the value; otherwise both are shown again
			// and the value is formatted with dateHMFormat.
			if (profil.getVisiteUser() == null) {
				visiteUserLabel.setVisibility(View.GONE);
				visiteUserValue.setVisibility(View.GONE);
			} else {
				visiteUserLabel.setVisibility(View.VISIBLE);
				visiteUserValue.setVisibility(View.VISIBLE);
				visiteUserValue.setText(dateHMFormat.format(profil.getVisiteUser()));
			}
			
			// basicProfilImgOnline
			ImageView onlineImgView = (ImageView) view.findViewById(R.id.basicProfilImgOnline);
			// Each icon is set on both branches so a reused view never keeps a flag from another
			// profile.
			if (profil.isOnLine()) {
				onlineImgView.setVisibility(View.VISIBLE);
			} else {
				onlineImgView.setVisibility(View.GONE);
			}
			
			// basicProfilImgHeart
			ImageView img = (ImageView) view.findViewById(R.id.basicProfilImgHeart);
			if (profil.isHeart()) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
			
			// basicProfilImgSelect
			img = (ImageView) view.findViewById(R.id.basicProfilImgSelect);
			if (profil.isSelect()) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}

			// basicProfilImgBloque
			img = (ImageView) view.findViewById(R.id.basicProfilImgBloque);
			if (profil.isBloque()) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
		}
	}

}
