// Stand-in for the map SDK.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String city;
    String district;

    public DistrictSearchOption cityName(String city) {
        this.city = city;
        return this;
    }

    public DistrictSearchOption districtName(String district) {
        this.district = district;
        return this;
    }
}
