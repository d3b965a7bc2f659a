package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.TypeEntraide;
import com.soldazo.theotokos.viewController.AbstractActionView;

/**
 * Cette classe gére l'affichage et certaine action de l'IHM de création d'une entraide.
 *
 */
public class EntraideCreateActionView extends AbstractActionView{

	/**
	 * Field initializers run only after the super constructor returns. They find these views only
	 * if that constructor has already inflated the layout.
	 */
	private RadioGroup radioGroupType = (RadioGroup)findViewById(R.id.entraide_c_rb_type);
	private Spinner spinnerCateg = (Spinner)findViewById(R.id.entraide_c_categ);
	private EditText textCp = (EditText)findViewById(R.id.entraide_c_cp);
	private EditText textTown = (EditText)findViewById(R.id.entraide_c_town);
	private EditText textTitle = (EditText)findViewById(R.id.entraide_c_titre);
	private DatePicker dateDebut = (DatePicker)findViewById(R.id.entraide_c_date_debut);
	private DatePicker dateFin = (DatePicker)findViewById(R.id.entraide_c_date_fin);
	private EditText textDescription = (EditText)findViewById(R.id.entraide_c_description);
	private Button btnCreate = (Button)findViewById(R.id.entraide_c_btn);
	/**
	 * Constructeur de la vue de création d'une entraide.
	 * 
	 * @param context
	 * @param inflater
	 * @param resource
	 */
	public EntraideCreateActionView(Context context, LayoutInflater inflater, int resource) {
		super(context, inflater, resource);
	}
	/**
	 * Remplis l'IHM avec les données du contrôleur.
	 * 
	 * @param typeEntraide le type d'entraide par le contrôleur.
	 * @param categIndex le rang de la categories dans le spinner.
	 * @param cp le cp enregistré dans le contrôleur.
	 * @param town la commune enregistré dans le contrôleur.
	 * @param description la description enregistré dans le contrôleur.
	 * @param titre le titre enregistré dans le contrôleur.
	 */
	public void setValues(final TypeEntraide typeEntraide, final int categIndex, final String cp, final String town, final String description, final String titre){
		// Only Demande selects the request button. Any other value, including null, selects the
		// offer button.
		RadioButton rbtn = null;
		if(typeEntraide == TypeEntraide.Demande){
			rbtn = (RadioButton)radioGroupType.findViewById(R.id.entraide_c_rb_demande);
			rbtn.setChecked(true);
		}else{
			rbtn = (RadioButton)radioGroupType.findViewById(R.id.entraide_c_rb_offre);
		}
		// Checking a button in the RadioGroup unchecks the other. No listener is attached yet, so
		// this does not notify the controller.
		rbtn.setChecked(true);
		// The rank is only meaningful once fillCategs has set the adapter.
		spinnerCateg.setSelection(categIndex);
		textCp.setText(cp);
		textTown.setText(town);
		textDescription.setText(description);
		textTitle.setText(titre);
	}
	/**
	 * initialise la date de début de l'entraide.
	 * 
	 * @param onDateChangedListener le listener à utilisé quand la date du picker est modifiée.
	 * @param year l'année à mettre dans le dateDebut.
	 * @param month le mois à mettre dans le dateDebut.
	 * @param dayOfMonth le jour à mettre dans le dateDebut.
	 */
	public void initDateDebut(final DatePicker.OnDateChangedListener onDateChangedListener, final int year, final int month, final int dayOfMonth){
		// DatePicker.init sets the date and the change listener in one call. month is 0-based.
		dateDebut.init(year, month, dayOfMonth, onDateChangedListener);
	}
	/**
	 * @param onDateChangedListener le listener à utilisé quand la date du picker est modifiée.
	 * @param year l'année à mettre dans le dateFin.
	 * @param month le mois à mettre dans le dateFin.
	 * @param dayOfMonth le jour à mettre dans le dateFin.
	 */
	public void initDateFin(final DatePicker.OnDateChangedListener onDateChangedListener, final int year, final int month, final int dayOfMonth){
		dateFin.init(year, month, dayOfMonth, onDateChangedListener);
	}
	/**
	 * Affecte les différents listener aux différents composants de l'IHM.
	 * 
	 * @param onClickListener le listener pour le bouton créer une entraide.
	 * @param onItemSelectedListener le listener pour le spinner des catégories.
	 * @param textWatcherCp le listener pour le editText du code postal.
	 * @param textWatcherTown le listener pour le editText de la commune.
	 * @param textWatcherDescription le listener pour le editText de la description.
	 * @param textWatcherTitre le listener pour le editText du titre.
	 * @param onCheckedChangeListener le listener pour le radioGroup du type d'entraide.
	 */
	public void setListeners(final View.OnClickListener onClickListener,
			final AdapterView.OnItemSelectedListener onItemSelectedListener,
			final TextWatcher textWatcherCp,
			final TextWatcher textWatcherTown,
			final TextWatcher textWatcherDescription,
			final TextWatcher textWatcherTitre,
			final RadioGroup.OnCheckedChangeListener onCheckedChangeListener){
		// Text watchers are added, not replaced. Calling this method twice would push every change
		// twice.
		btnCreate.setOnClickListener(onClickListener);
		spinnerCateg.setOnItemSelectedListener(onItemSelectedListener);
		textCp.addTextChangedListener(textWatcherCp);
		textTown.addTextChangedListener(textWatcherTown);
		textDescription.addTextChangedListener(textWatcherDescription);
		textTitle.addTextChangedListener(textWatcherTitre);
		radioGroupType.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	/**
	 * Rempli le spinner avec les catégories.
	 * @param resourceArray la ressource identifiant pour le tableau String des categories
	 */
	public void fillCategs(int resourceArray){
		// The order of this string array defines the spinner ranks. The controller maps those
		// ranks through a parallel id array.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, resourceArray, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCateg.setAdapter(adapter);
	}

}
