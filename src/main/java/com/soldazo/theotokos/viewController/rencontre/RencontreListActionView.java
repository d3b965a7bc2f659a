/*
 * Builds and refreshes a menu of seven buttons, each of which contains the same included pair of a
 * picto image and a title text. The constructor lets the parent class inflate the layout, then
 * gives all seven buttons one shared click listener along with a default icon and title. majCpt
 * later redraws the same seven buttons from the owner's profile and a table of counters. It
 * appends a count in parentheses to four titles and chooses two icons by the owner's gender. Until
 * majCpt runs, the profile and new-users buttons show the icons used for a male owner.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.CounterEnum;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.Hashtable;

public class RencontreListActionView extends AbstractActionView{

    /**
     * The parent constructor must inflate the layout before init runs, because init looks up every
     * button inside it.
     */
    public RencontreListActionView(Context context,LayoutInflater theInflater,int layout,View.OnClickListener onClickListener)
    {
        super(context,theInflater,layout);
        init(onClickListener);
    }

    /**
     * All seven buttons share one listener, and onClick receives the clicked button view itself,
     * whose id is what tells the seven apart.
     */
    private void init(View.OnClickListener onClickListener)
    {
        View view;
        ImageView imgPicto;
        TextView textTitle;

        view = this.findViewById(R.id.btnUser);
        view.setOnClickListener(onClickListener);

        // The picto and title are looked up inside the button rather than from the root. Every
        // button includes the same two ids, so a search from the root would return the first
        // button's children each time.
        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.profil_h);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_user_profil));




        view = this.findViewById(R.id.btnInspect);
        view.setOnClickListener(onClickListener);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.inspect);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_new_inspect));





        view = this.findViewById(R.id.btnNewSelection);
        view.setOnClickListener(onClickListener);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.select);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_new_selection));





        view = this.findViewById(R.id.btnNewHeart);
        view.setOnClickListener(onClickListener);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.heart);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_new_heart));




        view = this.findViewById(R.id.btnNewUsers);
        view.setOnClickListener(onClickListener);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);

        // These are the icon and title that majCpt uses for a male owner; majCpt switches them
        // once the profile is known.
        imgPicto.setImageResource(R.drawable.new_users_f);
        textTitle.setText(context.getString(R.string.head_new_users_f));





        view = this.findViewById(R.id.btnOnline);
        view.setOnClickListener(onClickListener);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.online);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_online));





        view = this.findViewById(R.id.btnSearch);
        view.setOnClickListener(onClickListener);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.search);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_new_search));
    }


    /**
     * Does nothing when either argument is null, so a call made before both the profile and the
     * counters are available keeps the defaults from init. Each title is rebuilt from its string
     * resource rather than appended to, so repeated calls don't stack counts. For example, a
     * visites count of 3 turns the inspect title into its text followed by " (3)". A counter
     * missing from the table makes get return null, which string concatenation prints as null.
     */
    public void majCpt(Profil profilOwner,Hashtable<CounterEnum,Integer> tableCpt)
    {
        View view;
        ImageView imgPicto;
        TextView textTitle;

        if((tableCpt == null)||(profilOwner == null))return;

        //--- Le profil
        view = this.findViewById(R.id.btnUser);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        // Only GenderEnum.male picks profil_h; any other value, including null, falls through to
        // profil_f.
        if(profilOwner.getGender() == GenderEnum.male)
        {
            imgPicto.setImageResource(R.drawable.profil_h);
        }
        else{
            imgPicto.setImageResource(R.drawable.profil_f);
        }

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_user_profil));

        //--- N ai pas de compteur

        //--- Les visites
        view = this.findViewById(R.id.btnInspect);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.inspect);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_new_inspect)+" ("+tableCpt.get(CounterEnum.visites)+")");

        //--- Les selections
        view = this.findViewById(R.id.btnNewSelection);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.select);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_new_selection)+" ("+tableCpt.get(CounterEnum.selections)+")");

        //--- Les coups de coeurs
        view = this.findViewById(R.id.btnNewHeart);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.heart);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_new_heart)+" ("+tableCpt.get(CounterEnum.coupsCoeur)+")");

        //--- Les nouveaux inscrits
        view = this.findViewById(R.id.btnNewUsers);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        // The choice is crossed with the owner's gender. A male owner gets the new_users_f icon
        // and the head_new_users_f title, and any other owner gets new_users_h and head_new_users.
        // Both branches show the inscrits count.
        if(profilOwner.getGender() == GenderEnum.male)
        {
            imgPicto.setImageResource(R.drawable.new_users_f);
            textTitle.setText(context.getString(R.string.head_new_users_f)+" ("+tableCpt.get(CounterEnum.inscrits)+")");
        }
        else{
            imgPicto.setImageResource(R.drawable.new_users_h);
            textTitle.setText(context.getString(R.string.head_new_users)+" ("+tableCpt.get(CounterEnum.inscrits)+")");
        }

        //--- Les connectés
        view = this.findViewById(R.id.btnOnline);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.online);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        textTitle.setText(context.getString(R.string.head_online)+" ("+tableCpt.get(CounterEnum.enLigne)+")");

        //--- La recherche
        view = this.findViewById(R.id.btnSearch);

        imgPicto = (ImageView)view.findViewById(R.id.includeLinkCtpPicto);
        imgPicto.setImageResource(R.drawable.search);

        textTitle = (TextView)view.findViewById(R.id.includeLinkCtpTitle);
        // Search has no counter, so its title is reset to the plain text.
        textTitle.setText(context.getString(R.string.head_new_search));
    }
}
