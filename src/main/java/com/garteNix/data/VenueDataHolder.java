package com.garteNix.data;

import com.common.okhttp.beans.HVVenueListInfoBean;

import java.util.ArrayList;

/**
 * The venues of the logged-in account, held for the whole process.
 */
public class VenueDataHolder {

    private static final VenueDataHolder instance = new VenueDataHolder();

    public ArrayList<HVVenueListInfoBean> venues = new ArrayList<>();

    /**
     * The account has exactly one venue, so no choice is needed.
     */
    public boolean singleVenue;

    public boolean loggedIn;

    public static VenueDataHolder getInstance() {
        return instance;
    }

    /**
     * The venues whose name contains the keyword, in list order.
     */
    public ArrayList<HVVenueListInfoBean> filterVenues(String keyword) {
        ArrayList<HVVenueListInfoBean> matched = new ArrayList<>();
        for (HVVenueListInfoBean venue : venues) {
            if (venue.getVenueName() != null && venue.getVenueName().contains(keyword)) {
                matched.add(venue);
            }
        }
        return matched;
    }
}
