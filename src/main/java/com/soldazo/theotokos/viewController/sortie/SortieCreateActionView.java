package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.viewController.AbstractActionView;

/**
 * Gere la vue  de la creation de sortie
 *
 */

public class SortieCreateActionView extends AbstractActionView {
	
	// titre
	private EditText textTitle;
	// categorie
	private Spinner spinnerCateg;
	// adresse
	private EditText textVoie;
	// Lieu
	private EditText textLieu;
	// cp
	private EditText textCp;
	// Ville
	private EditText textTown;
	// date debut
	private DatePicker dateDebut;
	// date fin
	private DatePicker dateFin;
	// heure debut
	private TimePicker heureDebut;
	// date limite
	private Spinner spinnerDateLimite;
	// budget
	private RadioGroup radioBudget;
	// enfants
	private RadioGroup radioEnfants;
	// bouton creation
	private Button btnCreate;
	// description
	private EditText textDescription;
	// Check liste bloquee
	private CheckBox checkListBloque;
	// Check mail
	private CheckBox checkMail;
	// nb places maximum
	private Spinner spinnerNbPlaces;
	// nb places Homme
	private Spinner spinnerNbPlacesHomme;
	// nb places Femme
	private Spinner spinnerNbPlacesFemme;
	// places max
	private RadioButton placeAll;
	// places par sexe
	private RadioButton placeSexe;

	
	/**
	 * Looks up every widget in the layout the superclass inflated from resource. Each id must
	 * exist in that layout with the matching widget type, or the cast fails or a later call hits
	 * null.
	 */
	public SortieCreateActionView(Context context, LayoutInflater inflater, int resource) {
		super(context, inflater, resource);
		
		textTitle		= (EditText) findViewById(R.id.sortie_c_title);
		spinnerCateg	= (Spinner) findViewById(R.id.sortie_c_categ);
		textVoie		= (EditText) findViewById(R.id.sortie_c_voie);
		textLieu		= (EditText) findViewById(R.id.sortie_c_lieu);
		textCp			= (EditText) findViewById(R.id.sortie_c_cp);
		textTown		= (EditText) findViewById(R.id.sortie_c_town);
		dateDebut		= (DatePicker) findViewById(R.id.sortie_c_dateDeb);
		dateFin			= (DatePicker) findViewById(R.id.sortie_c_dateFin);
		heureDebut		= (TimePicker) findViewById(R.id.sortie_c_heureDeb);
		// Forces the 24-hour display, so hoursDeb is read and set as 0 to 23 with no AM/PM split.
		heureDebut.setIs24HourView(true);
		spinnerDateLimite = (Spinner) findViewById(R.id.sortie_c_dateLimite);
		radioBudget		= (RadioGroup) findViewById(R.id.sortie_c_budget);
		radioEnfants	= (RadioGroup) findViewById(R.id.sortie_c_enfants);
		btnCreate = (Button) findViewById(R.id.sortie_c_btn);
		textDescription = (EditText) findViewById(R.id.sortie_c_description);
		checkListBloque = (CheckBox) findViewById(R.id.sortie_c_check_listBloque);
		checkMail	=  (CheckBox) findViewById(R.id.sortie_c_check_mail);
		spinnerNbPlaces = (Spinner)	findViewById(R.id.sortie_c_places_max);
		spinnerNbPlacesHomme = (Spinner)	findViewById(R.id.sortie_c_places_homme);
		spinnerNbPlacesFemme = (Spinner)	findViewById(R.id.sortie_c_places_femme);
		placeAll = (RadioButton) findViewById(R.id.sortie_c_check_places_max);
		placeSexe = (RadioButton) findViewById(R.id.sortie_c_check_places_sexe);
	}
	
	/**
	 * Fills the form from stored values. The int arguments for the spinners are adapter positions,
	 * not ids. budget true selects the free option and enfants true selects the "avec" option. If
	 * setListeners has already run, these setters also notify the shared listeners.
	 */
	public void setValues(// titre
			String title,
			// categorie selectionnée
			int categ,
			// adresse
			String voie,
			// Lieu
			String lieu,
			// cp
			String cp,
			// Ville
			String town,
			// date limite
			int endDateLimite,
			// budget
			boolean budget,
			// enfants
			boolean enfants,
			// heure debut
			int hoursDeb,
			// minute debut
			int minsDeb,
			// description
			String description,
			// Check liste bloquee
			boolean listBloque,
			// Check mail
			boolean mail,
			// nb places max
			int nbPlacesMax,
			// nb places homme
			int nbPlacesHomme,
			// nb places femme
			int nbPlacesFemme,
			// places max
			boolean checkPlacesMax){
		// tilte
		textTitle.setText(title);
		// categorie slectionnée
		spinnerCateg.setSelection(categ);
		// adresse
		textVoie.setText(voie);
		// lieu
		textLieu.setText(lieu);
		// cp
		textCp.setText(cp);
		// town
		textTown.setText(town);
		// date slecectionnée
		spinnerDateLimite.setSelection(endDateLimite);
		// budget
		if (budget) radioBudget.check(R.id.sortie_c_budget_gratuit);
		else radioBudget.check(R.id.sortie_c_budget_payant);
		// enfants
		if (enfants) radioEnfants.check(R.id.sortie_c_enfants_avec);
		else radioEnfants.check(R.id.sortie_c_enfants_sans);
		// heure et min debut
		heureDebut.setCurrentHour(hoursDeb);
		// setCurrentHour and setCurrentMinute are separate calls, so a time listener would see two
		// changes.
		heureDebut.setCurrentMinute(minsDeb);
		// desc
		textDescription.setText(description);
		// Check liste bloquee
		checkListBloque.setChecked(listBloque);
		// Check mail
		checkMail.setChecked(mail);
		// nb places max
		spinnerNbPlaces.setSelection(nbPlacesMax);
		// nb places homme
		spinnerNbPlacesHomme.setSelection(nbPlacesHomme);
		// nb places femme
		spinnerNbPlacesFemme.setSelection(nbPlacesFemme);
		// places max
		this.setCheckedPlaceAll(checkPlacesMax);
	}
	
