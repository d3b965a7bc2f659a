package com.soldazo.theotokos.ctrl.dataCtrlListener;

import android.graphics.drawable.Drawable;

/**
 * Receives the loaded picture as a Drawable. Failures use the inherited callback.
 */
public interface PictureCtrlListener extends AbstractDataCtrlListener {

	/**
	 * Demande de l'image réalisée
	 * @param picture
	 */
	public void requestPicture(Drawable picture);
	
}
