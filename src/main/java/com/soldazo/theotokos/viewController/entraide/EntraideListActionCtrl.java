package com.soldazo.theotokos.viewController.entraide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.TheotokosAppActivity;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.model.TypeListEntraide;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.AbstractActionView;

/**
 * Cette classe gére l'affichage IHM de la liste des entraides, ainsi que les différentes action.
 * c'est une simple liste de bouton considéré comme une action.
 */
public class EntraideListActionCtrl extends AbstractActionCtrl {
	/**
	 * Layout utilisé par la vue de l'action
	 */
	private final static int resource = R.layout.entraide_list;
	/**
	 * Identifiant utilisé pour récupérer les message de l'action en cours.
	 */
	private final static int listenerId = 1007;
	
	private EntraideListActionView view;
	
	@Override
	public int getListenerId() {
		return listenerId;
	}
	
	/**
	 * Constructeur de la vue de la liste des entraides.
	 * 
	 * @param generalHandler
	 * @param context
	 * @param inflater
	 */
	public EntraideListActionCtrl(final TheotokosAppActivity.GeneralHandler generalHandler, final Context context, final LayoutInflater inflater){
		super(generalHandler, context, inflater, resource);
		ignoreTimeOut = true;
		// The click listener is built here and handed to the view, so the button ids in the view
		// and in the switch below must match.
		view = new EntraideListActionView(context, inflater, resource, createClickListenerAction());
	}
	
	@Override
	public AbstractActionView getView() {
		return view;
	}

	@Override
	public String getActionTitle() {
		return context.getString(R.string.entraide_title);
	}
	
	@Override
	public void isConnect(final boolean isConnect) {
		
	}
	
	/**
	 * Le listener quand un item est choisi dans la liste. 
	 * @return un OnClickListener
	 */
	private View.OnClickListener createClickListenerAction(){
		final View.OnClickListener onClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View itemClicked) {
				// action stays null for an unknown id or a refused permission, and in that case
				// the current screen is kept.
				AbstractActionCtrl action = null;
				
				switch(itemClicked.getId()){
					case R.id.btnEntraideSearch:
						action = new EntraideSearchActionCtrl(generalHandler,
								context, inflater);
						break;
					case R.id.btnNewEntraide:
						action = new ListEntraideActionCtrl(generalHandler,
								context, inflater, TypeListEntraide.entraide_new);
						break;
					case R.id.btnAllEntraideOffre:
						action = new ListEntraideActionCtrl(generalHandler,
								context, inflater, TypeListEntraide.entraide_offre);
						break;
					case R.id.btnAllEntraideDemande:
						action = new ListEntraideActionCtrl(generalHandler,
								context, inflater, TypeListEntraide.entraide_demande);
						break;
					case R.id.btnCreateEntraide:
						// Without permission, only a message is shown and no screen is opened.
						if(LoginCtrl.getInstance().hasPermission(null)){
							action = new EntraideCreateActionCtrl(generalHandler, context, inflater);
						}else{
							openMessageNoPermission(context.getString(R.string.e_no_permission_create_entraide));
						}
						break;
					case R.id.btnOrgasEntraide:
						action = new ListProfilEntraideActionCtrl(generalHandler, context, inflater);
						break;
					case R.id.btnUserEntraide:
						action = new ListEntraideActionCtrl(generalHandler,
								context, inflater, TypeListEntraide.entraide_user);
						// The id -1L is used when no profile is logged in.
						final LoginCtrl loginCtrl = LoginCtrl.getInstance();
						((ListEntraideActionCtrl)action).setIdProfilList(loginCtrl.getProfil() != null ? loginCtrl.getProfil().getIdProfil() : -1L);
						break;
				}
				
				if(action != null){
					// Every screen opened from this menu replaces the current action in the
					// "tab_entraide" tab.
					generalHandler.changeCurrentAction("tab_entraide", action);
				}
			}
		};
		return onClickListener;
			
	}
	
}
