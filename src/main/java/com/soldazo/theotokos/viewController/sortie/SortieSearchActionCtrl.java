/*
 * Controller for the outing search form. Search criteria live in the SortieSearchCtrl singleton,
 * so they are still there when a new instance of this controller is built. The constructor turns
 * the stored category id, country code, budget and children values into spinner positions and
 * fills the view. It then installs listeners that write every widget change straight back to the
 * singleton. The search button opens a ListSortieActionCtrl of type sortie_search in the
 * "tab_sortie" tab.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.SortieSearchCtrl;
import com.soldazo.theotokos.model.TypeListSortie;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SortieSearchActionCtrl extends AbstractActionCtrl {

	/**
	 * Identifiant de l'objet
	 */
	private static final int listenerId = 1026;
	
	private static final int resource = R.layout.sortie_search;
	
	/**
	 * Vue de la recherche de sorties
	 */
	private SortieSearchActionView view = null;
	
	// controleur
	private SortieSearchCtrl sortieSearchCtrl;
	// liste des pays
	private String[] listCodeCountry;
	// list categ ids
	private int[] listCategIds;

	public SortieSearchActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler, Context context,
			LayoutInflater inflater) {
		super(generalHandler, context, inflater, resource);
		sortieSearchCtrl = SortieSearchCtrl.getInstance();
		view = new SortieSearchActionView(context, inflater, R.layout.sortie_search);
		view.fillCategs(R.array.sortie_categ);
		view.fillCountries(R.array.country);
		view.fillBudget(R.array.sortie_budget);
		view.fillEnfants(R.array.sortie_enfants);
		listCategIds = context.getResources().getIntArray(R.array.sortie_categs_id);
		listCodeCountry = context.getResources().getStringArray(R.array.code_country);
		int indexCateg = 0;
		int indexCountry = 0;
		
		boolean keepSearch = true;
		listCategIds = context.getResources().getIntArray(R.array.sortie_categs_id);
		// Linear search for the spinner position of the stored category id; keepSearch stops at
		// the first match. With ids {0, 3, 7} and a stored id of 7, indexCateg becomes 2. When no
		// id matches, the index stays 0 and the first entry is shown.
		for (int ii = 0 ; ii < listCategIds.length && keepSearch ; ++ii) {
			if (listCategIds[ii] == sortieSearchCtrl.getCategId()) {
				indexCateg = ii;
				keepSearch = false;
			}
		}
		keepSearch = true;
		// The country lookup works the same way. String.equals returns false for a null argument,
		// so a null stored code also leaves position 0.
		for (int ii = 0 ; ii < listCodeCountry.length && keepSearch ; ++ii) {
			if (listCodeCountry[ii].equals(sortieSearchCtrl.getCodeCountry())) {
				indexCountry = ii;
				keepSearch = false;
			}
		}
		// Budget and children are stored as -1, 0 or 1, and adding 1 gives spinner positions 0, 1
		// or 2. The item listener subtracts 1 to reverse this.
		view.setValues(indexCateg,
				indexCountry,
				sortieSearchCtrl.getLieu(),
				sortieSearchCtrl.getKeyWords(),
				sortieSearchCtrl.getOrga(),
				sortieSearchCtrl.isVoisinOrga(),
				sortieSearchCtrl.isAmiOrga(),
				sortieSearchCtrl.isAmiIn(),
				sortieSearchCtrl.isiAmIn(),
				sortieSearchCtrl.getBudget() + 1, // -1 donne dans les val de l'interface 0,1,2
				sortieSearchCtrl.getEnfants() + 1, // -1 donne dans les val de l'interface 0,1,2
				sortieSearchCtrl.isCheckDate());
		// The order of the arguments must match setListeners' parameters. Each text watcher is
		// bound to the field id it updates.
		view.setListeners(createOnClickListener(), 
				createOnItemSelectedListener(), 
				createOnCheckedChangeListener(), 
				createTextWatcher(R.id.sortie_s_keywords), 
				createTextWatcher(R.id.sortie_s_lieu),
				createTextWatcher(R.id.sortie_s_Orga));
		// Calendar.MONTH is zero-based, like DatePicker's month, so no adjustment is needed. The
		// date listener is attached through initDate only after the stored date is loaded.
		GregorianCalendar calendar = new GregorianCalendar(Locale.FRENCH);
		calendar.setTime(sortieSearchCtrl.getDate());
		view.initDate(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH),
						createOnDateChangedListener());
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}


	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		return context.getString(R.string.search_title);
	}
	
	/**
	 * Connection changes need no handling on the search form, so the callback does nothing.
	 */
	@Override
	public void isConnect(boolean connect) {
	}

	/**
	 * Creer un listener pour les Textview 
	 * @param resourceTextView identifiant de la vue
	 * @return un TextWatcher
	 */
	private TextWatcher createTextWatcher(final int resourceTextView) {
		// One anonymous watcher is created per field. It uses the captured field id to choose the
		// setter, and only onTextChanged acts. Each keystroke stores the whole current text.
		TextWatcher textWatcher = new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				switch(resourceTextView) {
				// ---------------------------------------------------------------------------------------
				// Lieu de la sortie
				case R.id.sortie_s_lieu: {
					sortieSearchCtrl.setLieu(s.toString());
					break;
				}
				// ---------------------------------------------------------------------------------------
				// mots clés
				case R.id.sortie_s_keywords: {
					sortieSearchCtrl.setKeyWords(s.toString());
					break;
				}
				// ---------------------------------------------------------------------------------------
				// orga
				case R.id.sortie_s_Orga: {
					sortieSearchCtrl.setOrga(s.toString());
					break;
				}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		};
		return textWatcher;
	}

	/**
	 * Gere les listes
	 * @return
	 */
	private AdapterView.OnItemSelectedListener createOnItemSelectedListener() {
		AdapterView.OnItemSelectedListener onItemListener = new AdapterView.OnItemSelectedListener(){
			// position indexes the parallel arrays loaded in the constructor. Category and country
			// spinner entries must therefore match those arrays in order and length, or the wrong
			// id is stored or an ArrayIndexOutOfBoundsException is thrown.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch(parent.getId()){
				// ---------------------------------------------------------------------------------------
				// Categorie
				case R.id.sortie_s_categ:
					sortieSearchCtrl.setCategId(listCategIds[position]);
					break;
				// ---------------------------------------------------------------------------------------
				// Pays
				case R.id.sortie_s_countries:
					sortieSearchCtrl.setCodeCountry(listCodeCountry[position]);
					break;
				// ---------------------------------------------------------------------------------------
				// budget
				case R.id.sortie_s_budget:
					// Spinner position 0 stores -1, position 1 stores 0 and position 2 stores 1.
					sortieSearchCtrl.setBudget(position - 1);
					break;
				// ---------------------------------------------------------------------------------------
				// enfants
				case R.id.sortie_s_enfants:
					sortieSearchCtrl.setEnfants(position - 1);
					break;
				}
			}
	
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		};
		return onItemListener;
	}
