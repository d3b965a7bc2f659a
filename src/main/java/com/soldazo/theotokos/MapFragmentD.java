package com.soldazo.theotokos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

/**
 * Shows the map (layout map_view) centred on the position given before the fragment is added.
 */
public class MapFragmentD extends Fragment {

	private float lat = 0;
	private float lng = 0;

	public void setPosition(float lat, float lng) {
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.map_view, container, false);
		MapView mapView = (MapView) view.findViewById(R.id.mapview);
		mapView.setCenter(new LatLng(lat, lng));
		return view;
	}
}
