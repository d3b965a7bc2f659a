/*
 * Renders a Sortie into the outing details layout. The constructor attaches the controller's
 * single click listener to the organiser link, the map link and the action button. fillViews
 * copies each field into its widget and shows the remaining places either as one total or split by
 * gender. It also joins the names of registrants and of people on the waiting list.
 * setVisibleButton shows or removes the action button.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.model.TypePlaceMode;
import com.soldazo.theotokos.viewController.AbstractActionView;

public class DetailsSortieActionView extends AbstractActionView
{

	/**
	 * Kept as a field because setVisibleButton changes it after construction.
	 */
	private Button button;

	/**
	 * The same listener goes on all three views, and the controller tells them apart by id.
	 */
	public DetailsSortieActionView(Context c, LayoutInflater l, int resource, View.OnClickListener clickListener)
	{
		super(c, l, resource);

		View orgaView = this.findViewById(R.id.sortie_d_btnOrga);
		orgaView.setOnClickListener(clickListener);
		this.findViewById(R.id.sortie_d_btnMap).setOnClickListener(clickListener);

		this.button = (Button) this.findViewById(R.id.sortie_d_btn);
		this.button.setOnClickListener(clickListener);

	}

	public void fillViews(Sortie sortie, boolean userIsOrga)
	{
		TextView textTitre = (TextView) this.findViewById(R.id.sortie_d_titre);
		textTitre.setText(sortie.getTitre());

		TextView textAdresse = (TextView) this.findViewById(R.id.sortie_d_adresse);
		textAdresse.setText(sortie.getAdresse());

		TextView textDateDeb = (TextView) this.findViewById(R.id.sortie_d_dateDeb);
		// Start and end dates use simpleDateFormat, while the registration deadline below uses the
		// separate simpleDateFormatHM; both come from AbstractActionView.
		textDateDeb.setText(simpleDateFormat.format(sortie.getDateDebut()));

		TextView textDateFin = (TextView) this.findViewById(R.id.sortie_d_dateFin);
		textDateFin.setText(simpleDateFormat.format(sortie.getDateFin()));

		TextView textDateLimite = (TextView) this.findViewById(R.id.sortie_d_dateLimite);
		textDateLimite.setText(simpleDateFormatHM.format(sortie.getDateLimite()));

		TextView textPlaceHommeLabel = (TextView) this.findViewById(R.id.sortie_d_places_homme_label);
		TextView textPlaceHommeValue = (TextView) this.findViewById(R.id.sortie_d_places_homme_value);

		// Remaining places are capacity minus registrants: 20 places with 15 registered shows "5 /
		// 20".
		if (sortie.getPlaceMode() == TypePlaceMode.All)
		{
			textPlaceHommeLabel.setText(R.string.sortie_place);
			textPlaceHommeValue.setText((sortie.getNbPlaces() - sortie.getNbInscrits()) + " / " + sortie.getNbPlaces());
		}
		else
		{
			// In gender mode the first row is relabelled for men and the women row is made
			// visible; nothing here hides that row again on a later fill.
			textPlaceHommeLabel.setText(R.string.sortie_place_homme);
			textPlaceHommeValue.setText((sortie.getNbPlacesHomme() - sortie.getNbInscritsHomme()) + " / " + sortie.getNbPlacesHomme());

			((TextView) this.findViewById(R.id.sortie_d_places_femme_label)).setVisibility(View.VISIBLE);
			TextView textPlaceFemmeValue = (TextView) this.findViewById(R.id.sortie_d_places_femme_value);
			textPlaceFemmeValue.setVisibility(View.VISIBLE);
			textPlaceFemmeValue.setText((sortie.getNbPlacesFemme() - sortie.getNbInscritsFemme()) + " / " + sortie.getNbPlacesFemme());
		}

		TextView textLieuRdv = (TextView) this.findViewById(R.id.sortie_d_lieuRdv);
		textLieuRdv.setText(sortie.getAdresseRdv());

		TextView textBudget = (TextView) this.findViewById(R.id.sortie_d_budget);
		// The budget row shows yes when the outing is free and no otherwise.
		if (sortie.isGratuit())
		{
			textBudget.setText(this.context.getString(R.string.yes));
		}
		else
		{
			textBudget.setText(this.context.getString(R.string.no));
		}

		TextView textEnfant = (TextView) this.findViewById(R.id.sortie_d_enfant);
		if (sortie.isEnfants())
		{
			textEnfant.setText(this.context.getString(R.string.yes));
		}
		else
		{
			textEnfant.setText(this.context.getString(R.string.no));
		}

		WebView textDescription = (WebView) this.findViewById(R.id.sortie_d_description);
		// The description is treated as HTML with an empty base URL and UTF-8 encoding.
		textDescription.loadDataWithBaseURL("", sortie.getDescription(), "text/html", "UTF-8", "");

		View orgaView = this.findViewById(R.id.sortie_d_btnOrga);
		// Both links reuse a layout with the same child ids, so each child is looked up inside its
		// own container to get the right copy.
		ImageView imgPicto = (ImageView) orgaView.findViewById(R.id.includeLinkCtpPicto);

		// Any gender other than male gets the female icon; getProfilOrga must be non-null here.
		if (sortie.getProfilOrga().getGender() == GenderEnum.male)
		{
			imgPicto.setImageResource(R.drawable.profil_h);
		}
		else
		{
			imgPicto.setImageResource(R.drawable.profil_f);
		}

		TextView textOrga = (TextView) orgaView.findViewById(R.id.includeLinkCtpTitle);
		if (userIsOrga)
		{
			textOrga.setText("Organisateur : Moi");
		}
		else
		{
			textOrga.setText("Organisateur : " + sortie.getProfilOrga().getName());
		}

		View mapView = this.findViewById(R.id.sortie_d_btnMap);
		ImageView imgMapPicto = (ImageView) mapView.findViewById(R.id.includeLinkCtpPicto);
		imgMapPicto.setImageResource(R.drawable.sortie_localiser);
		TextView textMap = (TextView) mapView.findViewById(R.id.includeLinkCtpTitle);
		textMap.setText("Localiser sur la carte");

		TextView textView = (TextView) this.findViewById(R.id.sortie_d_inscrits);
		String text = "";
		// Names are joined with ", ", so A, B and C show as "A, B, C"; a null or empty list shows
		// the placeholder string.
		if (sortie.getListInscrits() != null && sortie.getListInscrits().size() > 0)
		{
			for (int i = 0; i < sortie.getListInscrits().size(); i++)
			{
				Profil profilTmp = sortie.getListInscrits().get(i);
				if (i > 0)
				{
					text += ", ";
				}
				text += profilTmp.getName();
					
			}
			textView.setText(text);
		}
		else
		{
			textView.setText(R.string.sortie_no_inscrit);
		}
		
		// The waiting list uses the same joining, with its own placeholder when null or empty.
		textView = (TextView) this.findViewById(R.id.sortie_d_attente);
		text = "";
		if (sortie.getListAttente() != null && sortie.getListAttente().size() > 0)
		{
			for (int i = 0; i < sortie.getListAttente().size(); i++)
			{
				Profil profilTmp = sortie.getListAttente().get(i);
				if (i > 0)
				{
					text += ", ";
				}
				text += profilTmp.getName();
					
			}
			textView.setText(text);
		}
		else
		{
			textView.setText(R.string.sortie_no_attente);
		}

	}

	public void setVisibleButton(boolean b)
	{
		if (b)
		{
			this.button.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE also frees the button's space in the layout, unlike INVISIBLE.
			this.button.setVisibility(View.GONE);
		}
	}
}
