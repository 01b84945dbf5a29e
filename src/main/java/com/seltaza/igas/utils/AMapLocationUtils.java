/*
 * Keeps one shared AMap location client, created lazily with fixed continuous-location options and
 * the first listener given. startLocation builds the client if needed and starts it; stopLocation
 * pauses updates but keeps the client, while destroyLocation disposes of it so the next
 * startLocation builds a fresh one with the listener passed then.
 */
package com.seltaza.igas.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.seltaza.igas.app.MyApplication;

public class AMapLocationUtils {

    /**
     * Creates the shared instance on first use and returns the same one afterwards.
     */
    public static AMapLocationUtils getInstance(){
        if (instance==null){
            instance=new AMapLocationUtils();
        }
        return instance;
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;
    public static  AMapLocationUtils instance;

    /**
     * Does nothing once a client exists, so a listener passed on a later call is ignored until
     * destroyLocation clears the client.
     */
    public void initLocation(AMapLocationListener mapLocationListener){
        //初始化client
        if (locationClient==null){
            locationClient = new AMapLocationClient(MyApplication.getInstance());
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(mapLocationListener);
        }
    }

    /**
     * Continuous updates every 6000 ms with a 30000 ms network timeout; the protocol is set
     * through a static method, so it applies beyond this option object.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先
        mOption.setGpsFirst(false);
        //可选，设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔
        mOption.setInterval(6000);
        //可选，设置是否返回逆地理地址信息
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位
        mOption.setOnceLocation(false);
        //可选，设置是否等待设备wifi刷新
        mOption.setOnceLocationLatest(false);
        //可选， 设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置是否使用传感器
        mOption.setSensorEnable(false);
        //可选，设置是否开启wifi扫描
        mOption.setWifiScan(true);
        //可选，设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        //可选，设置逆地理信息的语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    public void startLocation(AMapLocationListener aMapLocationListener){
        initLocation(aMapLocationListener);
        locationClient.startLocation();
    }

    public void stopLocation(){
        if (locationClient!=null){
            locationClient.stopLocation();
        }
    }

    /**
     * Nulling the client after onDestroy lets initLocation build a new one later.
     */
    public void destroyLocation(){
        if (null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
