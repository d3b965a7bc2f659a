/*
 * Fills a profile-details screen from a Profil, wires its four action buttons and switches those
 * buttons' images to show on or off state. Every view is looked up by id in the layout inflated by
 * the parent class, so the layout resource passed to the constructor must contain all these ids,
 * or findViewById returns null and the first call on that view throws. fillViews writes the
 * profile data. setListeners and the three setXxxBtnState methods act on the buttons. They can be
 * called in any order, because each looks up its view again.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractActionView;

public class DetailsProfilActionView extends AbstractActionView {

	public DetailsProfilActionView(Context context, LayoutInflater inflater, int resource) {
		super(context, inflater, resource);
	}
	
	/**
	 * Copies each profile value into its TextView, one field at a time, with no caching of the
	 * views. Most fields are passed to setText unchanged. The exceptions are the picture marker,
	 * the age suffix, the height conversion, the hidden empty presentation and the
	 * gender-dependent label.
	 */
	public void fillViews(Profil profil) {
		
		ImageView imageView = (ImageView) findViewById(R.id.profilDetailsLPicture);
		// The picture view gets the marker drawable only when the flag is set. Otherwise its
		// drawable is cleared to null. getImageView returns this same view, so any image a caller
		// sets on it replaces this marker, and the reverse.
		if (profil.isAtoutCoeur()) {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.profil_atoutcoeur));
		} else {
			imageView.setImageDrawable(null);
		}
		
		TextView nameView = (TextView) findViewById(R.id.profilDetailsName);
		nameView.setText(profil.getName());
		
		TextView ageView = (TextView) findViewById(R.id.profilDetailsAge);
		// Builds the shown text by appending a fixed suffix, so an age of 30 is displayed as "30
		// ans".
		ageView.setText(profil.getAge() +" ans");
		
		TextView locationView = (TextView) findViewById(R.id.profilDetailsLocation);
		locationView.setText(profil.getLocation());
		
		TextView presentationView = (TextView) findViewById(R.id.profilDetailsPresentation);
		// A non-empty presentation is shown as text. An empty one hides the view with GONE, so the
		// layout also gives up the space it took.
		if (profil.getPresent().length() > 0) {
			presentationView.setText(profil.getPresent());
		} else {
			presentationView.setVisibility(View.GONE);
		}
		
		TextView statutView = (TextView) findViewById(R.id.profilDetailsStatut);
		statutView.setText(profil.getStatut());
		
		TextView religionView = (TextView) findViewById(R.id.profilDetailsReligion);
		religionView.setText(profil.getReligion());
		
		TextView origineView = (TextView) findViewById(R.id.profilDetailsOrigine);
		origineView.setText(profil.getOrigin());
		
		TextView levelView = (TextView) findViewById(R.id.profilDetailsLevel);
		levelView.setText(profil.getQualification());
		
		TextView professionalView = (TextView) findViewById(R.id.profilDetailsProfessional);
		professionalView.setText(profil.getActivity());
		
		TextView jobView = (TextView) findViewById(R.id.profilDetailsJob);
		jobView.setText(profil.getActivityField());
		
		TextView languagesView = (TextView) findViewById(R.id.profilDetailsLanguages);
		languagesView.setText(profil.getLanguageSpoken());
		
		TextView childrenView = (TextView) findViewById(R.id.profilDetailsChildren);
		childrenView.setText(profil.getChildren());
		
		TextView styleView = (TextView) findViewById(R.id.profilDetailsStyle);
		styleView.setText(profil.getStyle());
		
		TextView silhouetteView = (TextView) findViewById(R.id.profilDetailsSilhouette);
		silhouetteView.setText(profil.getApperence());
		
		TextView tallView = (TextView) findViewById(R.id.profilDetailsTall);
		// Appending "" makes setText receive a string, so the height value itself is displayed. If
		// the height is an int, passing it alone would select the setText overload that reads an
		// int as a string resource id.
		tallView.setText(profil.getHeight()+"");
		
		TextView hairColorView = (TextView) findViewById(R.id.profilDetailsHairColor);
		hairColorView.setText(profil.getHairColor());
		
		TextView hairSizeView = (TextView) findViewById(R.id.profilDetailsHairSize);
		hairSizeView.setText(profil.getHairSize());
		
		TextView eyesColorView = (TextView) findViewById(R.id.profilDetailsEyesColor);
		eyesColorView.setText(profil.getEyesColor());
		
		TextView livesLabelView = (TextView) findViewById(R.id.profilDetailsLabelLives); 
		// Only a male gender selects the "he" label. Any other value, including null, gets the
		// "she" label.
		if (profil.getGender() == GenderEnum.male) {
			livesLabelView.setText(R.string.head_he_lives);
		} else {
			livesLabelView.setText(R.string.head_she_lives);
		}
		TextView livesView = (TextView) findViewById(R.id.profilDetailsLives);
		livesView.setText(profil.getLive());
		
		TextView hobbiesView = (TextView) findViewById(R.id.profilDetailsHobbies);
		hobbiesView.setText(profil.getHobbies());
		
		TextView musicView = (TextView) findViewById(R.id.profilDetailsMusic);
		musicView.setText(profil.getMusics());
		
		TextView sportView = (TextView) findViewById(R.id.profilDetailsSport);
		sportView.setText(profil.getSports());
		
		TextView natureView = (TextView) findViewById(R.id.profilDetailsNature);
		natureView.setText(profil.getNature());
		
		TextView smokeView = (TextView) findViewById(R.id.profilDetailsSmoke);
		smokeView.setText(profil.getSmoker());
		
		TextView petView = (TextView) findViewById(R.id.profilDetailsPet);
		petView.setText(profil.getPet());
		
		TextView quoteView = (TextView) findViewById(R.id.profilDetailsQuote);
		quoteView.setText(profil.getQuote());
		
		TextView saintView = (TextView) findViewById(R.id.profilDetailsSaint);
		saintView.setText(profil.getSaints());
		
		TextView communityView = (TextView) findViewById(R.id.profilDetailsComunity);
		communityView.setText(profil.getCommunity());
		
		TextView practicingView = (TextView) findViewById(R.id.profilDetailsPracticing);
		practicingView.setText(profil.getPracticing());
		
	}
	
	/**
	 * The same listener object receives clicks from all four buttons, so it has to tell them apart
	 * by the clicked view or its id.
	 */
	public void setListeners(View.OnClickListener listeners) {
		ImageButton writeBtn = (ImageButton) findViewById(R.id.profilDetailsBtnWrite);
		writeBtn.setOnClickListener(listeners);
		
		ImageButton heartBtn = (ImageButton) findViewById(R.id.profilDetailsBtnHeart);
		heartBtn.setOnClickListener(listeners);
		
		ImageButton selectBtn = (ImageButton) findViewById(R.id.profilDetailsBtnSelect);
		selectBtn.setOnClickListener(listeners);
		
		ImageButton bloqueBtn = (ImageButton) findViewById(R.id.profilDetailsBtnBloque);
		bloqueBtn.setOnClickListener(listeners);
	}
	
	public ImageView getImageView() {
		return (ImageView) findViewById(R.id.profilDetailsLPicture);
	}
	
	
	/**
	 * GONE also removes the indicator's space from the layout, whereas INVISIBLE would keep it.
	 */
	public void setOnlineVisible(boolean isOnline) {
		ImageView img = (ImageView) findViewById(R.id.profilDetailsOnline); 
		if (isOnline) {
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}
	}
	
	/**
	 * True shows the "in" image and false shows the "out" image. The drawable is loaded through
	 * the context kept by the parent class.
	 */
	public void setHeartBtnState(boolean isHeart){
		ImageButton btn = (ImageButton) findViewById(R.id.profilDetailsBtnHeart);
		if(isHeart){
			btn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_heart_in));
		} else {
			btn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_heart_out));
		}
	}
	
	/**
	 * Same on/off image switch as the heart button, applied to the select button.
	 */
	public void setSelectBtnState(boolean isSelect){
		ImageButton btn = (ImageButton) findViewById(R.id.profilDetailsBtnSelect);
		if(isSelect){
			btn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_select_in));
		} else {
			btn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_select_out));
		}
	}

	/**
	 * Same on/off image switch, applied to the block button.
	 */
	public void setBloqueBtnState(boolean isBloque){
		ImageButton btn = (ImageButton) findViewById(R.id.profilDetailsBtnBloque);
		if(isBloque){
			btn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_bloque_in));
		} else {
			btn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_bloque_out));
		}
	}

}
