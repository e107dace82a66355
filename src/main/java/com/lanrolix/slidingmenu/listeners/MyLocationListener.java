/*
 * Baidu location callback that marks a location result as received, records the located city in
 * GlobleVariable and stops the LocationClient once a non-empty city arrives. setMLocationClient
 * must be called before a location with a city is delivered, because onReceiveLocation calls stop
 * on that client.
 */
package com.lanrolix.slidingmenu.listeners;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

public class MyLocationListener implements BDLocationListener {
    LocationClient mLocationClient;
    /**
     * A null argument is ignored, so an already set client is kept.
     */
    public void setMLocationClient(LocationClient mLocationClient) {
        if(mLocationClient != null){
            this.mLocationClient = mLocationClient;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// Set before the city check, so a fix without a city still marks that a location result
		// came back.
		GlobleVariable.isLocationBack = true;
		if (!TextUtils.isEmpty(location.getCity())) {
			GlobleVariable.locationCity = location.getCity();
			Log.v("LocationCity", GlobleVariable.locationCity);
            // Updates stop after the first fix that names a city; a fix without a city leaves the
            // client running.
            mLocationClient.stop();
		}
	}

    /**
     * Only logs the city; no global state changes here.
     */
    public void onReceivePoi(BDLocation bdLocation) {
        if(bdLocation != null){
            Log.v("LocationCity", bdLocation.getCity());
        }
    }
}
