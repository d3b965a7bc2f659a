/*
 * Stand-in for Google Play Services maps, which is not served in a form this code compiles against.
 * No map tiles can be had here: the view is a plain solid area that shows the position it was
 * centred on, and keeps that position so that a run can read it back.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends TextView {

	private LatLng center;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenter(LatLng center) {
		this.center = center;
		setText(center.latitude + ", " + center.longitude);
	}

	public LatLng getCenter() {
		return center;
	}
}
