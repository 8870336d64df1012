/*
 * The device's geocoder as a test plays it: getFromLocation answers with the addresses a test
 * set, in an ArrayList as the platform gives them. Named in robolectric.properties, so every
 * test runs in the same sandbox.
 */
package com.fenrovia.MTTrafficAlert;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(Geocoder.class)
public class GeocoderAnswer {

	static List<Address> answer = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<Address>(answer.subList(0, Math.min(maxResults, answer.size())));
	}

	@Resetter
	public static void reset() {
		answer = new ArrayList<Address>();
	}
}
