/*
 * Builds the outings menu from eight included link blocks: search, new, all, create, organisers,
 * own, friends and neighbours. Each block gets the controller's shared click listener, a picto
 * drawable and a title string. The picto and title are found through the child ids
 * includeLinkCtpPicto and includeLinkCtpTitle, which every block repeats.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.viewController.AbstractActionView;

/**
 * Vue du menu des sorties
 *
 */
public class SortieListActionView extends AbstractActionView {

	public SortieListActionView(Context context,
			LayoutInflater inflater, int resource, android.view.View.OnClickListener onClickListener) {
		super(context, inflater, resource);
		// init runs after the super constructor because it looks up children through the inherited
		// findViewById.
		init(onClickListener);
	}

	private void init(android.view.View.OnClickListener onClickListener) {
		// recherche
		android.view.View view = findViewById(R.id.btnSortieSearch);
		view.setOnClickListener(onClickListener);
		// The lookup runs on the block view, not the whole layout. Every block holds children with
		// the same ids, so a layout-wide lookup would return only the first block's picto.
		ImageView imgPicto	= (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		imgPicto.setImageResource(R.drawable.search);
		TextView text	= (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.sortie_search));
		// nouvelles sorties
		view = findViewById(R.id.btnNewSortie);
		view.setOnClickListener(onClickListener);
		imgPicto	= (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		imgPicto.setImageResource(R.drawable.sortie_new);
		text	= (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.sortie_news));
		// toutes
		view = findViewById(R.id.btnAllSortie);
		view.setOnClickListener(onClickListener);
		imgPicto	= (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		imgPicto.setImageResource(R.drawable.sortie_all);
		text	= (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.sortie_all));
		// creation
		view = findViewById(R.id.btnCreateSortie);
		view.setOnClickListener(onClickListener);
		imgPicto	= (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		imgPicto.setImageResource(R.drawable.sortie_create);
		text	= (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.sortie_create));
		// sortie des orgas
		view = findViewById(R.id.btnOrgasSortie);
		view.setOnClickListener(onClickListener);
		imgPicto	= (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		// The title is looked up before the picto is set here, unlike the other blocks. Each call
		// still targets this block's own children, so the result is the same.
		text	= (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		imgPicto.setImageResource(R.drawable.sortie_orgas);
		text	.setText(context.getString(R.string.sortie_orgas));
		// mes sorties
		view = findViewById(R.id.btnUserSortie);
		view.setOnClickListener(onClickListener);
		imgPicto= (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		imgPicto.setImageResource(R.drawable.sortie_user);
		text= (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.sortie_userprofil));
		// amis
		view = findViewById(R.id.btnAmiSortie);
		view.setOnClickListener(onClickListener);
		imgPicto= (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		imgPicto.setImageResource(R.drawable.sortie_ami);
		text= (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.sortie_ami));
		// voisin
		view = findViewById(R.id.btnVoisinSortie);
		view.setOnClickListener(onClickListener);
		imgPicto= (ImageView) view.findViewById(R.id.includeLinkCtpPicto);
		imgPicto.setImageResource(R.drawable.sortie_voisin);
		text= (TextView) view.findViewById(R.id.includeLinkCtpTitle);
		text.setText(context.getString(R.string.sortie_voisin));
	}
}
