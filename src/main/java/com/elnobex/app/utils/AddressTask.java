package com.elnobex.app.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import roboguice.util.Ln;

/**
 * Resolves one Location to a short Italian place name on a background thread and hands it to the
 * listener on the UI thread.
 */
public class AddressTask extends AsyncTask<Location, Void, String> {

    public String mAddress;

    Context mContext;

    private GenericListenerResponse mOnAddressUpdate;

    /**
     * moduleId is accepted but not stored or used.
     */
    public AddressTask(Context context, String moduleId, GenericListenerResponse onAddressUpdate) {
        super();
        mContext = context;
        mOnAddressUpdate = onAddressUpdate;
    }

    /**
     * Get a Geocoder instance, get the latitude and longitude
     * look up the address, and return it
     *
     * @param params One or more Location objects
     * @return A string containing the address of the current
     *         location, or an empty string if no address can be found
     *         or an error occurs
     */
    @Override
    protected String doInBackground(Location... params) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        String city = "";
        List<Address> addresses = null;
        // Only the first Location is used; calling execute() with no arguments throws here,
        // outside the try.
        Location loc = params[0];
        try {
            // A null location yields "" without touching the Geocoder.
            if (loc == null) return "";
            // Asks for at most one result, so only addresses.get(0) is ever read.
            addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
        } catch (IOException ioException) {
            Ln.e("LocationSampleActivity", "IO Exception in getFromLocation()");
            Ln.e(ioException);
            // Geocoder failures are logged and reported to the listener as "", never thrown.
            return city;
        } catch (IllegalArgumentException illegalArgumentException) {
            String errorString = "Illegal arguments " +
                    Double.toString(loc.getLatitude()) +
                    " , " +
                    Double.toString(loc.getLongitude()) +
                    " passed to address service";
            Ln.e("LocationSampleActivity", errorString);
            Ln.e(illegalArgumentException);
            return city;
        }
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            city = address.getLocality();
            String cityExtra = address.getSubAdminArea();
            String countryCode = Locale.ITALY.getCountry();
            // Any country other than Italy yields "". A null country code would throw here.
            if (!address.getCountryCode().equalsIgnoreCase(countryCode)) {
                //we don't support non ITALIAN address now
                city = "";
            } else if (city != null && city.length() > 0 && cityExtra != null && cityExtra.length() > 0) {
                //in this case I have both parts
                city += " " + cityExtra;
            } else if (city == null || city.length() <= 0) {
                //in this case I miss the first part
                if (cityExtra != null && cityExtra.length() > 0) {
                    // SubAdminArea stands in when locality is missing, e.g. locality null and area
                    // "Milano" gives "Milano".
                    city = cityExtra;
                } else if (address.getMaxAddressLineIndex() >= 0) {
                    //I miss both part, I get the top line of the address
                    city = address.getAddressLine(0);
                } else {
                    // Locality can still be null after these branches only if it was null and
                    // skipped; every listed branch ends with a string.
                    city = "";
                }
            }
        } else {
            // we don't find any address
            city = "";
        }
        return city;
    }

    @Override
    // Once we have an address, pass it to the listener
    protected void onPostExecute(String address) {
        mAddress = address;
        mOnAddressUpdate.onCallback(mAddress);
        // Runs on the UI thread, so the listener may touch views.
        Ln.d("retrieve address from google: \n" + mAddress);
    }
}
