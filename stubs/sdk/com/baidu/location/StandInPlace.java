// Stand-in helper shared by the Baidu location and search stand-ins: the one place the "device" is at.
// It is read from the System property utu.location = "lng,lat,province,city,district,address" each time it is asked,
// and defaults to 106.5516,29.5630,重庆市,重庆市,渝中区,重庆市渝中区解放碑.
package com.baidu.location;

public final class StandInPlace {
    public static final String PROPERTY = "utu.location";
    public static final String DEFAULT = "106.5516,29.5630,重庆市,重庆市,渝中区,重庆市渝中区解放碑";

    public final double longitude;
    public final double latitude;
    public final String province;
    public final String city;
    public final String district;
    public final String address;

    private StandInPlace(String[] parts) {
        longitude = Double.parseDouble(parts[0].trim());
        latitude = Double.parseDouble(parts[1].trim());
        province = parts[2].trim();
        city = parts[3].trim();
        district = parts[4].trim();
        address = parts[5].trim();
    }

    /** The place given by utu.location now (the default when the property is unset). */
    public static StandInPlace current() {
        String value = System.getProperty(PROPERTY, DEFAULT);
        String[] parts = value.split(",", 6);
        if (parts.length < 6) {
            throw new IllegalArgumentException(PROPERTY + " must be lng,lat,province,city,district,address: " + value);
        }
        return new StandInPlace(parts);
    }
}
