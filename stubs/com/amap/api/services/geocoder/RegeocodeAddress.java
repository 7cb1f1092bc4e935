/* Stand-in for the map SDK's search part, which can't be had here: a reverse geocoded address. */
package com.amap.api.services.geocoder;

/**
 * Only the city is kept, unlike the map SDK's fuller address.
 */
public class RegeocodeAddress {

    private final String city;

    RegeocodeAddress(String city) {
        this.city = city;
    }

    /** The city: the address's locality, else its sub-admin area; "" when unknown. */
    public String getCity() {
        return city;
    }
}
