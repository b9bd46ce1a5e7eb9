/*
 * Lazily caches the device's coordinates and its reverse-geocoded province, city and district in
 * static fields. Reading longitude or latitude while it is empty triggers a one-shot lookup that
 * fills all five values. The province, city and district getters therefore return null until such
 * a lookup has succeeded.
 */
package com.tencent.ysdk.module.stat.geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.tencent.ysdk.framework.YsdkManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationInfo {
    private static String province;
    private static String city;
    private static String district;
    private static String longitude;
    private static String latitude;
    private static Context appContext;

    public static String getProvince() {
        return province;
    }

    public static String getCity() {
        return city;
    }

    public static String getDistrict() {
        return district;
    }

    /**
     * Each read with no cached value retries locate, so a failed lookup is repeated on the next
     * read rather than remembered.
     */
    public static String getLongitude() {
        if (TextUtils.isEmpty(longitude)) {
            locate();
        }
        return longitude;
    }

    public static String getLatitude() {
        if (TextUtils.isEmpty(latitude)) {
            locate();
        }
        return latitude;
    }

    // 一次获取单个位置信息
    private static void locate() {
        try {
            // 0 is the granted result. The lookup stops only when neither fine nor coarse location
            // is granted.
            if (getContext().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0
                    && getContext().checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return;
            }
            LocationManager mgr = (LocationManager) YsdkManager.getInstance().getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (null == mgr) {
                return;
            }
            Location loc = null;
            // Keeps the last known fix with the smallest accuracy radius among the enabled
            // providers; for example, 20 m beats 150 m. No fresh location is requested.
            for (String p : mgr.getProviders(true)) {
                Location nowLoc = mgr.getLastKnownLocation(p);
                if (nowLoc != null && (loc == null || nowLoc.getAccuracy() < loc.getAccuracy())) {
                    loc = nowLoc;
                }
            }
            if (null == loc) {
                return;
            }
            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            double[] geoPointArray = new double[]{latitude, longitude};
            // Coordinates are stored before geocoding, so they stay cached even if the geocoder
            // fails or finds no address.
            LocationInfo.longitude = String.valueOf(longitude);
            LocationInfo.latitude = String.valueOf(latitude);
            Geocoder geocoder = new Geocoder(YsdkManager.getInstance().getActivity(), Locale.getDefault());
            List<Address> addList = null;
            try {
                // Asks for at most one address. An IOException leaves addList null and the area
                // fields unchanged.
                addList = geocoder.getFromLocation(geoPointArray[0], geoPointArray[1], 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 从 addList 中读取当前城市
            if (addList != null && addList.size() > 0)
            {
                city = addList.get(0).getLocality();
                district = addList.get(0).getSubLocality();
                province = addList.get(0).getAdminArea();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Caches the framework context on first use. The location manager and geocoder use the
     * activity instead.
     */
    private static Context getContext() {
        if (appContext == null)
        {
            appContext = YsdkManager.getInstance().getContext();
        }
        return appContext;
    }
}
