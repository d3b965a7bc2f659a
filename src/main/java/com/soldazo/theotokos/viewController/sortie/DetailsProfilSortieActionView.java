/*
 * Holds the widgets of the profile-and-outings screen: a profile header with write, friend and
 * block buttons, a list of outings, and a text shown when there are none. The controller supplies
 * the click, item-click and scroll listeners at construction. It later calls fillViews,
 * updateListSortie, setNoCommon and the two button-state setters as its requests return.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.adapter.SortieAdapter;
import com.soldazo.theotokos.httpmanager.PictureLoader;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.ArrayList;

public class DetailsProfilSortieActionView extends AbstractActionView{

	private ListView listView;
	private SortieAdapter sortieAdapter = null;
	private View layoutDetailsProfil;
	private ImageButton btnWrite;
	private ImageButton btnSelect;
	private ImageButton btnBloque;
	private TextView textNoCommon;

	public DetailsProfilSortieActionView(Context context, LayoutInflater inflater,
			int resource, AbsListView.OnScrollListener onScrollListener, AdapterView.OnItemClickListener onItemClickListener,
			View.OnClickListener onClickListener) {
		super(context, inflater, resource);
		// The three buttons are looked up inside the profile header layout, not the whole screen,
		// and share one click listener that switches on their ids.
		layoutDetailsProfil = findViewById(R.id.psd_details_profil);
		listView = (ListView) findViewById(R.id.psd_listSortie);
		listView.setOnScrollListener(onScrollListener);
		listView.setOnItemClickListener(onItemClickListener);
		textNoCommon = (TextView) findViewById(R.id.psd_no_common);
		btnBloque = (ImageButton) layoutDetailsProfil.findViewById(R.id.cdp_BtnBloque);
		btnBloque.setOnClickListener(onClickListener);
		btnWrite = (ImageButton) layoutDetailsProfil.findViewById(R.id.cdp_BtnWrite);
		btnWrite.setOnClickListener(onClickListener);
		btnSelect = (ImageButton) layoutDetailsProfil.findViewById(R.id.cdp_BtnSelect);
		btnSelect.setOnClickListener(onClickListener);
		
		// The block holding the friend button is always made visible on this screen.
		LinearLayout blockSelect = (LinearLayout) layoutDetailsProfil.findViewById(R.id.cdp_blockSelect);
		blockSelect.setVisibility(View.VISIBLE);
	}

	public void updateListSortie(ArrayList<Sortie> list) {
		// The first call creates the adapter; later calls hand it the list again and tell it to
		// redraw, so the controller can pass the same growing list each time.
		if (sortieAdapter == null) {
			sortieAdapter = new SortieAdapter(context, list, R.layout.basic_sortie);
			listView.setAdapter(sortieAdapter);
		}else{
			sortieAdapter.setList(list);
			sortieAdapter.notifyDataSetChanged();
		}
	}

	public void fillViews(Profil profil) {
		ImageView imageView = (ImageView) layoutDetailsProfil.findViewById(R.id.cdp_image);
		// Any gender other than male falls back to the female default picture, which PictureLoader
		// is given together with the profile's picture.
		int idDefault = R.drawable.profil_f;
		if(profil.getGender() == GenderEnum.male)
			idDefault = R.drawable.profil_h;
		new PictureLoader(idDefault, imageView, profil.getPicture(), context);	
		
		TextView textName = (TextView) layoutDetailsProfil.findViewById(R.id.cdp_name);
		textName.setText(profil.getName());
		
		TextView textAge = (TextView) layoutDetailsProfil.findViewById(R.id.cdp_age);
		// For example, age 34 becomes "34 " followed by the localised profil_years string.
		textAge.setText(profil.getAge()+" "+context.getString(R.string.profil_years));
		
		TextView textVille = (TextView) layoutDetailsProfil.findViewById(R.id.cdp_ville);
		textVille.setText(profil.getLocation());
		
		TextView textStatut = (TextView) layoutDetailsProfil.findViewById(R.id.cdp_statut);
		textStatut.setText(profil.getStatut());
		
		TextView textReligion = (TextView) layoutDetailsProfil.findViewById(R.id.cdp_religion);
		textReligion.setText(profil.getReligion());
		
		TextView textLastConn = (TextView) layoutDetailsProfil.findViewById(R.id.cdp_lastConn);
		// The last connection is formatted with the inherited simpleDateFormatHM pattern.
		textLastConn.setText(simpleDateFormatHM.format(profil.getLastConnection()));
		
		// The button images follow the profile's current friend and block flags.
		setSelectBtnState(profil.isFriend());
		setBtnBloqueState(profil.isBloque());
	}

	public void setSelectBtnState(boolean select) {
		// Only the image changes; the button keeps the same click listener in both states.
		if(select)
			btnSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_select_in));
		else
			btnSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_select_out));
	}

	public void setBtnBloqueState(boolean bloque) {
		if(bloque)
			btnBloque.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_bloque_in));
		else
			btnBloque.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_bloque_out));
	}

	/**
	 * The list and the no-common text are always shown one at a time, never both.
	 */
	public void setNoCommon(boolean bool) {
		if(bool){
			listView.setVisibility(View.GONE);
			textNoCommon.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			textNoCommon.setVisibility(View.GONE);
		}
	}
}
