/*
 * Gets one device location fix and saves it as preferences. A caller starts with seachCurLocation,
 * which checks location permission, then the GPS provider, then starts fused updates. When the
 * host activity gets the permission or settings result, it must pass it to
 * onLocationPermissionResult or onLocationSettingChanged; each calls seachCurLocation again. The
 * callback field is shared state: only one update callback is kept, and stopLoopMyLocation removes
 * it.
 */
package com.pelvonor.ztk101.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.base.util.UtilsLog;

public class UtilLocation {

    /**
     * Request codes that tie the permission dialog and the settings screen results back to this
     * class; the activity must pass them through unchanged.
     */
    private final int REQUEST_LOCATION = 11112;
    private final int REQUEST_ON_LOCATION = 11113;

    public void seachCurLocation(Activity activity) {

        // Managing app permissions(앱 퍼미션 관리)
        // Dangerous Permissions(위험권한)
        boolean is_get_permission = (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (!is_get_permission) {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION);
            return;
        }

        // Only the GPS provider is checked, so a network-only location mode counts as off and
        // opens the settings screen.
        if (!isGpsOn(activity)) {
            go2OpenGps(activity, REQUEST_ON_LOCATION);
            return;
        }

        searchLocation(activity);

    }

    @SuppressLint("MissingPermission")
    private void searchLocation(final Activity activity) {
        //로케이션에 대한 설정 초기화 하는 부분
        LocationRequest locationRequst = new LocationRequest();
        locationRequst.setInterval(5000) //Location 요청 간격 설정
                .setFastestInterval(0) //최소 요청 간격 설정
                .setMaxWaitTime(0) //최대 대기 시간
                .setSmallestDisplacement(0) //위치 변경 최소 거리 설정(m)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); //정확성(GPS) 가장 높게
        // The field below is overwritten, so the previous callback is unregistered first;
        // otherwise it would stay registered and could no longer be removed.
        stopLoopMyLocation(activity);
        // A new filter is made on each start, so its state starts over whenever updates restart.
        ClickFilter clickFilter = new ClickFilter();
        locationCalback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                if (location == null) {
                    return;
                }
                if(clickFilter.isClicked(0)){//성공 콜백 한번만 되게
                    return;
                }

                UtilsLog.getInstance().v("location2:success:" + location.getLatitude() + "," + location.getLongitude());
                try {
                    if(activity != null){
                        // Coordinates are saved as decimal strings, for example latitude 37.5
                        // becomes "37.5" under "my_lat".
                        PreferenceUtil.getInstance(activity.getApplicationContext()).setValue("my_lat", "" + location.getLatitude());
                        PreferenceUtil.getInstance(activity.getApplicationContext()).setValue("my_lon", "" + location.getLongitude());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        //gps 지속적으로 받음
        LocationServices.getFusedLocationProviderClient(activity).requestLocationUpdates(locationRequst, locationCalback, Looper.myLooper());

    }

    private LocationCallback locationCalback;

    //로케이션 리슨 중지
    public void stopLoopMyLocation(Activity activity) {
        // Does nothing if updates were never started.
        if (locationCalback != null) {
            LocationServices.getFusedLocationProviderClient(activity)
                    .removeLocationUpdates(locationCalback);
        }
    }


    public void onLocationPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION: {
                boolean permissionGranted = true;
                // Every entry must be granted, so granting only coarse location, results [DENIED,
                // GRANTED], does not retry; an empty array leaves the flag true, and
                // seachCurLocation checks permission again anyway.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        break;
                    }
                }
                if (permissionGranted) {
                    seachCurLocation(activity);
                }
                break;
            }
        }
    }

    public void onLocationSettingChanged(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ON_LOCATION) {
            // Any other result code, such as the user backing out, ends the flow without a retry.
            if (resultCode == Activity.RESULT_OK) {
                seachCurLocation(activity);
            }
        }
    }


    private boolean isGpsOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void go2OpenGps(Activity activity, int requestCode) {
        Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(gpsIntent, requestCode);
    }

}
