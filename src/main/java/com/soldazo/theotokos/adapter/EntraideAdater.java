/*
 * Fills one row for an Entraide: a category image, then category, title, town, and start and end
 * dates. The constructor only hands the list and row layout id to AbstractBaseAdapter.
 */
package com.soldazo.theotokos.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.DrawableTools;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.Entraide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EntraideAdater extends AbstractBaseAdapter<Entraide> {
	/**
	 * One formatter per adapter, used for both dates: day and month zero-padded and a four-digit
	 * year, e.g. 05/03/2014.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"dd/MM/yyyy", Locale.FRENCH);

	public EntraideAdater(Context context, ArrayList<Entraide> entraides,
			int resourceLaout) {
		super(context, entraides, resourceLaout);
	}

	@Override
	protected void bindView(int position, View view) {
		Entraide entraide = getItem(position);
		if (entraide != null) {

			Integer imageR = DrawableTools.getEntraideResourceId(entraide
					.getCatedId());
			// A category id with no mapped drawable falls back to entraide_2, so the image is
			// replaced on every bind.
			if (imageR == null) {
				imageR = R.drawable.entraide_2;
			}
			ImageView imageV = (ImageView) view
					.findViewById(R.id.entraide_b_image);
			imageV.setImageDrawable(context.getResources().getDrawable(imageR));

			TextView categView = (TextView) view
					.findViewById(R.id.entraide_b_categ);
			categView.setText(entraide.getCategorie());

			TextView titleView = (TextView) view
					.findViewById(R.id.entraide_b_title);
			titleView.setText(entraide.getTitre());

			TextView townView = (TextView) view
					.findViewById(R.id.entraide_b_town);
			townView.setText(entraide.getTown());

			TextView dateDebutView = (TextView) view
					.findViewById(R.id.entraide_b_dateDebut);
			// SimpleDateFormat.format throws NullPointerException on a null date, so both dates
			// must be set on each Entraide.
			dateDebutView.setText(simpleDateFormat.format(entraide
					.getDateDebut()));

			TextView dateFinView = (TextView) view
					.findViewById(R.id.entraide_b_dateFin);
			dateFinView.setText(simpleDateFormat.format(entraide.getDateFin()));
		}
	}
}
