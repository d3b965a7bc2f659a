package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.EntraideCreateCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.EntraideCreateCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.model.TypeEntraide;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Cette classe gére l'affichage IHM de la création d'une entraide, ainsi que les différentes action.
 */
public class EntraideCreateActionCtrl extends AbstractActionCtrl implements EntraideCreateCtrlListener{
	/**
	 * Layout utilisé par la vue de l'action
	 */
	private final static int resource = R.layout.entraide_create;
	/**
	 * Identifiant utilisé pour récupérer les message de l'action en cours.
	 */
	private final static int listenerId = 1006;
	
	private EntraideCreateActionView view = null;
	private EntraideCreateCtrl entraideCreateCtrl = null;
	
	/**
	 * liste des identifiants des catégories pour les entraides. Le rang dans ce tableau correspond au rang dans le Spinner de la vue.
	 */
	private int[] categIds;
	
	/**
	 * Constructeur de la vue d'entraide.
	 * 
	 * @param generalHandler
	 * @param context
	 * @param inflater
	 */
	public EntraideCreateActionCtrl(final TheotokosAppActivity.GeneralHandler generalHandler, final Context context, final LayoutInflater inflater){
		super(generalHandler, context, inflater, resource);
		// The controller is a shared instance, so the form values it holds outlive this screen.
		// They are cleared only after a successful creation, so reopening the screen shows the
		// last entries.
		entraideCreateCtrl = EntraideCreateCtrl.getInstance();
		entraideCreateCtrl.setListener(this);
		view = new EntraideCreateActionView(context, inflater, resource);
		// The spinner must be filled before setValues selects a position in it.
		view.fillCategs(R.array.entraide_categs_create);
		//TODO mettre à jour dynamiquement si possible les catégories.
		categIds = context.getResources().getIntArray(R.array.entraide_categs_id);
		// Looks up the rank of the controller's category id. It stops at the first match. If no id
		// matches, the rank stays 0 and the first category is shown.
		boolean keepSearch = true;
		int categIndex = 0;
		categIds = context.getResources().getIntArray(R.array.entraide_categs_id);
		for(int i=0; i<categIds.length && keepSearch; i++){
			if(categIds[i] == entraideCreateCtrl.getCategId()){
				categIndex = i;
				keepSearch = false;
			}
		}
		// Fields are filled before setListeners runs, so this initial fill does not call back into
		// the controller through the watchers or the radio listener.
		view.setValues(entraideCreateCtrl.getTypeEntraide(), categIndex, entraideCreateCtrl.getCp(), entraideCreateCtrl.getTown(), entraideCreateCtrl.getDescription(), entraideCreateCtrl.getTitre());
		// Calendar months are 0-based, and DatePicker expects the same scale, so values pass
		// through unchanged. For example, 15 March gives year, 2, 15.
		final GregorianCalendar calandar = new GregorianCalendar(Locale.FRENCH);
		calandar.setTime(entraideCreateCtrl.getDateDebut());
		// Both pickers share one listener, which tells them apart by view id.
		final DatePicker.OnDateChangedListener onDateChangedListener = createOnDateChangedListener();
		view.initDateDebut(onDateChangedListener, calandar.get(GregorianCalendar.YEAR), calandar.get(GregorianCalendar.MONTH), calandar.get(GregorianCalendar.DAY_OF_MONTH));
		// The same calendar is reused for the end date. setTime replaces every field, so nothing
		// from the start date carries over.
		calandar.setTime(entraideCreateCtrl.getDateFin());
		view.initDateFin(onDateChangedListener, calandar.get(GregorianCalendar.YEAR), calandar.get(GregorianCalendar.MONTH), calandar.get(GregorianCalendar.DAY_OF_MONTH));
		
		// The spinner may still report its initial selection once it is laid out. That writes back
		// categIds[categIndex], which is the first category's id when the stored id was not found.
		view.setListeners(createOnClickListener(),
				createOnItemSelectedListener(),
				createTextWatcherForIn(R.id.entraide_c_cp),
				createTextWatcherForIn(R.id.entraide_c_town),
				createTextWatcherForIn(R.id.entraide_c_description),
				createTextWatcherForIn(R.id.entraide_c_titre),
				createOnCheckedChangeListener());
	}

