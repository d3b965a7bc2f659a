/*
 * Builds the help-request search form and keeps the shared search-criteria singleton in step with
 * it. The constructor fills the three spinners from resources. It turns the stored category id and
 * country code back into spinner positions and pushes all stored values into the view. Only then
 * does it attach the listeners; each one writes a widget's new value straight into the singleton.
 * The date picker is set up last with its own listener. Pressing search opens a search-type list
 * controller in "tab_entraide", and that controller builds its request from the same singleton.
 */
package com.soldazo.theotokos.viewController.entraide;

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
import com.soldazo.theotokos.ctrl.EntraideSearchCtrl;
import com.soldazo.theotokos.model.TypeListEntraide;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class EntraideSearchActionCtrl extends AbstractActionCtrl {

	/**
	 * Layout id passed both to the superclass and to the view, so both work on the same form.
	 */
	private static final int resource = R.layout.entraide_search;
	private static final int listenerId = 1008;
	
	private EntraideSearchActionView view = null;
	/**
	 * Shared singleton that holds the criteria; whatever is written here is what the search list
	 * later sends.
	 */
	private EntraideSearchCtrl entraideSearchCtrl = EntraideSearchCtrl.getInstance();
	
	/**
	 * Parallel to the category label array: position i in the spinner maps to id listCategIds[i],
	 * so both resources must list items in the same order and count.
	 */
	private int [] listCategIds;
	/**
	 * Parallel to the country label array in the same way, holding the codes the singleton stores.
	 */
	private String []codeCountries;
	
	public EntraideSearchActionCtrl(TheotokosAppActivity.GeneralHandler handler, Context context,
			LayoutInflater inflater) {
		super(handler, context, inflater, resource);
		view = new EntraideSearchActionView(context, inflater, resource);
		
		// Get Strings
		view.fillCategs(R.array.entraide_categs);
		view.fillCountries(R.array.country);
		view.fillType(R.array.entraide_type);
		
		// Get indexes;
		int categIndex = 0;
		int countryIndex = 0;
		
		// Stops each loop at the first match; if an id appears twice, the first position wins.
		boolean b = true;
		
		listCategIds = context.getResources().getIntArray(R.array.entraide_categs_id);
		// Reverse lookup from stored id to position; for example, ids {3,5,9} with a stored id of
		// 5 give categIndex 1.
		for(int i=0;i<listCategIds.length&& b;i++)
		{
			if(listCategIds[i] == entraideSearchCtrl.getCategId())
			{
				categIndex = i;
				b = false;
			}
		}
		
		b = true;
		codeCountries = context.getResources().getStringArray(R.array.code_country);
		for(int i=0;i<codeCountries.length && b;i++)
		{
			if(codeCountries[i].equals(entraideSearchCtrl.getCodeCountry()))
			{
				countryIndex = i;
				b = false;
			}
		}
		
		// Values are pushed before any listener is attached, so setting the check boxes and text
		// here does not echo back into the singleton.
		view.setValues(categIndex, 
				 	   countryIndex, 
				 	   entraideSearchCtrl.getType(), 
				 	   entraideSearchCtrl.getOrgas(),
				 	   entraideSearchCtrl.isbVoisins(),
				 	   entraideSearchCtrl.isbAmis(),
				 	   entraideSearchCtrl.isCheckDate());
		
		view.setListeners(createOnItemSelectedListener(),
						  createOnCheckedChangeListener(),
						  createTextWatcher(),
						  createOnClickListener());
		
		GregorianCalendar cal = new GregorianCalendar(Locale.FRENCH);
		// Calendar.MONTH is zero-based, which is the same convention DatePicker.init expects, so
		// the month passes through unchanged.
		cal.setTime(entraideSearchCtrl.getDate());
		view.initDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),createOnDateChangedListener());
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

	@Override
	public void isConnect(boolean b) {
		
	}
	
	private AdapterView.OnItemSelectedListener createOnItemSelectedListener()
	{
		AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int index, long id) {
				
				// One listener serves all three spinners, so it dispatches on the id of the
				// spinner that fired.
				switch (parent.getId()) {
				case R.id.entraide_s_categ:
					entraideSearchCtrl.setCategId(listCategIds[index]);
					break;
					
				case R.id.entraide_s_country:
					entraideSearchCtrl.setCodeCountry(codeCountries[index]);
					break;
					
				case R.id.entraide_s_type:
					// The type is stored as the raw spinner position, not mapped through an id
					// array.
					entraideSearchCtrl.setType(index);
					break;
	
				default:
					break;
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		
		return onItemSelectedListener;
	}
	
	private TextWatcher createTextWatcher()
	{
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every keystroke, so the singleton always holds the field's current full
				// text.
				entraideSearchCtrl.setOrgas(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		
		return textWatcher;
	}
	
	private CompoundButton.OnCheckedChangeListener createOnCheckedChangeListener()
	{
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switch (buttonView.getId()) {
				case R.id.entraide_s_check_amis:
					entraideSearchCtrl.setbAmis(isChecked);
					break;
					
				case R.id.entraide_s_check_date:
					entraideSearchCtrl.setCheckDate(isChecked);
					// Keeps the picker's enabled state matched to the check box, as setValues does
					// at start-up.
					view.setEnabledDate(isChecked);
					break;
					
				case R.id.entraide_s_check_voisins:
					entraideSearchCtrl.setbVoisins(isChecked);
					break;
	
				default:
					break;
				}
			}
		};
		
		return onCheckedChangeListener;
	}
	
	private DatePicker.OnDateChangedListener createOnDateChangedListener()
	{
		DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// A new calendar starts at the current moment, and set only replaces year, month
				// and day, so the stored date keeps the current time of day.
				GregorianCalendar cal = new GregorianCalendar(Locale.FRENCH);
				cal.set(year, monthOfYear, dayOfMonth);
				entraideSearchCtrl.setDate(cal.getTime());
			}
		};
		
		return onDateChangedListener;
	}

	private View.OnClickListener createOnClickListener() {
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new list controller is built on each click; it reads the criteria from the
				// singleton when it sends its request.
				ListEntraideActionCtrl action = new ListEntraideActionCtrl(generalHandler, context, inflater, TypeListEntraide.entraide_search);
				generalHandler.changeCurrentAction("tab_entraide", action);
			}
		};
		return l;
	}
}
