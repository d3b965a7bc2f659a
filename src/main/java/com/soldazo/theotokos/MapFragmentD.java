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
 * The position is kept in the fragment's arguments, so a fragment restored after the activity is
 * recreated keeps it.
 */
public class MapFragmentD extends Fragment {

	public void setPosition(float lat, float lng) {
		Bundle arguments = new Bundle();
		arguments.putFloat("lat", lat);
		arguments.putFloat("lng", lng);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.map_view, container, false);
		MapView mapView = (MapView) view.findViewById(R.id.mapview);
		Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		mapView.setCenter(new LatLng(arguments.getFloat("lat"), arguments.getFloat("lng")));
		return view;
	}
}
