/*
 * Drives a search form of spinners, text fields, checkboxes, a date picker and a search button,
 * bound to their views by id when the object is built. Callers supply spinner choices through the
 * fill methods and restore a prior form state through setValues. They register the handlers that
 * react to edits through setListeners and set the date through initDate. The date picker's enabled
 * state follows the date checkbox, both in setValues and through setEnabledDate.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.viewController.AbstractActionView;

public class SortieSearchActionView extends AbstractActionView {

	/**
	 * Java runs these initializers after the superclass constructor returns, so each lookup
	 * depends on what that constructor set up.
	 */
	private Spinner spinnerCateg = (Spinner) findViewById(R.id.sortie_s_categ);
	private Spinner spinnerCountries = (Spinner) findViewById(R.id.sortie_s_countries);
	private EditText textLieu = (EditText) findViewById(R.id.sortie_s_lieu);
	private EditText textKeyWords = (EditText) findViewById(R.id.sortie_s_keywords);
	private EditText textOrga = (EditText) findViewById(R.id.sortie_s_Orga);
	private DatePicker datePicker = (DatePicker) findViewById(R.id.sortie_s_date);
	private CheckBox checkVoisinOrga = (CheckBox) findViewById(R.id.sortie_s_voisin_orga);
	private CheckBox checkAmiOrga = (CheckBox) findViewById(R.id.sortie_s_ami_orga);
	private CheckBox checkAmiIn = (CheckBox) findViewById(R.id.sortie_s_ami_in);
	private CheckBox checkIAmIn = (CheckBox) findViewById(R.id.sortie_s_iam_in);
	private Spinner spinnerBudget = (Spinner) findViewById(R.id.sortie_s_budget);
	private Spinner spinnerEnfants = (Spinner) findViewById(R.id.sortie_s_enfants);
	private CheckBox checkDate = (CheckBox) findViewById(R.id.sortie_s_check_date);
	private Button btnSearch = (Button) findViewById(R.id.sortie_s_btn);


	public SortieSearchActionView(Context context, LayoutInflater layoutInflater, int layoutId) {
		super(context, layoutInflater, layoutId);
	}

	/**
	 * Spinner positions refer to entries of the adapters installed by the fill methods. If
	 * setListeners has already run, these setters can notify the registered listeners and watchers
	 * as though the user had made the change.
	 */
	public void setValues(int categPos,int countryPos, String lieu, String keyWords, String orga,
						  boolean voisinOrga,boolean amiOrga,boolean amiIn,boolean iAmIn,int budgetPos,int enfantsPos,boolean checkD) {
		spinnerCateg.setSelection(categPos);
		spinnerCountries.setSelection(countryPos);
		textLieu.setText(lieu);
		textKeyWords.setText(keyWords);
		textOrga.setText(orga);
		checkVoisinOrga.setChecked(voisinOrga);
		checkAmiOrga.setChecked(amiOrga);
		checkAmiIn.setChecked(amiIn);
		checkIAmIn.setChecked(iAmIn);
		spinnerBudget.setSelection(budgetPos);
		spinnerEnfants.setSelection(enfantsPos);
		checkDate.setChecked(checkD);
		// Keeps the picker usable only while date filtering is checked, so the form opens
		// consistent with the checkbox.
		datePicker.setEnabled(checkD);
	}

	/**
	 * One item-selected listener serves all four spinners and one checked-change listener serves
	 * all five checkboxes, including the date checkbox, so those handlers must tell views apart by
	 * the view they receive. Each text field gets its own watcher because TextWatcher callbacks
	 * receive only the text, not the field it came from.
	 */
	public void setListeners(View.OnClickListener onClickListener, AdapterView.OnItemSelectedListener onItemSelectedListener, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, TextWatcher textKeyWatcher, TextWatcher textLieuWatcher, TextWatcher textOrgaWatcher) {
		spinnerBudget.setOnItemSelectedListener(onItemSelectedListener);
		spinnerCateg.setOnItemSelectedListener(onItemSelectedListener);
		spinnerCountries.setOnItemSelectedListener(onItemSelectedListener);
		spinnerEnfants.setOnItemSelectedListener(onItemSelectedListener);
		checkAmiIn.setOnCheckedChangeListener(onCheckedChangeListener);
		checkAmiOrga.setOnCheckedChangeListener(onCheckedChangeListener);
		checkIAmIn.setOnCheckedChangeListener(onCheckedChangeListener);
		checkVoisinOrga.setOnCheckedChangeListener(onCheckedChangeListener);
		textKeyWords.addTextChangedListener(textKeyWatcher);
		textLieu.addTextChangedListener(textLieuWatcher);
		textOrga.addTextChangedListener(textOrgaWatcher);
		checkDate.setOnCheckedChangeListener(onCheckedChangeListener);
		btnSearch.setOnClickListener(onClickListener);
	}

	/**
	 * DatePicker months are zero-based, so initDate(2020, 0, 15, l) shows January 15. The listener
	 * passed here is the only date-change hook this class installs.
	 */
	public void initDate(int year, int monthOfYear, int dayOfMonth,DatePicker.OnDateChangedListener onDateChangedListener) {
		datePicker.init(year, monthOfYear, dayOfMonth, onDateChangedListener);
	}

	/**
	 * The resource is a string array; each item becomes one spinner entry, and its index is the
	 * position used by setValues.
	 */
	public void fillCategs(int ressourceId) {
		ArrayAdapter<CharSequence> adapterCateg = ArrayAdapter.createFromResource(context, ressourceId, android.R.layout.simple_spinner_item);
		adapterCateg.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCateg.setAdapter(adapterCateg);
	}

	public void fillCountries(int ressourceId) {
		ArrayAdapter<CharSequence> adapterCountries = ArrayAdapter.createFromResource(context, ressourceId, android.R.layout.simple_spinner_item);
		adapterCountries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCountries.setAdapter(adapterCountries);
	}

	public void fillBudget(int ressourceId) {
		ArrayAdapter<CharSequence> adapterBudget = ArrayAdapter.createFromResource(context, ressourceId, android.R.layout.simple_spinner_item);
		adapterBudget.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBudget.setAdapter(adapterBudget);
	}

	public void fillEnfants(int ressourceId) {
		ArrayAdapter<CharSequence> adapterEnfants = ArrayAdapter.createFromResource(context, ressourceId, android.R.layout.simple_spinner_item);
		adapterEnfants.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerEnfants.setAdapter(adapterEnfants);
	}

    /**
     * Changes only the picker; the date checkbox is left as is, so a checked-change handler can
     * call this to keep the two in step.
     */
    public void setEnabledDate(boolean enabled) {
        datePicker.setEnabled(enabled);
    }

}