	@Override
	public int getListenerId() {
		return listenerId;
	}

	@Override
	public void requestCreateEntraide() {
		view.showMessage("Votre entraide a bien été enregistrée.");
		entraideCreateCtrl.resetFields();
		generalHandler.closeCurrentAction(listenerId);
	}
	
	@Override
	public void resquestFinishedWithError(final HttpManagerException error,
			final int currentViewId) {
		super.resquestFinishedWithError(error, currentViewId);
	}
	
	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		return context.getString(R.string.entraide_create);
	}

	@Override
	public void isConnect(final boolean isConnect) {
		createEntraide();
	}
	
	/**
	 * A non-null result from the controller is a message for the user, and it is displayed as is.
	 */
	private void createEntraide(){
		final String checkData = entraideCreateCtrl.createEntraide(listenerId);
		if(checkData != null){
			view.showMessage(checkData);
		}
	}
	/**
	 * Les listeners pour les edittext de l'IHM.
	 * @param resourceId le R.id du EditText .
	 * @return un TextWatcher.
	 */
	private TextWatcher createTextWatcherForIn(final int resourceId){
		return new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Each watcher is bound to one field id, and it pushes the full text on every
				// change. Any other id is ignored.
				switch(resourceId){
					case R.id.entraide_c_titre:entraideCreateCtrl.setTitre(s.toString());
						break;
					case R.id.entraide_c_cp:entraideCreateCtrl.setCp(s.toString());
						break;
					case R.id.entraide_c_town:entraideCreateCtrl.setTown(s.toString());
						break;
					case R.id.entraide_c_description:entraideCreateCtrl.setDescription(s.toString());
						break;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		};
	}
	/**
	 * Le listener pour le spinner des catégories de l'IHM.
	 * 
	 * @return un OnItemSelectedListener
	 */
	private AdapterView.OnItemSelectedListener createOnItemSelectedListener(){
		return new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> v, View arg1, final int index,
					long arg3) {
				if(v.getId() == R.id.entraide_c_categ){
					entraideCreateCtrl.setCategId(categIds[index]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		};
	}
	/**
	 * Le listener pour les dates de début et de fin de l'IHM.
	 * 
	 * @return un OnDateChangedListener
	 */
	private DatePicker.OnDateChangedListener createOnDateChangedListener(){
		return new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, final int year, final int monthOfYear,
					final int dayOfMonth) {
				// The new calendar starts at the current instant, and only year, month and day are
				// replaced. The stored date therefore keeps the current time of day.
				final GregorianCalendar calendar = new GregorianCalendar(Locale.FRENCH);
				calendar.set(year, monthOfYear, dayOfMonth);
				if(view.getId() == R.id.entraide_c_date_debut){
					entraideCreateCtrl.setDateDebut(calendar.getTime());
				}else if(view.getId() == R.id.entraide_c_date_fin){
					entraideCreateCtrl.setDateFin(calendar.getTime());
				}
			}
		};
	}
	/**
	 * Le listener pour le bouton create.	
	 * 
	 * @return un OnClickListener.
	 */
	private View.OnClickListener createOnClickListener(){
		return new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				createEntraide();
			}
		};
	}
	/**
	 * Le listener pour les button radio de l'IHM.
	 * 
	 * @return un OnCheckedChangeListener.
	 */
	private RadioGroup.OnCheckedChangeListener createOnCheckedChangeListener(){
		return new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				// Any other checked id leaves the type unchanged.
				if(checkedId == R.id.entraide_c_rb_offre){
					entraideCreateCtrl.setTypeEntraide(TypeEntraide.Offre);
				}else if(checkedId == R.id.entraide_c_rb_demande){
					entraideCreateCtrl.setTypeEntraide(TypeEntraide.Demande);
				}
				
			}
		};
	}
}
