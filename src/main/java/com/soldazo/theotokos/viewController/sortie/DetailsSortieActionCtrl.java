/*
 * Shows one outing's details and lets the user register for it. A Sortie given through setSortie
 * is fetched again from SortieCtrl when the view loads. The reply comes back in requestSortie,
 * which fills the view and hides the register button if the current user is the organiser.
 * Registering may first ask ProfilCtrl whether the organiser blocks the user, and then calls
 * SortieCtrl.setInscription. A success and a waiting-list error both trigger a new fetch, while
 * lastAction lets isConnect repeat the last kind of request.
 */
package com.soldazo.theotokos.viewController.sortie;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.MapActivity;
import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.ProfilCtrl;
import com.soldazo.theotokos.ctrl.SortieCtrl;
import com.soldazo.theotokos.ctrl.dataCtrlListener.ProfilCtrlListener;
import com.soldazo.theotokos.ctrl.dataCtrlListener.SortieCtrlListener;
import com.soldazo.theotokos.httpmanager.HttpManagerException;
import com.soldazo.theotokos.httpmanager.ReturnCodeConstants;
import com.soldazo.theotokos.model.Profil;
import com.soldazo.theotokos.model.Sortie;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

import java.util.ArrayList;

public class DetailsSortieActionCtrl extends AbstractActionCtrl implements SortieCtrlListener, ProfilCtrlListener
{
    /**
     * Sent with every request so that replies and errors can be matched to this controller; it
     * differs from the 1022 used by ListProfilSortieActionCtrl.
     */
    private static final int listenerId = 1021;
    private static final int resource = R.layout.sortie_details;

    private DetailsSortieActionView view;
    /**
     * Stays null until setSortie or a non-null requestSortie reply; getActionTitle and the click
     * handlers read it directly, so one of those must come first.
     */
    private Sortie sortie = null;
    /**
     * Set to GET by startGetSortie, and to INSCRIPTION by startSetInscription only when permission
     * is granted; isConnect reads it to choose which request to repeat.
     */
    private EnumAction lastAction = EnumAction.GET;

