// Stand-in for the Baidu location SDK's BDLocation: a fix at the stand-in place (see StandInPlace),
// always a network-located success (type 161) with an address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final StandInPlace place;

    BDLocation(StandInPlace place) {
        this.place = place;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public double getLatitude() {
        return place.latitude;
    }

    public double getLongitude() {
        return place.longitude;
    }

    public String getProvince() {
        return place.province;
    }

    public String getCity() {
        return place.city;
    }

    public String getDistrict() {
        return place.district;
    }

    public boolean hasAddr() {
        return true;
    }

    public Address getAddress() {
        return new Address(place.address);
    }

    /** The semantic description, in the SDK's "在...附近" form. */
    public String getLocationDescribe() {
        return "在" + place.address + "附近";
    }
}
