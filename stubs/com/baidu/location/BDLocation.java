// Stand-in for Baidu location's BDLocation: a position and its city.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final Address address;

    /**
     * Latitude, longitude and city are fixed when the object is built here, while Baidu's
     * BDLocation is filled in through setters.
     */
    public BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = new Address(city);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public static class Address {
        public final String city;

        public Address(String city) {
            this.city = city;
        }
    }
}
