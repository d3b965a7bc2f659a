/*
 * Wraps the widgets of the search form: two spinners filled from string-array resources, a picture
 * checkbox, login and town fields, and a search button. The constructor finds each widget in the
 * layout inflated by the parent. setValues fills the widgets, setListeners connects them, and the
 * getters read their current state back for the controller.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.viewController.AbstractActionView;

public class RencontreSearchActionView extends AbstractActionView{

    private Spinner spinnerAge;
    private Spinner spinnerCountry;
    private CheckBox cbPicture;
    private EditText textLogin;
    private EditText textTown;
    private Button btnSearch;

    public RencontreSearchActionView(Context context,LayoutInflater inflater,int layout)
    {
        super(context, inflater, layout);

        spinnerAge = (Spinner)findViewById(R.id.searchSpinnerAge);

        // Each spinner item is one array entry in order, so a spinner position is an index into
        // the age or country array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.age, android.R.layout.simple_spinner_item );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAge.setAdapter(adapter);

        spinnerCountry = (Spinner)findViewById(R.id.searchSpinnerCountry);

        adapter = ArrayAdapter.createFromResource(context, R.array.country, android.R.layout.simple_spinner_item );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCountry.setAdapter(adapter);

        cbPicture = (CheckBox)findViewById(R.id.searchCbPicture);

        textLogin = (EditText)findViewById(R.id.searchLogin);
        textTown = (EditText)findViewById(R.id.searchTown);

        btnSearch = (Button)findViewById(R.id.searchBtnSearch);
    }

    public void setValues(int indexAge,int indexCountry,boolean isCheckPicture,String login,String town)
    {
        spinnerAge.setSelection(indexAge);
        spinnerCountry.setSelection(indexCountry);
        cbPicture.setChecked(isCheckPicture);

        textLogin.setText(login);
        textTown.setText(town);
    }

    /**
     * The spinner, checkbox and button setters replace any earlier listener, but
     * addTextChangedListener adds one. Calling this twice therefore makes each text change reach
     * two watchers.
     */
    public void setListeners(View.OnClickListener onclickListner,AdapterView.OnItemSelectedListener onItemSelectedListener,CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
            TextWatcher textWatcherLogin,TextWatcher textWatcherTown)
    {
        spinnerAge.setOnItemSelectedListener(onItemSelectedListener);
        spinnerCountry.setOnItemSelectedListener(onItemSelectedListener);

        cbPicture.setOnCheckedChangeListener(onCheckedChangeListener);

        textLogin.addTextChangedListener(textWatcherLogin);
        textTown.addTextChangedListener(textWatcherTown);

        btnSearch.setOnClickListener(onclickListner);
    }

    public int getSpinnerAgePosition()
    {
        // Returns the selected index, which the controller maps to an age range. Spinner returns
        // INVALID_POSITION (-1) when nothing is selected, which saveAgeFromView handles through
        // its default case.
        return spinnerAge.getSelectedItemPosition();
    }

    public int getSpinnerCountryPosition()
    {
        return spinnerCountry.getSelectedItemPosition();
    }

    public String getTextLogin()
    {
        // Converts the Editable to a String snapshot, so later edits don't change the returned
        // value.
        return textLogin.getText().toString();
    }

    public String getTextTown()
    {
        return textTown.getText().toString();
    }
}
