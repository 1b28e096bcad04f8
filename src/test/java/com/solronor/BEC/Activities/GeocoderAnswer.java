package com.solronor.BEC.Activities;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands for the device's geocoding service in the tests: it answers what the test has set. */
@Implements(Geocoder.class)
public class GeocoderAnswer {
    /**
     * Static, so it carries over between tests; each test sets it before use.
     */
    public static List<Address> answer = new ArrayList<Address>();
    public static String lastQuery;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        lastQuery = locationName;
        // Returns at most maxResults entries in a new list, so callers cannot change answer
        // through it.
        return new ArrayList<Address>(answer.subList(0, Math.min(maxResults, answer.size())));
    }
}
