/*
 * Displays one profile's details in its layout. The constructor makes the presentation text scroll
 * inside its own bounds. majProfilDetails copies the profile's fields into text views and sets an
 * overlay on the picture view. majPicture puts a drawable behind that overlay, and getImageView
 * hands the same view to the controller.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserProfilActionView extends AbstractActionView{

    public UserProfilActionView(Context context,LayoutInflater theInflater,int layout)
    {
        super(context,theInflater,layout);

        TextView textView = (TextView)findViewById(R.id.profil_present);
        // Without a movement method a TextView does not scroll, so a long presentation would be
        // cut off at the view's height.
        textView.setMovementMethod(new ScrollingMovementMethod());
    }

    public void majPicture(Drawable picture)
    {
        if(picture == null)return;

        ImageView lPicture = (ImageView)findViewById(R.id.profil_lPicture);

        // The picture goes in the background while majProfilDetails sets the foreground drawable,
        // so the two are layered instead of one replacing the other.
        lPicture.setBackgroundDrawable(picture);
    }

    public void majProfilDetails(Profil userProfile)
    {
        if(userProfile == null)return;

        // HH counts hours 0–23, so a time of 00:15 is shown as 00h15.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH'h'mm",Locale.FRENCH);

        TextView textView = (TextView)findViewById(R.id.profil_name);
        textView.setText(userProfile.getName());

        textView = (TextView)findViewById(R.id.profil_age);
        // The age is followed by a space and the profil_years text, so an age of 30 shows as 30
        // followed by that word.
        textView.setText(userProfile.getAge()+" "+context.getString(R.string.profil_years));

        textView = (TextView)findViewById(R.id.profil_town);
        textView.setText(userProfile.getLocation());

        textView = (TextView)findViewById(R.id.profil_statut);
        textView.setText(userProfile.getStatut());

        textView = (TextView)findViewById(R.id.profil_qualification);
        textView.setText(userProfile.getQualification());

        textView = (TextView)findViewById(R.id.profil_last_connexion);
        textView.setText(sdf.format(userProfile.getLastConnection()));

        textView = (TextView)findViewById(R.id.profil_present);
        textView.setText(userProfile.getPresent());

        textView = (TextView)findViewById(R.id.profil_present_state);
        // The state line shows only when isPresentOk is false; GONE also frees its space in the
        // layout.
        if(!userProfile.isPresentOk())
        {
            textView.setVisibility(View.VISIBLE);
        }
        else{
            textView.setVisibility(View.GONE);
        }


        ImageView lPicture = (ImageView)findViewById(R.id.profil_lPicture);
        if(userProfile.isAtoutCoeur())
        {
            lPicture.setImageDrawable(this.getResources().getDrawable(R.drawable.profil_atoutcoeur));
        }
        else{
            // Clearing the foreground drawable removes any overlay left over from an earlier
            // profile.
            lPicture.setImageDrawable(null);
        }
    }

    public ImageView getImageView()
    {
        return (ImageView)findViewById(R.id.profil_lPicture);
    }

}
