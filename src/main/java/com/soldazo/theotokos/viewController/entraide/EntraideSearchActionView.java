/*
 * Holds the widgets of the search form and exposes setters that let the controller fill, preset
 * and wire them without touching the widgets directly. The controller calls the fill methods
 * first, then setValues, then setListeners, then initDate. This order ensures that selections
 * refer to loaded adapters and that the initial values are set before any listener exists.
 */
package com.soldazo.theotokos.viewController.entraide;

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

public class EntraideSearchActionView extends AbstractActionView {

	/**
	 * Field initialisers run after the superclass constructor returns, so these lookups rely on
	 * the layout that constructor was given.
	 */
	private Spinner spinnerCateg = (Spinner)findViewById(R.id.entraide_s_categ);
	private Spinner spinnerCountry = (Spinner)findViewById(R.id.entraide_s_country);
	private Spinner spinnerType = (Spinner)findViewById(R.id.entraide_s_type);
	private CheckBox checkDate = (CheckBox)findViewById(R.id.entraide_s_check_date);
	private DatePicker datePicker = (DatePicker)findViewById(R.id.entraide_s_date);
	
	private EditText textOrga = (EditText)findViewById(R.id.entraide_s_orga);
	
	private CheckBox checkVoisins = (CheckBox)findViewById(R.id.entraide_s_check_voisins);
	private CheckBox checkAmis = (CheckBox)findViewById(R.id.entraide_s_check_amis);
	private Button btnSearch = (Button)findViewById(R.id.entraide_s_btn);
	
	public EntraideSearchActionView(Context context, LayoutInflater inflater, int resource) {
		super(context, inflater, resource);
	}
	
	public void fillCategs(int resId)
	{
		// Get Strings and create adapter
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, resId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCateg.setAdapter(adapter);
	}
	
	public void fillCountries(int resId)
	{
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, resId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCountry.setAdapter(adapter);
	}
	
	public void fillType(int resId)
	{
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, resId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapter);
	}

	/**
	 * Positions must be within the adapters loaded by the fill methods, and the picker is enabled
	 * only when the date check box is ticked.
	 */
	public void setValues(int categIndex, int countryIndex, int typeIndex, String orga, boolean bVoisins, boolean bAmis, boolean bDate) {
		spinnerCateg.setSelection(categIndex);
		spinnerCountry.setSelection(countryIndex);
		spinnerType.setSelection(typeIndex);
		textOrga.setText(orga);
		checkVoisins.setChecked(bVoisins);
		checkAmis.setChecked(bAmis);
		checkDate.setChecked(bDate);
		datePicker.setEnabled(bDate);
		
	}

	/**
	 * The same item-selected listener goes to all three spinners and the same checked listener to
	 * all three check boxes; the controller tells them apart by view id.
	 */
	public void setListeners(AdapterView.OnItemSelectedListener onItemSelectedListener,
			CompoundButton.OnCheckedChangeListener onCheckedChangeListener, TextWatcher createTextWatcher, View.OnClickListener onClickListenner) {
		spinnerCateg.setOnItemSelectedListener(onItemSelectedListener);
		spinnerCountry.setOnItemSelectedListener(onItemSelectedListener);
		spinnerType.setOnItemSelectedListener(onItemSelectedListener);
		
		// addTextChangedListener adds rather than replaces, so calling setListeners twice would
		// register the watcher twice.
		textOrga.addTextChangedListener(createTextWatcher);
		
		checkVoisins.setOnCheckedChangeListener(onCheckedChangeListener);
		checkAmis.setOnCheckedChangeListener(onCheckedChangeListener);
		checkDate.setOnCheckedChangeListener(onCheckedChangeListener);
		
		btnSearch.setOnClickListener(onClickListenner);
	}

	public void initDate(int year, int month, int day, DatePicker.OnDateChangedListener createOnDateChangedListener) {
		// Sets the shown date and the change listener in one call; month is zero-based.
		datePicker.init(year, month, day, createOnDateChangedListener);
	}

	/**
	 * Called from the date check box listener to follow its state.
	 */
	public void setEnabledDate(boolean b) {
		datePicker.setEnabled(b);
	}
}
