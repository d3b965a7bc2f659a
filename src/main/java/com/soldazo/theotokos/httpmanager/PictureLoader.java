/*
 * Loads an image from a URL into an ImageView background, using the shared PictureCtrl as both a
 * picture cache and a set of pending downloads. The constructor starts loading at once: a null URL
 * sets the default resource, and any other URL first sets a placeholder DownloadedDrawable that
 * links the view to its response handler. The image is then taken from the cache, skipped if that
 * URL is already pending, or downloaded. On success the decoded drawable is cached and applied
 * only if the view's placeholder still points to the handler that finished. The URL leaves the
 * pending set on every success or failure callback.
 */
package com.soldazo.theotokos.httpmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.soldazo.theotokos.ctrl.PictureCtrl;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.lang.ref.WeakReference;

import org.apache.http.client.HttpResponseException;

public class PictureLoader {

	private Context context = null;
	
	private PictureCtrl pictureCtrl = PictureCtrl.getInstance();
	/**
	 * Weak so the loader does not keep the view alive; requestPicture does nothing once the view
	 * has been collected.
	 */
	private final WeakReference<ImageView> imageViewReference;
	
	public PictureLoader(int defaultReesourceId, ImageView imageView, String url, Context context) {
		
		// ImageView pour l'affichage de l'image
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		this.context = context;
		
		loadImageFromWeb(url, imageView, defaultReesourceId);
	}
	
	/**
	 * Applies the drawable only if the view's current placeholder refers to this same handler. A
	 * view reused for another URL holds a newer DownloadedDrawable, so the older result is
	 * dropped.
	 */
	public void requestPicture(Drawable drawable, PictureResponseHandler pictureResponseHandlerRes) {
		
		if (imageViewReference != null) {
			ImageView imageView = imageViewReference.get();
			if(drawable != null && imageView != null && pictureResponseHandlerRes != null){
				final PictureResponseHandler pictureResponseHandler = getPictureResponseHandler(imageView);
				if (pictureResponseHandlerRes == pictureResponseHandler) {
					imageView.setBackgroundDrawable(drawable);
				}
			}
		}
		
	}
	
	public void resquestFinishedWithError(Throwable e) {
		Log.e("AsyncPictureLoader", e.getMessage() != null ? e.getMessage() : "");
	}
	
	private void loadImageFromWeb(String url, ImageView imageView, int defaultReesourceId) {
		// Array des differents types MIME d'images que l'on veut télécharger.
		String[] allowedContentTypes = new String[] {
				"image/png",
				"image/jpeg"
			};
		if (url == null) {
			imageView.setBackgroundResource(defaultReesourceId);
		}
		else{
			// Spaces become "%20", so "a b.png" is fetched, cached and tracked as pending under
			// "a%20b.png".
			final String urlTmp = url.replaceAll(" ", "%20");
			// Création d'un PictureResponseHandler
			final PictureResponseHandler task = new PictureResponseHandler(url, allowedContentTypes);
			// Création d'un "BitmapDrawable" par défaut qui va être mit en attendant le chargement de la vraie image.
			DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task, BitmapFactory.decodeResource(context.getResources(), defaultReesourceId), context);
			
			// Must come before the cache lookup, because requestPicture compares the view's
			// placeholder handler with task; on a cache hit the two then match.
			imageView.setBackgroundDrawable(downloadedDrawable);
			// on regarde si l'image n'est pas déjà dispo (en cache)
			if(pictureCtrl.containKey(urlTmp)){
				requestPicture(pictureCtrl.getDrawableById(urlTmp), task);
			}
			// on veut éviter de déclencher plusieurs fois le téléchargement d'une même image. On regarde donc si on n était 
			// déjà entrain d'effectuer le téléchargement.
			else if(pictureCtrl.isPending(urlTmp)){
				Log.v("PictureCtrl", "pending queue : " + pictureCtrl.getPendingQueueSize());
			}
			// sinon on commence le téléchargement.
			else {
				Log.v("PictureCtrl", "getting " + urlTmp);
				// Marked before the request starts so that other loaders for the same URL take the
				// pending branch instead of downloading it again.
				pictureCtrl.addToPending(urlTmp);
				task.start(urlTmp);
			}
		}
	}
	
	private class PictureResponseHandler extends BinaryHttpResponseHandler {
		private String		urlTmp;
		
		public PictureResponseHandler(String url, String[] allowedContentTypes) {
			super(allowedContentTypes);
		}
		
		/**
		 * Keeps the encoded URL that onSuccess and onFailure use as the cache and pending key.
		 */
		public void start(String url) {
			HttpManager.getPicture(url, this);
			urlTmp = url;
		}
		
		@Override
		public void onSuccess(byte[] fileData) {
			Bitmap bitmap = null;
			if (fileData != null) {
				try {
					bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
				}
				catch (Exception e) {
				}
			}
			if (bitmap != null) {
				//la on met l'image dans le drawable choisi
				Drawable draw = new BitmapDrawable(context.getResources(), bitmap);
				if (draw != null) {
					Log.v("PictureCtrl", "saving " + urlTmp);
					pictureCtrl.savePicture(urlTmp, draw);
					requestPicture(draw, this);
				}
			} else {
				Log.v("PictureCtrl", "error getting image (no bitmap)");
			}
			pictureCtrl.removeFromPending(urlTmp);
		}
		
		@Override
		public void onFailure(Throwable e, String response) {
			try {
				HttpResponseException e2 = (HttpResponseException) e;
				Log.v("PictureCtrl", "error getting image (status code " + e2.getStatusCode() + ")");
			} catch (Exception e2) {
			}
			pictureCtrl.removeFromPending(urlTmp);
			super.onFailure(e, response);
		}
		
		@Override
		protected void handleMessage(Message msg) {
			Object[] response;
			switch (msg.what) {
				case SUCCESS_MESSAGE: {
					response = (Object[]) msg.obj;
					handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
				}
				break;
				case FAILURE_MESSAGE: {
					response = (Object[]) msg.obj;
					if (response[1] == null) {
						response[1] = "Null response[1]";
					}
					handleFailureMessage((Throwable) response[0], response[1].toString());
				}
				break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	/**
	 * Returns null once the background is no longer a DownloadedDrawable, for example after the
	 * real image was set, so later results for that view are ignored.
	 */
	private static PictureResponseHandler getPictureResponseHandler(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getBackground();
			if (drawable instanceof DownloadedDrawable) {
				final DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getPictureResponseHandler();
			}
		}
		return null;
	}
	
	/**
	 * Placeholder bitmap that also records which handler owns the view; the reference is weak so
	 * the drawable does not keep the handler alive.
	 */
	static class DownloadedDrawable extends BitmapDrawable {
		
		private final WeakReference<PictureResponseHandler> pictureResponseHandler;
		
		public DownloadedDrawable(PictureResponseHandler pictureResponseHandler, Bitmap defaultBitmap, Context context) {
			super(context.getResources(), defaultBitmap);
			this.pictureResponseHandler = new WeakReference<PictureResponseHandler>(pictureResponseHandler);
		}
		
		public PictureResponseHandler getPictureResponseHandler() {
			return pictureResponseHandler.get();
		}
	}

}
