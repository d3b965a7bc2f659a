/*
 * Shows the user's profile and requests it through the LoginCtrl instance. The constructor turns
 * on the waiting screen. viewDidLoad, and later a reported connection, register this controller as
 * LoginCtrl's listener and request the profile with this controller's listener id. When
 * requestProfilUser answers, the view is filled and a PictureLoader is started for the photo. The
 * waiting screen is closed whether or not a profile came back.
 */
package com.soldazo.theotokos.viewController.rencontre;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.LoginCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.PictureLoader;
import com.soldazo.theotokos.model.CounterEnum;
import com.soldazo.theotokos.model.GenderEnum;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.Hashtable;

public class UserProfilActionCtrl extends AbstractActionCtrl implements LoginCtrlListener {

    private static final int resource = R.layout.profil_user;
    private UserProfilActionView view;
    private static final int listenerId = 1019;

    @Override
    public int getListenerId()
    {
        return listenerId;
    }

    public UserProfilActionCtrl(TheotokosAppActivity.GeneralHandler generalHandler,Context context,LayoutInflater inflater){
        super(generalHandler,context,inflater,resource);
        this.showWaitingScreen = true;
        view = new UserProfilActionView(context,inflater,resource);
    }

    @Override
    public void requestConnection(boolean isConnect)
    {
        // When a connection is reported, the profile is requested again; otherwise the parent's
        // connectWithPreferences(false) is called instead.
        if(isConnect)
        {
            this.isConnect(isConnect);
        }
        else{
            connectWithPreferences(false);
        }
    }

    @Override
    public void requestProfilUser(Profil userProfil)
    {
        int resourceDR;

        if(userProfil != null)
        {
            view.majProfilDetails(userProfil);

            // Any gender other than male, including null, picks profil_f. The chosen drawable goes
            // to PictureLoader together with the profile's picture and the view's image view.
            if(userProfil.getGender() == GenderEnum.male)
            {
                resourceDR = R.drawable.profil_h;
            }
            else{
                resourceDR = R.drawable.profil_f;
            }

            new PictureLoader(resourceDR,view.getImageView(), userProfil.getPicture(), context);
        }

        // Called even for a null profile, so an empty answer still closes the waiting screen.
        closeWaitingScreen();
    }

    @Override
    public void requestTableCtp(Hashtable<CounterEnum, Integer> tableCpt) {
        //--- Nothing

    }

    @Override
    public void resquestFinishedWithError(HttpManagerException exception, int id)
    {
        super.resquestFinishedWithError(exception,id);
    }

    @Override
    public AbstractActionView getView()
    {
        return view;
    }

    @Override
    public String getActionTitle() {
        return context.getString(R.string.profil_title);
    }

    @Override
    public void isConnect(boolean isConnect) {
        if(isConnect)
        {
            LoginCtrl loginCtrl = LoginCtrl.getInstance();
            // The listener is set before the request is sent so that the reply is directed to this
            // controller.
            loginCtrl.setListener(this);
            loginCtrl.requestProfil(false,listenerId);
        }
    }

    @Override
    public void viewDidLoad()
    {
        super.viewDidLoad();
        LoginCtrl loginCtrl = LoginCtrl.getInstance();
        loginCtrl.setListener(this);
        loginCtrl.requestProfil(false,listenerId);
    }

}
