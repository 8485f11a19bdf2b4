/*
 * Stand-in for the AMap location SDK v1's com.amap.api.location.LocationManagerProxy.
 * requestLocationData delivers one fix on the main looper: the system LocationManager's last
 * known location (city from the Geocoder, looked up off the main thread) or, when there is none,
 * the default fix (Beijing; test hook setDefaultFix).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class LocationManagerProxy {

	private static double sDefaultLat = 39.9042;
	private static double sDefaultLng = 116.4074;
	private static String sDefaultCity = "北京市";

	private final Context mContext;
	private boolean mGpsEnable;

	private LocationManagerProxy(Context context) {
		mContext = context.getApplicationContext();
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Test hook: the fix delivered when the system knows no location. */
	public static void setDefaultFix(double latitude, double longitude, String city) {
		sDefaultLat = latitude;
		sDefaultLng = longitude;
		sDefaultCity = city;
	}

	public void setGpsEnable(boolean enable) {
		mGpsEnable = enable;
	}

	/** One-shot fix (the app always asks with minTime -1). */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// minTime and minDistance are ignored: every call gives exactly one fix, unlike AMap,
		// which keeps updating when minTime is positive.
		final Location last = lastKnownLocation();
		if (last == null) {
			AMapLocation fix = new AMapLocation(provider);
			fix.setLatitude(sDefaultLat);
			fix.setLongitude(sDefaultLng);
			fix.setCity(sDefaultCity);
			deliver(listener, fix);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				AMapLocation fix = new AMapLocation(last);
				fix.setCity(cityOf(last));
				deliver(listener, fix);
			}
		}.start();
	}

	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = mGpsEnable
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER };
		for (String p : providers) {
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null) {
					return l;
				}
			} catch (SecurityException e) {
				// no location permission
			} catch (IllegalArgumentException e) {
				// provider absent on this device
			}
		}
		return null;
	}

	private String cityOf(Location l) {
		try {
			List<Address> list = new Geocoder(mContext, Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				return list.get(0).getLocality();
			}
		} catch (Exception e) {
			// no geocoder or no network
		}
		return "";
	}

	private void deliver(final AMapLocationListener listener, final AMapLocation fix) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(fix);
			}
		});
	}
}
