// Stand-in for Baidu location's result (com.baidu.location.BDLocation), with the getters
// util/LocationHelper reads. The stand-in LocationClient fills it: location type 161 (a network fix,
// which LocationHelper counts as success with 61 and 65) with the place the "stub_location" setting names,
// or 62 (no fix, which LocationHelper treats as failure) with no place. See LocationClient.
package com.baidu.location;

public class BDLocation {
    private int locType;
    private String province;
    private String city;
    private String district;
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    BDLocation(int locType, String province, String city, String district, double latitude, double longitude) {
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
