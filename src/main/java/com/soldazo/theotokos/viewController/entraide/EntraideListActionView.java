/*
 * Builds the mutual-aid menu screen as seven link buttons that all share one click listener. The
 * constructor hands the layout resource to the superclass, then init gives each button that
 * listener, an icon and a title. The controller tells the buttons apart only by their view id, so
 * the ids used here must match the cases in its switch.
 */
package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.viewController.AbstractActionView;

/**
 * Cette classe gére l'affichage et certaine action de l'IHM de la liste des entraides.
 * L'important est la construction des boutons.
 * 
 */
public class EntraideListActionView extends AbstractActionView{

	
	/**
	 * Constructeur de la vue de la liste des entraides. 
	 * Construit les boutons.
	 * 
	 * @param context
	 * @param inflater
	 * @param resource
	 * @param onClickListener le onClickListener à appliquer au boutons créés.
	 */
	public EntraideListActionView(final Context context, final LayoutInflater inflater, final int resource, final View.OnClickListener onClickListener) {
		super(context, inflater, resource);
		// The listener is passed straight through to every button, so a null listener would leave
		// all seven buttons inert.
		init(onClickListener);
	}
	
	/**
	 * Construit les boutons.
	 * @param onClickListener le onClickListener à appliquer au boutons créés.
	 */
	private void init(View.OnClickListener onClickListener){
		// The same four steps repeat for each button, reusing the view and text variables: find
		// the button, attach the listener, set its icon, set its title.
		View view = findViewById(R.id.btnEntraideSearch);
		view.setOnClickListener(onClickListener);
		((ImageView)view.findViewById(R.id.includeLinkCtpPicto)).setImageResource(R.drawable.search);
		// Icon and title are looked up inside the button view rather than the whole screen,
		// because every included button has the same child ids and a screen-wide lookup would
		// return the first match.
		TextView text = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.entraide_search));
		
		view = findViewById(R.id.btnNewEntraide);
		view.setOnClickListener(onClickListener);
		((ImageView)view.findViewById(R.id.includeLinkCtpPicto)).setImageResource(R.drawable.entraide_new);
		text = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.entraide_news));
		
		view = findViewById(R.id.btnAllEntraideOffre);
		view.setOnClickListener(onClickListener);
		((ImageView)view.findViewById(R.id.includeLinkCtpPicto)).setImageResource(R.drawable.entraide_offre);
		text = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.entraide_offres));
		
		view = findViewById(R.id.btnAllEntraideDemande);
		view.setOnClickListener(onClickListener);
		((ImageView)view.findViewById(R.id.includeLinkCtpPicto)).setImageResource(R.drawable.entraide_demande);
		text = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.entraide_demandes));
		
		// The create button is always shown; the permission check happens only when it is clicked,
		// in the controller.
		view = findViewById(R.id.btnCreateEntraide);
		view.setOnClickListener(onClickListener);
		((ImageView)view.findViewById(R.id.includeLinkCtpPicto)).setImageResource(R.drawable.sortie_create);
		text = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.entraide_create));
		
		view = findViewById(R.id.btnOrgasEntraide);
		view.setOnClickListener(onClickListener);
		ImageView imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
		text = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
		imgPicto.setImageResource(R.drawable.entraide_orga);
		text.setText(context.getString(R.string.entraide_orgas));
		
		// When clicked, the controller lists this user's entries by profile id, using -1 if no
		// profile is loaded.
		view = findViewById(R.id.btnUserEntraide);
		view.setOnClickListener(onClickListener);
		((ImageView)view.findViewById(R.id.includeLinkCtpPicto)).setImageResource(R.drawable.entraide_user);
		text = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.entraide_userprofil));
	}
}
