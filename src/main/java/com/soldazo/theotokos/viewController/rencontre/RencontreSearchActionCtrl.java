/*
 * Edits the search criteria held in the SearchCtrl instance through a simple search form. On
 * construction, init turns the stored age minimum and country code into spinner positions. It
 * loads those positions into the view along with the picture flag, login and town, and only then
 * attaches listeners. From then on, each spinner choice, checkbox toggle or keystroke is written
 * straight back into SearchCtrl, so the criteria change as the user edits rather than when the
 * button is pressed. The search button replaces the current action of the tab_rencontre tab with a
 * ListProfilActionCtrl of type search.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.SearchCtrl;
import com.soldazo.theotokos.model.TypeListProfil;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

public class RencontreSearchActionCtrl extends AbstractActionCtrl{

    private static final int resource = R.layout.search_simple;
    private static final int listenerId = 1018;
    private SearchCtrl searchCtrl = SearchCtrl.getInstance();
    private RencontreSearchActionView view;

    public RencontreSearchActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler,Context context,LayoutInflater inflater)
    {
        super(generalHandler,context,inflater,resource);
        // The same layout id goes to the parent and to this view; this is the object that getView
        // returns and init fills.
        view = new RencontreSearchActionView(context,inflater,resource);
        init();
    }

    @Override
    public int getListenerId()
    {
        return listenerId;
    }

    @Override
    public AbstractActionView getView()
    {
        return view;
    }

    @Override
    public String getActionTitle() {
        return context.getString(R.string.search_title);
    }

    @Override
    public void isConnect(boolean isConnect) {
        //--- Nothing
    }

    private void init()
    {
        //--- Init ages
        int indexAge = 0;
        int indexCountry = 0;

        // Only the exact minimums written by saveAgeFromView map back to a position: 18 to 1, 26
        // to 2, 36 to 3, 46 to 4, 56 to 5 and 65 to 6. Any other value, such as -1, leaves
        // position 0. For example, a stored minimum of 36 selects position 3, which
        // saveAgeFromView turns back into 36 and 45.
        switch (searchCtrl.getAgeMin())
        {
            case 18:indexAge = 1;break;
            case 26:indexAge = 2;break;
            case 36:indexAge = 3;break;
            case 46:indexAge = 4;break;
            case 56:indexAge = 5;break;
            case 65:indexAge = 6;break;
        }

        //--- Init country
        boolean looking = true;
        String[] resCountry = context.getResources().getStringArray(R.array.code_country);

        // Linear search that stops at the first match. If the stored code is null or absent from
        // code_country, position 0 is used. The index found here selects an entry in the spinner
        // filled from R.array.country, so both arrays must list countries in the same order.
        for(int i=0;(i<resCountry.length)&&looking;i++)
        {
            if(resCountry[i].equals(searchCtrl.getCodeCountry()))
            {
                indexCountry = i;
                looking = false;
            }
        }

        // Values are set before any listener is attached, so filling the text fields and the
        // checkbox does not fire the callbacks and write the same values back.
        view.setValues(indexAge,indexCountry,searchCtrl.isPicture(),searchCtrl.getLogin(),searchCtrl.getTown());
        view.setListeners(createOnClickListener(), createOnItemSelectedListener(), createOnCheckedChangeListener(),
                createTextWatcherLogin(), createTextWatcherTown());
    }

    private View.OnClickListener createOnClickListener()
    {
        View.OnClickListener theOnClickListner = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                startSearch();
            }
        };
        return theOnClickListner;
    }

    private AdapterView.OnItemSelectedListener createOnItemSelectedListener()
    {
        AdapterView.OnItemSelectedListener theOnItemSelectedListener = new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
            {
                String codeCountry;

                // Both spinners share this listener, so the spinner is told apart by its id.
                switch(parent.getId())
                {
                    case R.id.searchSpinnerAge:
                        saveAgeFromView();
                        break;
                    case R.id.searchSpinnerCountry:
                        // The outer view field needs RencontreSearchActionCtrl.this because the
                        // callback's own View parameter hides it.
                        codeCountry = context.getResources().getStringArray(R.array.code_country)[RencontreSearchActionCtrl.this.view.getSpinnerCountryPosition()];
                        searchCtrl.setCodeCountry(codeCountry);
                        break;
                    default: break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                //--- Nothing

            }
        };
        return theOnItemSelectedListener;
    }

    private CompoundButton.OnCheckedChangeListener createOnCheckedChangeListener()
    {
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
                searchCtrl.setPicture(isChecked);
            }

        };

        return onCheckedChangeListener;
    }

    private TextWatcher createTextWatcherLogin()
    {
        TextWatcher theTextWatcher = new TextWatcher(){

            @Override
            public void afterTextChanged(Editable arg0)
            {
                //--- Nothing
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3)
            {
                //--- Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                // Runs on each change and stores the whole current text, so a cleared field stores
                // an empty string.
                searchCtrl.setLogin(view.getTextLogin());
            }

        };

        return theTextWatcher;
    }

    private TextWatcher createTextWatcherTown()
    {
        TextWatcher theTextWatcher = new TextWatcher(){

            @Override
            public void afterTextChanged(Editable arg0) {
                // Nothing

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
                // Nothing

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                searchCtrl.setTown(view.getTextTown());
            }

        };

        return theTextWatcher;
    }

    private void saveAgeFromView()
    {
        // Position 0 and any unlisted position set both bounds to -1; position 6 sets a minimum of
        // 65 and a maximum of -1.
        switch (view.getSpinnerAgePosition())
        {
            default:
                searchCtrl.setAgeMin(-1);
                searchCtrl.setAgeMax(-1);
                break;
            case 1:
                searchCtrl.setAgeMin(18);
                searchCtrl.setAgeMax(25);
                break;
            case 2:
                searchCtrl.setAgeMin(26);
                searchCtrl.setAgeMax(35);
                break;
            case 3:
                searchCtrl.setAgeMin(36);
                searchCtrl.setAgeMax(45);
                break;
            case 4:
                searchCtrl.setAgeMin(46);
                searchCtrl.setAgeMax(55);
                break;
            case 5:
                searchCtrl.setAgeMin(56);
                searchCtrl.setAgeMax(65);
                break;
            case 6:
                searchCtrl.setAgeMin(65);
                searchCtrl.setAgeMax(-1);
                break;
        }
    }

    private void startSearch()
    {
        // A new list controller is built on each click and handed to generalHandler under the
        // tab_rencontre key in place of this action.
        ListProfilActionCtrl nextAction = new ListProfilActionCtrl(generalHandler, context, inflater,TypeListProfil.search);
        generalHandler.changeCurrentAction("tab_rencontre", nextAction);
    }
}