    public DetailsSortieActionCtrl(TheotokosAppActivity.GeneralHandler gh, Context c, LayoutInflater l)
    {
        super(gh, c, l, resource);
        
        super.showWaitingScreen = true;
        this.view = new DetailsSortieActionView(c, l, resource, createOnClickListener());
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
    public void isConnect(boolean connect)
    {
        // Nothing is repeated when connect is false. GET also needs a sortie for its id;
        // INSCRIPTION can only have been set after startSetInscription read sortie, so it skips
        // that check.
        switch (lastAction)
        {
        case GET:
            if (connect && sortie!=null)
            {
                startGetSortie();
            }
            break;
        case INSCRIPTION:
            if (connect)
            {
                startSetInscription();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public String getActionTitle()
    {
        // The title is the outing's category, so sortie must already be set.
        return sortie.getCategorie();
    }

    @Override
    public void requestSortie(Sortie sortieAsk)
    {
        // A null reply keeps what is already shown, but the waiting screen still closes below.
        if (sortieAsk != null)
        {
            sortie = sortieAsk;
            // Ownership is checked after sortie is replaced, so it is compared against the
            // organiser in the fresh data.
            view.fillViews(sortie, userIsOwner());

            if (this.userIsOwner())
            {
                // The organiser cannot register for their own outing, so the register button is
                // removed from the layout.
                view.setVisibleButton(false);
            }
        }

        closeWaitingScreen();
    }
    
    @Override
    public void requestInscription()
    {
        view.showMessage("Votre inscription a été enregistrée avec succès.");

        // Fetching again makes the view show the new place counts and the new list of registrants.
        startGetSortie();
    }

    @Override
    public void requestGetBloque(boolean bloque)
    {
        // True means the organiser blocks this user, so only a message is shown and no
        // registration is sent.
        if (bloque)
        {
            view.showMessage(context.getString(R.string.e_no_permission_inscription));
        }
        else
        {
            startSetInscription();
        }
    }

    @Override
    public void viewDidLoad()
    {
        super.viewDidLoad();
        // Without a sortie there is no id to ask for, so the view keeps its layout content until
        // requestSortie fills it.
        if (this.sortie!=null)
        {
            startGetSortie();
        }
    }

    private void startGetSortie()
    {
        lastAction = EnumAction.GET;
        
        SortieCtrl ctrl = SortieCtrl.getInstance();

        // SortieCtrl is a shared instance, so the listener is set again before each call;
        // otherwise replies could reach another controller.
        ctrl.setListener(this);
        ctrl.getDetailsSortie(this.sortie.getIdSortie(), listenerId);
    }

    @Override
    public void resquestFinishedWithError(HttpManagerException error, int listenerId)
    {
        // The superclass handles the error first. A waiting-list return code is then treated as a
        // partial success: the user is told they are on the waiting list, and the details are
        // fetched again.
        super.resquestFinishedWithError(error, listenerId);
        if (error.getCodeReturn() == ReturnCodeConstants.RC_SORTIE_LIST_ATTENTE)
        {
            view.showMessage("Il n'y a plus de place disponible. Vous avez été inscrit sur la liste d'attente.");

            startGetSortie();
        }
    }
    
    private void startSetInscription()
    {
        LoginCtrl loginCtrl = LoginCtrl.getInstance();

        // If LoginCtrl refuses, a no-permission message opens and lastAction keeps its previous
        // value.
        if (loginCtrl.hasPermission(null))
        {
            lastAction = EnumAction.INSCRIPTION;

            SortieCtrl ctrl = SortieCtrl.getInstance();

            ctrl.setListener(this);
            ctrl.setInscription(this.sortie.getIdSortie(), listenerId);
        }
        else
        {
            this.openMessageNoPermission(context.getString(R.string.e_no_permission_incrit_sortie));
        }
    }

    private View.OnClickListener createOnClickListener()
    {
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // One listener serves all three clickable views, told apart by view id.
                if (v.getId() == R.id.sortie_d_btnOrga)
                {
                    // Tapping one's own organiser line does nothing; for any other organiser a
                    // profile details controller opens in the "tab_sortie" tab.
                    if (!userIsOwner())
                    {
                        DetailsProfilSortieActionCtrl ctrl = new DetailsProfilSortieActionCtrl(generalHandler, context, inflater);
                        ctrl.setProfil(sortie.getProfilOrga());
                        generalHandler.changeCurrentAction("tab_sortie", ctrl);
                    }
                }
                else if (v.getId() == R.id.sortie_d_btnMap)
                {
                    // MapActivity receives the outing's coordinates as the "lat" and "lng" extras.
                    Intent intent = new Intent(context, MapActivity.class);
                    intent.putExtra("lat", DetailsSortieActionCtrl.this.sortie.getLatitude());
                    intent.putExtra("lng", DetailsSortieActionCtrl.this.sortie.getLongitude());
                    context.startActivity(intent);
                }
                else if (v.getId() == R.id.sortie_d_btn)
                {
                    // When the outing has the organiser-block flag, ProfilCtrl is asked whether
                    // the organiser blocks the user; the answer reaches requestGetBloque, which
                    // then registers or refuses.
                    if (sortie.isOrgaBloque())
                    {
                        ProfilCtrl ctrl = ProfilCtrl.getInstance();

                        ctrl.setListener(DetailsSortieActionCtrl.this);
                        ctrl.getBloque(sortie.getProfilOrga().getIdProfil(), listenerId);
                    }
                    else
                    {
                        startSetInscription();
                    }
                }

            }
        };
        return listener;
    }
    
    public void setSortie(Sortie sortie)
    {
        this.sortie = sortie;
    }
    
    private boolean userIsOwner()
    {
        LoginCtrl ctrl = LoginCtrl.getInstance();
        Profil me = ctrl.getProfil();

        // True only when both profiles and the organiser exist and their ids are equal; any null
        // gives false.
        return (me != null && this.sortie != null && this.sortie.getProfilOrga() != null && me.getId() == this.sortie.getProfilOrga().getId());
    }

    @Override
    public void requestListSorties(ArrayList<Sortie> listSortiesAsk)
    {
    	// ne sert a rien ici
    }
    
    @Override
    public void requestListProfil(ArrayList<Profil> listProfilAsk)
    {
        // ne sert a rien ici
    }

    @Override
    public void requestListProfilSortie(ArrayList<Profil> listProfilAsk)
    {
        // ne sert a rien ici
    }

    @Override
    public void requestProfilSortieDetails(Profil profilAsk)
    {
        // ne sert a rien ici
    }

    @Override
    public void requestHeart()
    {
        // ne sert a rien ici
    }

    @Override
    public void requestAmi()
    {
        // ne sert a rien ici
    }

    @Override
    public void requestBloque()
    {
        // ne sert a rien ici
    }

    @Override
    public void requestDetailsProfil(Profil profil)
    {
        // ne sert a rien ici
    }

    @Override
    public void requestSelect()
    {
        // ne sert a rien ici
    }
}
