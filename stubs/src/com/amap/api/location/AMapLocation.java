/*
 * Stand-in for the AMap location SDK v1's com.amap.api.location.AMapLocation: a Location with
 * the city it lies in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
