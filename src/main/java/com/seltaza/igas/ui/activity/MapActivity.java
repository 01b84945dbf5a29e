/*
 * Shows one service point on a map and plans a driving route to it from the user's location.
 * initViewMap fills the info views from the "service_net" Parcelable extra and splits its
 * coordinates, read as longitude then latitude. initMap configures the map and checks permissions,
 * after which initLocation starts a location request. The first successful fix centres the map on
 * the user, marks both points and starts a route search whose result onDriveRouteSearched draws. A
 * floating image follows the service point on every camera change. The navigate button, enabled
 * only after a fix with a service point, opens an external map app or its store page.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.ServiceNetBean;
import com.seltaza.igas.gaoDeMap.view.NewDrivingRouteOverlay;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.PxUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends MyBasePage implements AMapLocationListener, RouteSearch.OnRouteSearchListener {

    @BindView(R.id.service_net_map)
    MapView mMapView;
    @BindView(R.id.item_servicenet_address_tv)
    TextView addressTv;
    /*商家图片显示的宽高（像素）*/
    private int imgWidth;
    private int imgHeight;

    private AMap aMap;
    /**
     * Created only in initLocation, once permissions are granted. It stays null otherwise, which
     * onDestroy checks.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private MyLocationStyle myLocationStyle;
    @BindView(R.id.go_navi)
    TextView naviTv;
    @BindView(R.id.round_img)
    RoundCornerImageView roundCornerImageView;
    private ServiceNetBean serviceNetBean;

    /**
     * Zoom used when the camera first centres on the user's fix. zoomToSpan on the route overlay
     * later changes the view.
     */
    private int zoomLevel = 11;
    /**
     * Null until the first successful fix. routesearch and the navigate URI read it, which is why
     * naviTv stays disabled until then.
     */
    private LatLng myLatLng = null;
    /**
     * The service point's coordinates string split on commas. Index 0 is used as longitude and
     * index 1 as latitude. It is null when the intent carried no service point, and the location
     * and positioning code checks for that.
     */
    private String[] split = null;
    @BindView(R.id.item_servicenet_name_tv)
    TextView nameTv;
    @BindView(R.id.item_service_phonr_tv)
    TextView phoneTv;
    @BindView(R.id.item_servicenet_img)
    ImageView serviceNetImg;
    @BindView(R.id.rl_info)
    RelativeLayout rl_info;

    @Override
    protected void getTagName() {
        TAG = MapActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_servienet_detail);
    }


    @Override
    protected Integer layoutRes() {
        return R.layout.activity_map;
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The MapView gets onCreate with the saved state before initViewMap reaches getMap. The
        // resume, pause, save and destroy overrides forward the other lifecycle calls the same
        // way.
        mMapView.onCreate(savedInstanceState);

        initViewMap();


    }

    private void initViewMap() {

        // Everything inside the null check depends on this extra. Without it the text views keep
        // their layout text and split stays null.
        serviceNetBean = getIntent().getParcelableExtra("service_net");
        if (serviceNetBean != null){
            nameTv.setText(serviceNetBean.getName());
            addressTv.setText(serviceNetBean.getAddress());
            phoneTv.setText(serviceNetBean.getPhone());
            ToolUtils.setViewImg(this,serviceNetImg,serviceNetBean.getImg_url(),R.mipmap.default_img_square);
            ToolUtils.setViewImg(this,roundCornerImageView,serviceNetBean.getImg_url(),R.mipmap.default_img_square);
            String coordinates = serviceNetBean.getCoordinates();
            // Example: "120.1,30.2" gives split = ["120.1", "30.2"], later read as latitude 30.2
            // and longitude 120.1.
            split = coordinates.split(",");
        }

        // Underlines the phone text, which onServicePhoneClick dials when tapped.
        phoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //根据图片大小 确定显示的像素数
        imgWidth = PxUtils.dip2px(this, 100);
        // Both are 100 dp converted to pixels, for example 300 px at density 3.0.
        // calculationPosition uses them to centre the image horizontally and lift it above the
        // point.
        imgHeight = PxUtils.dip2px(this, 100);
        // Stays disabled until onLocationChanged has a fix and a service point, since
        // onNaviTvClick reads both myLatLng and split.
        naviTv.setEnabled(false);

        initMap();
    }

    private void initMap() {

        // The map object is fetched once and cached in aMap.
        if (aMap == null) {

            aMap = mMapView.getMap();

        }

        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置是否显示缩放控件
        aMap.getUiSettings().setScaleControlsEnabled(true);// 设置是否显示比例尺控件
        aMap.getUiSettings().setZoomGesturesEnabled(true);// 设置是否可使用手势调整地图大小 （放大缩小）


        // Both the moving and the finished camera callbacks reposition the floating image, so it
        // stays over the service point while the map is panned or zoomed.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                calculationPosition();
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                calculationPosition();
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogUtil.e("aaaa", marker.getTitle());
                // Only a marker with exactly this title toggles the floating image between visible
                // and gone. The two markers added in this class set no title.
                if ("终点".equals(marker.getTitle())) {

                    if (roundCornerImageView.getVisibility() == View.VISIBLE) {

                        roundCornerImageView.setVisibility(View.GONE);
                    } else {

                        roundCornerImageView.setVisibility(View.VISIBLE);
                    }

                }
                // Returning false leaves the click unconsumed, so the map's default marker
                // handling still runs.
                return false;
            }
        });

        // Location starts here only if the permissions are already held. Otherwise
        // onRequestPermissionsResult starts it.
        getLocationPermission();

    }

    private void getLocationPermission() {
        // The whole set is checked. If anything is missing, every entry is requested under
        // REQ_LOCATION_PERMISSION and the answer arrives in onRequestPermissionsResult.
        if (!PermissionUtil.hasPermissons(this, permissionStr)) {
            PermissionUtil.requestPerssions(this, Constants.REQ_LOCATION_PERMISSION, permissionStr);
        } else {
            initLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means success. Any other code is only logged, and nothing is marked or
        // searched.
        if (amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            LogUtil.e("onLocationChanged", "定位成功");
            // The camera centres on the fix at zoomLevel, and a red-dot marker marks the user. The
            // service point gets the same icon in addImage.
            myLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, zoomLevel));
            MarkerOptions options = new MarkerOptions();
            options.draggable(false);
            options.position(myLatLng);
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.red_dot)));
            aMap.addMarker(options);
            //定位成功后 关闭定位 只定位一次
            mlocationClient.stopLocation();
            // Without a service point there is nothing to mark, route to or navigate to.
            if (split == null) {
                return;
            }

            // Enabled only here, once both myLatLng and split are set, since onNaviTvClick reads
            // both.
            naviTv.setEnabled(true);

            // addImage must follow the camera move above, because calculationPosition projects the
            // service point through the current camera.
            addImage();

            //定位成功以后，规划路线
            routesearch();


        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息
            LogUtil.e("onLocationChanged", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only the first returned path is drawn; a failed search (any code but 1000) or one with
        // no path draws nothing.
        if (errorCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            return;
        }
        DrivePath drivePath = result.getPaths()
                .get(0);
        NewDrivingRouteOverlay drivingRouteOverlay = new NewDrivingRouteOverlay(
                this, aMap, drivePath,
                result.getStartPos(),
                result.getTargetPos());

        drivingRouteOverlay.setThroughPointIconVisibility(false);
        drivingRouteOverlay.setNodeIconVisibility(false);
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        // zoomToSpan runs after addToMap and fits the view to the drawn route, replacing the zoom
        // set on the first fix.
        drivingRouteOverlay.zoomToSpan();
    }

    /**
     * Only driving routes are searched, so the bus, ride and walk callbacks have nothing to do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    protected void onDestroy() {
        // The map, and the location client if one was created, are torn down before
        // super.onDestroy.
        mMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);
    }

    /*计算商家位置*/
    private void calculationPosition() {
        // Projects the service point to screen pixels and places the image centred above it, 100
        // px higher than its own height. Example: with the point at (500, 800) and imgWidth =
        // imgHeight = 300 px, the image goes to x = 350, y = 400. Without a service point there is
        // nothing to place.
        if (split == null) {
            return;
        }
        LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        Point point = aMap.getProjection().toScreenLocation(latLng);


        // The cast needs the image's parent to be an AbsoluteLayout. x and y are absolute pixel
        // offsets within that parent.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) roundCornerImageView.getLayoutParams();
        int x = point.x - imgWidth / 2;
        int y = point.y - imgHeight - 100;
        layoutParams.x = x;
        layoutParams.y = y;

        roundCornerImageView.setLayoutParams(layoutParams);

    }

    /**
     * Requested as one set by getLocationPermission. Location starts only when every entry is
     * granted, including the storage, camera and audio ones.
     */
    private String[] permissionStr = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQ_LOCATION_PERMISSION) {

            // An empty result array does nothing, so location stays off.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // Collects each entry that was not granted. A single denial shows the toast
                // instead of starting location.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (!deniedPermissions.isEmpty()) {
                    ToastUtil.showShort(this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                } else {
                    initLocation();
                }
            }
        }
    }


    @OnClick(R.id.item_service_phonr_tv)
    void onServicePhoneClick(View view) {
        // Dials only when there is a service point with a non-empty phone. Otherwise a toast
        // reports an empty number.
        if (serviceNetBean != null && !StringUtils.isEmpty(serviceNetBean.getPhone())){
            ToolUtils.dialPhone(this,serviceNetBean.getPhone());
        }else{
            ToastUtil.showShort(this,"电话号码为空");
        }
    }

    private final String GAO_DE = "com.autonavi.minimap";

    @OnClick(R.id.go_navi)
    void onNaviTvClick(View naviTv) {
        // Checks whether the package named by GAO_DE is installed. If it is not, a market: URI
        // opens its store page. If it is, a route URI is built for that app.
        boolean installByread = isInstallByread(GAO_DE);
        if (!installByread) {

            ToastUtil.showShort(this, "没有安装高德地图");
            Uri uri = Uri.parse("market://details?id=" + GAO_DE);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            // The start is the user's fix and the destination comes from split, with latitude from
            // index 1. Only the address is URI-encoded. Example: a fix of (30.1, 120.2) and split
            // ["120.3","30.4"] give slat=30.1&slon=120.2 and dlat=30.4&dlon=120.3.
            String mapPath =
                    "androidamap://route?sourceApplication=appName&" +
                            "slat=" + myLatLng.latitude + "&slon=" + myLatLng.longitude + "&sname=我的位置&" +
                            "dlat=" + split[1] + "&dlon=" + split[0] + "&dname=" +
                            Uri.encode(serviceNetBean.getAddress()) + "&dev=0&t=2";
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(mapPath));
            startActivity(intent);

        }
    }


    /**
     * Reached only after permissions are confirmed. The client uses the application context and
     * registers this activity as listener. It asks for high-accuracy mode with the latest-fix
     * option, and onLocationChanged stops it after the first success.
     */
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(this.getApplicationContext());
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否获取最新的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        // A 2000 ms period applies only while the client keeps running. The first successful fix
        // stops it.
        mLocationOption.setInterval(2000);
        // 给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        int currentapiVersion = Build.VERSION.SDK_INT;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        if (currentapiVersion >= 22) {
            myLocationStyle.myLocationType(6);
        } else {
            myLocationStyle.myLocationType(0);
        }

        // 启动定位
        mlocationClient.startLocation();
    }

    private boolean isInstallByread(String packageName) {
        // Asks the package manager; other apps' data directories are hidden on current Android.
        return isAvilible(this, packageName);
    }

    /**
     * Scans every installed package name and returns true only on an exact match. A null package
     * list counts as not installed.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 在商家位置添加标记
     */
    private void addImage() {


        // Adds a red-dot marker at the service point and places the floating image over it. It
        // then hides the image until a marker click with the matching title toggles it visible.
        LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        aMap.getProjection().toScreenLocation(latLng);
        MarkerOptions options = new MarkerOptions();
        options.draggable(false);
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.red_dot)));
        aMap.addMarker(options);
        calculationPosition();


        roundCornerImageView.setVisibility(View.GONE);

    }

    /***
     * 路径规划
     */
    private void routesearch() {
        // A new RouteSearch is created per call with this activity as listener. The search runs
        // asynchronously, and only onDriveRouteSearched handles its result.
        LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(myLatLng.latitude, myLatLng.longitude),
                new LatLonPoint(latLng.latitude, latLng.longitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);
    }
}