/**
 * Gere les onCheched
 * @return
 */
private CompoundButton.OnCheckedChangeListener createOnCheckedChangeListener() {
	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch(buttonView.getId()) {
			case R.id.sortie_s_check_date:
				sortieSearchCtrl.setCheckDate(isChecked);
				// Besides saving the flag, this enables or disables the date picker so it follows
				// the checkbox.
				view.setEnabledDate(isChecked);
				break;
			case R.id.sortie_s_voisin_orga:
				sortieSearchCtrl.setVoisinOrga(isChecked);
				break;
			case R.id.sortie_s_ami_orga:
				sortieSearchCtrl.setAmiOrga(isChecked);
				break;
			case R.id.sortie_s_ami_in:
				sortieSearchCtrl.setAmiIn(isChecked);
				break;
			case R.id.sortie_s_iam_in:
				sortieSearchCtrl.setiAmIn(isChecked);
				break;
			}
		}
	};
	return checkListener;
}

/**
 * Gere la date
 * @return OnDateChangedListener
 */
private DatePicker.OnDateChangedListener createOnDateChangedListener() {
	DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener(){
	
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// A new GregorianCalendar starts at the current instant. set(year, month, day) changes
			// only those fields, so the stored date keeps the current time of day.
			GregorianCalendar calendar = new GregorianCalendar(Locale.FRENCH);
			calendar.set(year, monthOfYear, dayOfMonth);
			sortieSearchCtrl.setDate(calendar.getTime());
		}
	
	};
	return dateListener;
}

// --------------------------------------------------------------------------------------------
//  Listeners de l'interface View
// --------------------------------------------------------------------------------------------
/**
 * Gere les clicks
 * @return
 */
private android.view.View.OnClickListener createOnClickListener() {
	android.view.View.OnClickListener clickAction = new android.view.View.OnClickListener(){

		// The listener does not read v, so any view it is attached to starts the search. The
		// criteria it uses are those already written to the singleton.
		public void onClick(View v) {
			// resultat de la recherche
			ListSortieActionCtrl action = new ListSortieActionCtrl(generalHandler,
																context,
																inflater,
																TypeListSortie.sortie_search);
			generalHandler.changeCurrentAction("tab_sortie",  action);
		}

	};
	return clickAction; 
}
}
