/*
 * Fills one row for a Sortie: a category image, then category, title, town, start and end dates,
 * and the places left out of the total. The constructor only hands the list and row layout id to
 * AbstractBaseAdapter.
 */
package com.soldazo.theotokos.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.DrawableTools;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.Sortie;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SortieAdapter extends AbstractBaseAdapter<Sortie> {
	/**
	 * Dates show as day/month/year with zero padding, e.g. 05/03/2014.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"dd/MM/yyyy", Locale.FRENCH);

	public SortieAdapter(Context context, ArrayList<Sortie> sorties,
			int resourceLaout) {
		super(context, sorties, resourceLaout);
	}

	@Override
	protected void bindView(int position, View view) {
		Sortie sortie = getItem(position);
		if (sortie != null) {
			
			Integer imageR = DrawableTools.getSortieResourceId(sortie
					.getCategId());
			// A category id with no mapped drawable falls back to sortie_20.
			if (imageR == null) {
				imageR = R.drawable.sortie_20;
			}
			ImageView imageV = (ImageView) view.findViewById(R.id.sortie_b_image);
			imageV.setImageDrawable(context.getResources().getDrawable(imageR));

			TextView categView = (TextView) view
					.findViewById(R.id.sortie_b_categ);
			categView.setText(sortie.getCategorie());

			TextView titleView = (TextView) view
					.findViewById(R.id.sortie_b_title);
			titleView.setText(sortie.getTitre());

			TextView townView = (TextView) view.findViewById(R.id.sortie_b_town);
			townView.setText(sortie.getVille());

			TextView categView2 = (TextView) view
					.findViewById(R.id.sortie_b_categ);
			categView2.setText(sortie.getCategorie());

			TextView dateDebutView = (TextView) view
					.findViewById(R.id.sortie_b_dateDebut);
			// format throws NullPointerException on a null date, so both dates must be set.
			dateDebutView.setText(simpleDateFormat.format(sortie
					.getDateDebut()));

			TextView dateFinView = (TextView) view
					.findViewById(R.id.sortie_b_dateFin);
			dateFinView.setText(simpleDateFormat.format(sortie.getDateFin()));

			TextView placeView = (TextView) view
					.findViewById(R.id.sortie_b_place);
			// Shows remaining over total: 20 places with 12 registered gives "8 / 20"; nothing
			// clamps it, so 22 registered of 20 shows "-2 / 20".
			placeView.setText((sortie.getNbPlaces() - sortie.getNbInscrits())
					+ " / " + sortie.getNbPlaces());
		}
	}
}
