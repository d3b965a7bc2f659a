/*
 * Holds downloaded Drawables keyed by URL, plus a set of URLs whose download is in progress, in
 * one shared singleton. savePicture hands LinkedTable a slot index that cycles from 0 to 49.
 * pendingDl lets callers check whether a URL is already being fetched before they start it again.
 */
package com.soldazo.theotokos.ctrl;

import android.graphics.drawable.Drawable;

import com.soldazo.theotokos.model.LinkedTable;

import java.util.Hashtable;

public class PictureCtrl{
	
	private static final int NB_PICTURE_ROLLOVER =50;
	private static PictureCtrl _instance;
	
	private Hashtable<String, Integer> pendingDl = new Hashtable<String, Integer>();
	private int currentIndex = 0;
	private final LinkedTable<String, Drawable> drawableMap = new LinkedTable<String, Drawable>();

	public static synchronized PictureCtrl getInstance() {
		if (_instance == null){
			_instance = new PictureCtrl();
        }
		return _instance;
	}
	
	public static synchronized void destroyInstance(){
		_instance = null;
	}

	public void savePicture(String url,Drawable draw){
		// Example: after fifty saves currentIndex is 50, so the fifty-first save resets it to 0
		// and uses slot 0 again.
		if (currentIndex >= NB_PICTURE_ROLLOVER){
			currentIndex = 0;
		}
		drawableMap.add(currentIndex, url, draw);
		currentIndex++;
	}
	
	public boolean containKey(String key){
		return drawableMap.containKey(key);
		
	}
	
	public Drawable getDrawableById(String url){
		return drawableMap.getById(url);
	}
	
	public void addToPending(String url){
		// Only the key's presence matters; the stored 0 is never read.
		pendingDl.put(url, 0);
	}
	
	public void removeFromPending(String url){
		pendingDl.remove(url);
	}
	
	public boolean isPending(String url){
		return (pendingDl.get(url) != null);
	}
	
	public int getPendingQueueSize(){
		return pendingDl.size();
	}

}