	/**
	 * Initialisation du controleur de date de debut
	 */
	public void initDateDebut(DatePicker.OnDateChangedListener createOnDateChangedListener,
			// year
			int year,
			// Month
			int month,
			// Day
			int day) {
		// month follows the DatePicker convention of 0 to 11, the same as Calendar.MONTH. The date
		// and its listener are set in one call.
		dateDebut.init(year, month, day, createOnDateChangedListener);
	}

	/**
	 * Initialisation du controleur de date de fin
	 */
	public void initDateFin(DatePicker.OnDateChangedListener createOnDateChangedListener,
			// year
			int year,
			// Month
			int month,
			// Day
			int day) {
		dateFin.init(year, month, day, createOnDateChangedListener);
	}

	
	/**
	 * Initialise les listeners de la vue
	 * 
	 * @param onClickListener
	 * @param onItemSelectedListener
	 * @param textWatcherTitle
	 * @param textWatcherVoie
	 * @param textWatcherlieu
	 * @param textWatcherCp
	 * @param textWatcherTown
	 * @param textWatcherDesc 
	 * @param onTimeChangedListener 
	 * @param onCheckedChangeListener 
	 * @param onCheckListener 
	 */
	public void setListeners(View.OnClickListener onClickListener,
			AdapterView.OnItemSelectedListener onItemSelectedListener,
			TextWatcher textWatcherTitle,
			TextWatcher textWatcherVoie,
			TextWatcher textWatcherlieu,
			TextWatcher textWatcherCp,
			TextWatcher textWatcherTown, 
			TextWatcher textWatcherDesc, 
			TimePicker.OnTimeChangedListener onTimeChangedListener, 
			RadioGroup.OnCheckedChangeListener onCheckedChangeListener, 
			CompoundButton.OnCheckedChangeListener onCheckListener) {
		// One listener of each kind is shared by several widgets. Each shared listener must switch
		// on the view id: the click listener serves the button and both place radios, the item
		// listener serves all four spinners, and the group listener serves both radio groups.
		btnCreate.setOnClickListener(onClickListener);
		spinnerCateg.setOnItemSelectedListener(onItemSelectedListener);
		spinnerDateLimite.setOnItemSelectedListener(onItemSelectedListener);
		radioBudget.setOnCheckedChangeListener(onCheckedChangeListener);
		radioEnfants.setOnCheckedChangeListener(onCheckedChangeListener);
		textTitle.addTextChangedListener(textWatcherTitle);
		textVoie.addTextChangedListener(textWatcherVoie);
		textCp.addTextChangedListener(textWatcherCp);
		textLieu.addTextChangedListener(textWatcherlieu);
		textTown.addTextChangedListener(textWatcherTown);
		textDescription.addTextChangedListener(textWatcherDesc);
		heureDebut.setOnTimeChangedListener(onTimeChangedListener);
		checkListBloque.setOnCheckedChangeListener(onCheckListener);
		checkMail.setOnCheckedChangeListener(onCheckListener);
		spinnerNbPlaces.setOnItemSelectedListener(onItemSelectedListener);
		spinnerNbPlacesFemme.setOnItemSelectedListener(onItemSelectedListener);
		spinnerNbPlacesHomme.setOnItemSelectedListener(onItemSelectedListener);
		// placeAll and placeSexe are plain RadioButtons wired by click, not by a RadioGroup.
		// setCheckedPlaceAll keeps them mutually exclusive.
		placeAll.setOnClickListener(onClickListener);
		placeSexe.setOnClickListener(onClickListener);
	}

	/**
	 * Active le type de places
	 * @param checked si coche, places pour tous, sinon places par sexe
	 */
	public void setCheckedPlaceAll(boolean checked) {
		// Checks exactly one of the two place modes. It enables either the total spinner or both
		// per-sex spinners, never both modes at once. Example: true enables only spinnerNbPlaces.
		placeAll.setChecked(checked);
		placeSexe.setChecked(!checked);
		spinnerNbPlaces.setEnabled(checked);
		spinnerNbPlacesFemme.setEnabled(!checked);
		spinnerNbPlacesHomme.setEnabled(!checked);
	}

}
