/*
 * Builds the outing creation form and keeps it in step with the SortieCreateCtrl instance, which
 * holds the draft values. The constructor registers itself as that controller's listener and fills
 * the view from the stored draft. It maps the category id back to a spinner position and splits
 * dates and time through a calendar. It then attaches listeners that write every edit straight
 * back. The submit button asks SortieCreateCtrl to create the outing; a returned message is shown,
 * and success arrives in requestCreateSortie, which clears the draft and closes the screen.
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
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.SortieCreateCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.SortieCreateCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.TypePlaceMode;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.GregorianCalendar;
import java.util.Locale;

public class SortieCreateActionCtrl extends AbstractActionCtrl implements SortieCreateCtrlListener{
	
	private static final int listenerId = 1024;
	private static final int resource = R.layout.sortie_create;
	
	private SortieCreateActionView view = null;
	
	/**
	 * Obtained from getInstance, so draft values outlive this screen; in this class they are
	 * cleared only after a successful creation.
	 */
	private SortieCreateCtrl sortieCreateCtrl = SortieCreateCtrl.getInstance();
	
	/**
	 * Category ids in spinner order, from a resource array; a spinner position indexes straight
	 * into it.
	 */
	private int[] categIds;

	public SortieCreateActionCtrl(TheotokosAppActivity.GeneralHandler handler, Context context,
			LayoutInflater inflater) {
		super(handler, context, inflater, R.layout.sortie_create);
		
		categIds = context.getResources().getIntArray(R.array.sortie_categs_id);
		
		sortieCreateCtrl.setListener(this);
		
		view = new SortieCreateActionView(context, inflater, R.layout.sortie_create);
		
		// Linear search for the stored category id; with ids {3, 7, 9} and a stored id of 7 the
		// spinner starts at position 1, and an id not found leaves position 0.
		int categIndex = 0;
		boolean keepSearch = true;
		categIds = context.getResources().getIntArray(R.array.sortie_categs_id);
		for (int i = 0; i < categIds.length && keepSearch; i++){
			if (categIds[i] == sortieCreateCtrl.getCategId()){
				categIndex = i;
				keepSearch = false;
			}
		}
		
		// One calendar is reused: it is loaded with the start hour here, then overwritten by each
		// setTime below before its fields are read.
		GregorianCalendar calandar = new GregorianCalendar(Locale.FRENCH);
		calandar.setTime(sortieCreateCtrl.getHeureDebut());
		
		// The last argument is true only when the place mode is All, which selects the
		// overall-capacity option over per-sex counts.
		view.setValues(	sortieCreateCtrl.getTitre(),
						categIndex,
						sortieCreateCtrl.getVoie(),
						sortieCreateCtrl.getLieu(),
						sortieCreateCtrl.getCp(),
						sortieCreateCtrl.getTown(),
						sortieCreateCtrl.getDateLimiteIndex(),
						sortieCreateCtrl.isBudget(),
						sortieCreateCtrl.isEnfants(),
						calandar.get(GregorianCalendar.HOUR_OF_DAY),
						calandar.get(GregorianCalendar.MINUTE),
						sortieCreateCtrl.getDescription(),
						sortieCreateCtrl.isListBloque(),
						sortieCreateCtrl.isMail(),
						sortieCreateCtrl.getNbPlacesIndex(),
						sortieCreateCtrl.getNbPlacesHommeIndex(),
						sortieCreateCtrl.getNbPlacesFemmeIndex(),
						sortieCreateCtrl.getPlaceMode() == TypePlaceMode.All);
		
		// A single listener serves both date pickers; it tells them apart by widget id.
		DatePicker.OnDateChangedListener onDateChangedListener = createOnDateChangedListener();
		calandar.setTime(sortieCreateCtrl.getDateDebut());
		// Calendar.MONTH is zero-based, the same convention DatePicker uses for monthOfYear, so
		// the value passes through unchanged.
		view.initDateDebut(	onDateChangedListener,
							calandar.get(GregorianCalendar.YEAR),
							calandar.get(GregorianCalendar.MONTH),
							calandar.get(GregorianCalendar.DATE));
		
		calandar.setTime(sortieCreateCtrl.getDateFin());
		view.initDateFin(onDateChangedListener, 
						 calandar.get(GregorianCalendar.YEAR), 
						 calandar.get(GregorianCalendar.MONTH), 
						 calandar.get(GregorianCalendar.DATE));
		
		// Each text field gets its own watcher carrying that field's id, so one watcher class can
		// route to the matching setter.
		view.setListeners(	createOnClickListener(),
							createOnItemSelectedListener(),
							createTextWatcherForIn(R.id.sortie_c_title),
							createTextWatcherForIn(R.id.sortie_c_voie),
							createTextWatcherForIn(R.id.sortie_c_lieu),
							createTextWatcherForIn(R.id.sortie_c_cp),
							createTextWatcherForIn(R.id.sortie_c_town),
							createTextWatcherForIn(R.id.sortie_c_description),
							createOnTimeChangedListener(),
							createOnCheckedChangeListener(),
							createOnCheckedChangeListener2());
	}
	
	/**
	 * Requete créé avec SortieCreateCtrl
	 */
	
	@Override
	public int getListenerId() {
		return listenerId;
	}
	
	@Override
	public void requestCreateSortie() {
		
		// Order matters: the message is shown and the draft reset before the screen is closed.
		view.showMessage("Votre sortie a bien été enregistrée.");
		this.sortieCreateCtrl.resetFields();
		
		generalHandler.dismissKeyboard();
		generalHandler.closeCurrentAction(listenerId);
		
	}
	
	@Override
	public void resquestFinishedWithError(HttpManagerException error, int listenerId) {
		super.resquestFinishedWithError(error, listenerId);
	}

	@Override
	public AbstractActionView getView() {
		return view;
	}

	

	// Liaison des listeners
	/**
	 * Mise à jour de la date de début ou de fin de la sortie
	 */
	
	private DatePicker.OnDateChangedListener createOnDateChangedListener(){
		return (new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The calendar starts at the current time and only year, month and day are set, so
				// the stored date keeps the current clock time.
				GregorianCalendar calendar = new GregorianCalendar(Locale.FRENCH);
				calendar.set(year, monthOfYear, dayOfMonth);
				
				// Pickers with any other id change nothing.
				if (view.getId() == R.id.sortie_c_dateDeb){
					sortieCreateCtrl.setDateDebut(calendar.getTime());
				}else if (view.getId() == R.id.sortie_c_dateFin){
					sortieCreateCtrl.setDateFin(calendar.getTime());
				}
			}
		});
	}
	
	/**
	 * TextWatcher des champs texte
	 */
	
	private TextWatcher createTextWatcherForIn(final int resourceId){
		
		return new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Writes on every keystroke, so the controller always holds the field's full
				// current text.
				switch (resourceId){
					
					case R.id.sortie_c_title:
						sortieCreateCtrl.setTitre(s.toString());
						break;
						
					case R.id.sortie_c_voie:
						sortieCreateCtrl.setVoie(s.toString());
						break;
						
					case R.id.sortie_c_lieu:
						sortieCreateCtrl.setLieu(s.toString());
						break;
						
					case R.id.sortie_c_cp:
						sortieCreateCtrl.setCp(s.toString());
						break;
						
					case R.id.sortie_c_town:
						sortieCreateCtrl.setTown(s.toString());
						break;
						
					case R.id.sortie_c_description:
						sortieCreateCtrl.setDescription(s.toString());
						break;
						
					default:
						break;
				}
				
			}
			
		};
	}
	
	/**
	 * Mise à jour des selecteurs de valeur (spiner)
	 */
	
	private AdapterView.OnItemSelectedListener createOnItemSelectedListener(){
		return (new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int index,
					long id) {
				
				switch(adapterView.getId()){
					case R.id.sortie_c_categ:
						// Converts the spinner position to a category id through categIds; this
						// relies on the spinner entries following the array's order.
						sortieCreateCtrl.setCategId(categIds[index]);
						break;
						
					// These spinners store the selected position, not a value; SortieCreateCtrl
					// interprets the index.
					case R.id.sortie_c_dateLimite:
						sortieCreateCtrl.setDateLimiteIndex(index);
						break;
						
					case R.id.sortie_c_places_max:
						sortieCreateCtrl.setNbPlacesIndex(index);
						break;
						
					case R.id.sortie_c_places_homme:
						sortieCreateCtrl.setNbPlacesHommeIndex(index);
						break;
						
					case R.id.sortie_c_places_femme:
						sortieCreateCtrl.setNbPlacesFemmeIndex(index);
						break;
						
					default:
						break;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	
	/**
	 * Mise à jour depuis les boutons Ok et mode max.
	 */
	
	private View.OnClickListener createOnClickListener(){
		return (new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				switch (v.getId()){
				
					case R.id.sortie_c_check_places_max:
						// Here view is the outer form view, since the clicked widget is v; it
						// keeps the shown option in step with the stored mode.
						sortieCreateCtrl.setPlaceMode(TypePlaceMode.All);
						view.setCheckedPlaceAll(true);
						break;
						
					case R.id.sortie_c_check_places_sexe:
						sortieCreateCtrl.setPlaceMode(TypePlaceMode.Homme_Femme);
						view.setCheckedPlaceAll(false);
						break;
						
					case R.id.sortie_c_btn:
						createSortie();
						break;
					
					default:
						break;
				}
				
			}
		});
	}
	
	/**
	 * Mise à jour de l'heure de début
	 */
	
	private TimePicker.OnTimeChangedListener createOnTimeChangedListener(){
		return (new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Only hour and minute are set; the date, seconds and milliseconds keep the
				// current clock values, and the constructor reads back only hour and minute.
				GregorianCalendar calendar = new GregorianCalendar(Locale.FRENCH);
				calendar.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(GregorianCalendar.MINUTE, minute);
				sortieCreateCtrl.setHeureDebut(calendar.getTime());
				
			}
		});
	}
	
	/**
	 * Mise à jour depuis les radio bouton 
	 */
	
	private RadioGroup.OnCheckedChangeListener createOnCheckedChangeListener(){
		return (new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Budget is true only when the "gratuit" button is checked, and children are
				// allowed only when "avec" is checked.
				if (group.getId() == R.id.sortie_c_budget){
					sortieCreateCtrl.setBudget(checkedId == R.id.sortie_c_budget_gratuit);
				}else if (group.getId() == R.id.sortie_c_enfants){
					sortieCreateCtrl.setEnfants(checkedId == R.id.sortie_c_enfants_avec);
				}
				
			}
		});
	}
	
	/**
	 * Mise à jour des check box
	 */
	
	private CompoundButton.OnCheckedChangeListener createOnCheckedChangeListener2(){
		return (new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (buttonView.getId() == R.id.sortie_c_check_listBloque){
					sortieCreateCtrl.setListBloque(isChecked);
				}else if (buttonView.getId() == R.id.sortie_c_check_mail){
					sortieCreateCtrl.setMail(isChecked);
				}
				
			}

		});
	}
	
	/**
	 * Lancement de la requete de création d'une sortie
	 */
	
	private void createSortie(){
		// A non-null return is a message shown to the user; with null nothing is shown here and
		// the outcome comes through requestCreateSortie or resquestFinishedWithError.
		String checkData = sortieCreateCtrl.createSortie(listenerId);
		
		if (checkData != null){
			view.showMessage(checkData);
		}
	}

	@Override
	public String getActionTitle() {
		return context.getString(R.string.sortie_create);
	}
	

	@Override
	public void isConnect(boolean connect) {
		
		if (connect){
			this.createSortie();
		}
		
	}

}
