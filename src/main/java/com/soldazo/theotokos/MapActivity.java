/*
 * Opens a screen that shows a map fragment positioned at coordinates passed in the launching
 * intent. It also prepares the Maps library each time the activity is created.
 */
package com.soldazo.theotokos;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.MapsInitializer;

public class MapActivity extends FragmentActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
        setContentView(R.layout.map_main);
        
        // A recreated activity gets its map fragment back from the saved state, so the map is
        // only added on the first creation.
        if (savedInstanceState == null) {
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();                
            MapFragmentD mapFragment = new MapFragmentD();
        
            // A missing extra defaults to 0, so an intent with no coordinates places the map at
            // latitude 0, longitude 0.
            float lat = MapActivity.this.getIntent().getFloatExtra("lat", 0);
            float lng = MapActivity.this.getIntent().getFloatExtra("lng", 0);
                  
            mapFragment.setPosition(lat, lng);
        
            // The fragment goes into the mainl container from the map_main layout.
            mTransaction.add(R.id.mainl, mapFragment);
            mTransaction.commit();
        }
        try {
			// Runs on every creation, including recreation; if Play services are missing, the
			// error is only printed and the activity stays open.
			MapsInitializer.initialize(MapActivity.this);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
	}
}
