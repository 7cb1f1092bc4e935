/*
 * Wraps the AMap location, reverse-geocoding and driving-route SDKs behind AMapSource. The
 * location methods share one client field: getLocationClient always creates and starts a new
 * client, getLastLocation creates one only when the field is empty, and finishLocation destroys
 * and clears it, so a later getLastLocation starts location again. The two searches are cold
 * RxJava observables. Each subscription builds a new SDK search object, fires an asynchronous
 * request, and delivers the callback's outcome to the subscriber as a result or an error.
 */
package com.syrelio.driver.data.amap;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.socks.library.KLog;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;

@Singleton
public class AMapManager implements AMapSource {

    /**
     * Null until a client is requested, and null again after finishLocation.
     */
    private AMapLocationClient mLocationClient;
    private final Context mContext;

    @Inject
    public AMapManager(Context context) {
        mContext = context;
    }


    /**
     * 结束定位
     */
    @Override
    public void finishLocation() {
        // The field is cleared even when it was already null, so the next getLastLocation knows it
        // must build and start a fresh client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * 反向地理解析
     */
    @Override
    public Observable<RegeocodeAddress> geocodeSearch(final LatLng latLng) {
        return Observable.create(new Observable.OnSubscribe<RegeocodeAddress>() {
            @Override
            public void call(final Subscriber<? super RegeocodeAddress> subscriber) {
                GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
                // 200 is the search radius around the point; the last argument names the
                // coordinate type of that point for the SDK.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, "autonavi");
                geocodeSearch.getFromLocationAsyn(query);
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                        // A call emits an address only when rCode is 1000 and the result carries a
                        // non-empty city; onCompleted follows it. A missing city, or any other
                        // code, ends the stream with onError, and the early returns keep
                        // onCompleted from running after that error.
                        if (rCode == 1000) {
                            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                                    && !TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity()))
                                subscriber.onNext(regeocodeResult.getRegeocodeAddress());
                            else {
                                KLog.e("AMapManager#onRegeocodeSearched(): 未解析到地址信息");
                                subscriber.onError(new Throwable("未解析到地址信息"));
                                return;
                            }
                        } else {
                            KLog.e("AMapManager#onRegeocodeSearched(): " + rCode);
                            subscriber.onError(new Throwable("解析地址失败"));
                            return;
                        }
                        subscriber.onCompleted();
                    }

                    // Only reverse lookups are sent, so this forward-geocode callback stays empty.
                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                    }
                });
            }
        });
    }

    /**
     * 获取本地定位信息
     */
    @Override
    public AMapLocation getLastLocation() {
        // Lazy creation also starts periodic updates, so the first call here begins location
        // tracking as a side effect.
        if (mLocationClient == null) {
            mLocationClient = getLocationClient();
        }
        return mLocationClient.getLastKnownLocation();
    }

    /**
     * 获取定位客户端
     */
    @Override
    public AMapLocationClient getLocationClient() {
        // Every call creates and starts a new client and stores it in the shared field;
        // finishLocation later destroys that stored client.
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        // 5000 ms means a location request roughly every 5 seconds while the client runs.
        mLocationOption.setInterval(5000);//设置发送定位请求的时间间隔
        mLocationOption.setSensorEnable(true);//设置使用传感器
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        return mLocationClient;
    }

    @Override
    public Observable<DriveRouteResult> routeSearch(LatLonPoint startPoint, LatLonPoint endPoint) {
        return Observable.create(new Observable.OnSubscribe<DriveRouteResult>() {
            @Override
            public void call(final Subscriber<? super DriveRouteResult> subscriber) {
                RouteSearch routeSearch = new RouteSearch(mContext);
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                // Drive mode 10 is passed to the SDK unchanged. Waypoints and avoid areas are null
                // and the avoid-road string is empty, so only the two points shape the route.
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 10, null,
                        null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
                routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                    // Only driving routes are requested, so the bus, walk and ride callbacks are
                    // left empty.
                    @Override
                    public void onBusRouteSearched(BusRouteResult result, int rCode) {

                    }

                    @Override
                    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                        // Code 1000 with at least one path emits the result, but unlike
                        // geocodeSearch no onCompleted follows it. Codes 27 and 32 get their own
                        // messages. Any other code is appended to a generic message: for example,
                        // rCode 5 yields a message ending in 5.
                        if (rCode == 1000) {
                            if (result != null && result.getPaths() != null &&
                                    result.getPaths().size() > 0) {
                                subscriber.onNext(result);
                            } else {
                                subscriber.onError(new Throwable("对不起，没有搜索到相关数据！"));
                            }
                        } else if (rCode == 27) {
                            subscriber.onError(new Throwable("搜索失败,请检查网络连接！"));
                        } else if (rCode == 32) {
                            subscriber.onError(new Throwable("Key 验证无效！"));
                        } else {
                            subscriber.onError(new Throwable("未知错误，请稍后重试！错误码为" + rCode));
                        }
                    }

                    @Override
                    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

                    }

                    @Override
                    public void onRideRouteSearched(RideRouteResult result, int rCode) {

                    }
                });
            }
        });

    }
}
