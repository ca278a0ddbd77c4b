/*
 * Wraps the Baidu map and location SDKs. Each constructor that returns normally has started a
 * LocationClient that asks for a fix every 2500 ms and hands each one to MyLocationListenner,
 * which reports it to the caller's OnRequestLocationInvoke, keeps it in mBDLocation and, when the
 * map constructor asked for it, draws the my-location layer and centres the map on the first fix.
 * GeoCoderBuilder turns a city and address into coordinates and can drop a marker. RoutePlan runs
 * a driving search, using the last fix for a missing start; the shared listener reports the result
 * and draws it on the map. destory stops location updates and drops the map references.
 */
package com.eltenia.happypet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.eltenia.happypet.R;

/**
 * 地图工具类
 */
public class MapUtils {
	/**
	 * Stays null when the constructor without a MapView is used; every map-drawing step below
	 * checks it or only runs when mIsShouldLocatedLayer is true.
	 */
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private GeoCoderBuilder mGeoCoderBuilder;
	private LocationClient mLocClient;
	private MyLocationListenner myListener;
	private TextView popupText;
	private LatLng mCurrentLatLng;
	private RoutePlanSearch mRoutePlanSearch;
	private String mStartPoint;
	private String mEndPoint;
	private String mStartCity;
	private String mEndCity;
	private Context mContext = null;
	/**
	 * Last accepted fix; RoutePlan reads its address and city when the caller passes no start
	 * point or start city.
	 */
	private BDLocation mBDLocation = null;
	private boolean mIsShouldLocatedLayer = false;
	/**
	 * Starts false and becomes true after the first accepted fix has centred the map, so later
	 * periodic fixes leave the camera where the user moved it.
	 */
	private boolean mIsLocatResultFollowMap = false;
	private OnRequestLocationInvoke mOnRequestLocationInvoke = null;
	private OnGetRoutePlanResultInvoke mOnGetRoutePlanResultInvoke;
	/**
	 * First driving route line from the latest successful search.
	 */
	private DrivingRouteLine route;

	/**
	 * 地图基本功能
	 * 
	 * @param context
	 *            上下文
	 * @param mMapView
	 *            地图对象
	 * @param mIsShouldLocatedLayer
	 *            是否定位
	 * @param mOnRequestLocationInvoke
	 *            定位请求的回调
	 */
	public MapUtils(Context context, MapView mMapView,
			Boolean mIsShouldLocatedLayer,
			OnRequestLocationInvoke mOnRequestLocationInvoke) {
		// The map must exist before initLocation runs, because initLocation enables the location
		// layer only when mBaiduMap is set. A null Boolean for mIsShouldLocatedLayer throws
		// NullPointerException when it is unboxed into the field.
		if (context == null) {
			throw new IllegalStateException("context can't be null .");
		}
		if (mMapView == null) {
			throw new IllegalStateException("Mapview  can't be null ");
		}
		mContext = context;
		this.mMapView = mMapView;
		this.mIsShouldLocatedLayer = mIsShouldLocatedLayer;
		initMap();
		// The callback is checked only after initMap, so a null callback throws after the map has
		// already been configured.
		if (mOnRequestLocationInvoke == null) {
			throw new IllegalStateException("如果你要定位功能,则必须设置定位回调");
		} else {
			this.mOnRequestLocationInvoke = mOnRequestLocationInvoke;
			initLocation();
		}
	}

	/**
	 * Location-only mode: mBaiduMap stays null and mIsShouldLocatedLayer stays false, so fixes are
	 * reported and stored but nothing is drawn.
	 */
	public MapUtils(Context context,
			OnRequestLocationInvoke mOnRequestLocationInvoke) {
		if (context == null) {
			throw new IllegalStateException("context can't be null .");

		}
		mContext = context;
		if (mOnRequestLocationInvoke == null) {
			throw new IllegalStateException("如果你要定位功能,则必须设置定位回调");
		} else {
			this.mOnRequestLocationInvoke = mOnRequestLocationInvoke;
			initLocation();
		}
	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		// Hides the scale bar and zoom buttons; the map type is the plain street map.
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
	}

	private void initLocation() {
		myListener = new MyLocationListenner();
		mLocClient = new LocationClient(mContext);
		// The listener is registered before start so the first fix after requestLocation reaches
		// it.
		mLocClient.registerLocationListener(myListener);
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(true);
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll coordinates are the ones the Baidu map expects for the overlays drawn below.
		// Address type "all" makes the fix carry the address and city strings that RoutePlan falls
		// back on.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Periodic request interval in milliseconds, so onReceiveLocation keeps firing about every
		// 2.5 s until destory stops the client.
		option.setScanSpan(2500);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	/**
	 * Returns the builder created on the first call; later calls ignore their activity argument
	 * and return that same instance.
	 */
	public GeoCoderBuilder GeoCoderBuilder(Activity context) {
		if (mGeoCoderBuilder == null) {
			mGeoCoderBuilder = new GeoCoderBuilder(context);
		}

		return mGeoCoderBuilder;
	}

	/**
	 * Fluent helper around one GeoCoder. setListener must be called before geoCode, since it is
	 * the only place that points the GeoCoder's results at this object.
	 */
	public class GeoCoderBuilder implements OnGetGeoCoderResultListener {
		private final Activity mActivityContext;
		private GeoCoder mGeoCoder;
		private Boolean mIsAddMarker = false;
		private Boolean mIsLastMarkerShowPop = false;
		private View mPopView = null;
		private OnResultBackListener mOnResultBackListener;
		private LatLng userLatLng;

		public GeoCoderBuilder(Activity activity) {
			this.mActivityContext = activity;
			if (mGeoCoder == null) {
				mGeoCoder = GeoCoder.newInstance();
			}
		}

		public GeoCoderBuilder setListener() {
			if (mGeoCoder != null) {
				mGeoCoder.setOnGetGeoCodeResultListener(this);
			}
			return this;
		}

		public GeoCoderBuilder isAddMarker(Boolean isAdd) {
			this.mIsAddMarker = isAdd;
			return this;
		}

		public GeoCoderBuilder isMakeMarkerShowPop(Boolean isShowPop) {
			this.mIsLastMarkerShowPop = isShowPop;
			return this;
		}

		public GeoCoderBuilder setOnResultBackListener(
				OnResultBackListener onResultBackListener) {
			this.mOnResultBackListener = onResultBackListener;
			return this;
		}

		public void geoCode(final String city, final String address) {
			if (mGeoCoder != null) {
				new Thread(new Runnable() {
					public void run() {
						mGeoCoder.geocode(new GeoCodeOption().city(city)
								.address(address));
					}
				}).start();
				// The popup view is inflated from the Activity on the calling thread, while the
				// geocode request itself goes out on a new background thread.
				mPopView = mActivityContext
						.getLayoutInflater()
						.inflate(
								R.layout.activity_foster_user_location_pop,
								null);
			}
		}

		/**
		 * The caller's listener sees every result first, including null and error results. Only a
		 * successful result updates userLatLng and, if isAddMarker(true) was set, adds a
		 * non-draggable map_end marker at zIndex 1.
		 */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (mOnResultBackListener != null) {
				mOnResultBackListener.onGeoCodeResultBack(result);
			}
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			} else {
				userLatLng = result.getLocation();
				if (mIsAddMarker) {
					BitmapDescriptor bdA = BitmapDescriptorFactory
							.fromResource(R.drawable.map_end);
					MarkerOptions mainPoint = new MarkerOptions()
							.position(result.getLocation()).icon(bdA).zIndex(1)
							.draggable(false);
					if (mBaiduMap != null) {
						mBaiduMap.addOverlay(mainPoint);
					}
				}

				if (mIsLastMarkerShowPop) {
				}
			}
		}

		/**
		 * Reverse geocoding is only forwarded; nothing is drawn.
		 */
		@Override
		public void onGetReverseGeoCodeResult(
				ReverseGeoCodeResult reverseGeoCodeResult) {
			if (mOnResultBackListener != null) {
				mOnResultBackListener
						.onReverseGeoCodeResultBack(reverseGeoCodeResult);
			}
		}

	}

	/**
	 * Receives the raw SDK results, which may be null or carry an error code.
	 */
	public interface OnResultBackListener {
		public void onGeoCodeResultBack(GeoCodeResult result);

		public void onReverseGeoCodeResultBack(
				ReverseGeoCodeResult reverseGeoCodeResult);
	}

	/**
	 * Shared by every RoutePlanSearch that RoutePlan creates; only driving results are handled,
	 * the walking and transit callbacks do nothing.
	 */
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {

		}

		// An error result gives onGetRoutePlanResultError first. Example: result.error ==
		// AMBIGUOUS_ROURE_ADDR gives onGetRoutePlanResultError and then
		// onGetRoutePlanFailWithErrorStartPoint. A null result gives only the first callback and
		// stops.
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// If one of the places doesn't exist, you should enter exact place
			// again
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				if (mOnGetRoutePlanResultInvoke != null) {
					mOnGetRoutePlanResultInvoke.onGetRoutePlanResultError();
				}
			}
			if (result == null) {
				return;
			}

			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				if (mOnGetRoutePlanResultInvoke != null) {
					mOnGetRoutePlanResultInvoke
							.onGetRoutePlanFailWithErrorStartPoint();
				}
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// On success the caller is told before the overlay is drawn. The overlay becomes
				// the map's marker-click listener and zooms the camera to fit the route.
				if (mOnGetRoutePlanResultInvoke != null) {
					mOnGetRoutePlanResultInvoke.onGetRoutePlanSuccss(result);
				}

				route = result.getRouteLines().get(0);
				if (mBaiduMap != null) {
					MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
							mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}

			}

		}
	};

	/**
	 * A null start point or start city is taken from the last accepted fix, and the call throws if
	 * no fix has arrived yet. A null end point or end city always throws. A null callback keeps
	 * the one passed to an earlier call.
	 */
	public void RoutePlan(String startPoint, String endPoint,
			String startCity, String endCity,
			OnGetRoutePlanResultInvoke mOnGetRoutePlanResultInvoke) {
		if (startPoint == null) {
			if (mBDLocation == null) {
				throw new IllegalStateException("起始点的坐标不能为空");
			} else
				mStartPoint = mBDLocation.getAddrStr();
		} else {
			mStartPoint = startPoint;
		}
		if (startCity == null) {
			if (mBDLocation == null) {
				throw new IllegalStateException("起始点的城市不能为空");
			} else {
				mStartCity = mBDLocation.getCity();
			}
		} else {
			mStartCity = startCity;
		}
		if (endPoint == null) {
			throw new IllegalStateException("终点不能为空");
		} else {
			mEndPoint = endPoint;
		}
		if (endCity == null) {
			throw new IllegalStateException("终点的城市不能为空");
		} else {
			mEndCity = endCity;
		}
		if (mOnGetRoutePlanResultInvoke != null) {
			this.mOnGetRoutePlanResultInvoke = mOnGetRoutePlanResultInvoke;
		}
		// 初始化搜索模块，注册事件监听
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(listener);

		// 设置起终点信息
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(mStartCity,
				mStartPoint);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(mEndCity, mEndPoint);

		// 进行路线规划
		mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(
				stNode).to(enNode));
	}

	/**
	 * Hands both coordinates to the installed Baidu Maps app. If the app cannot navigate, a dialog
	 * offers getLatestBaiduMapApp on confirm and just closes on cancel.
	 */
	public void startNavi(final Activity activity, LatLng mCurrentLatLng,
			LatLng latLng) {
		NaviPara para = new NaviPara();
		para.startPoint = mCurrentLatLng;
		para.startName = "从这里开始";
		para.endPoint = latLng;
		para.endName = "到这里结束";
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, activity);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							BaiduMapNavigation.getLatestBaiduMapApp(activity);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	}

	/**
	 * The view is measured to exactly the pixel sizes of the dimen_400dip and dimen_60dip
	 * resources, then laid out 20 px wider than it measured. For example, an 800 px measure gives
	 * a 0 to 820 layout. The returned bitmap is the view's own drawing cache.
	 */
	public Bitmap convertViewToBitMap(View view) {
		view.setDrawingCacheEnabled(true);
		view.measure(
				View.MeasureSpec.makeMeasureSpec(mContext.getResources()
						.getDimensionPixelOffset(R.dimen.dimen_400dip),
						View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(mContext.getResources()
						.getDimensionPixelOffset(R.dimen.dimen_60dip),
						View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth() + 20, view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * 将bitmap转变为drawable
	 */
	public Drawable convertBitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public void destoryRoutePlanSearch() {
		// 释放检索实列
		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
		}
	}

	/**
	 * Only stops the location client and clears references; no MapView lifecycle method is called
	 * here.
	 */
	public void destory() {
		if (mMapView != null) {
			mMapView = null;
		}
		if (mBaiduMap != null) {
			mBaiduMap = null;
		}
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient = null;
		}
	}

	/**
	 * Called on every periodic fix, so success and failure can each repeat many times.
	 */
	public interface OnRequestLocationInvoke {
		/**
		 * 请求定位失败
		 */
		public void onRequestLocationFail();

		/**
		 * 请求定位成功
		 * 
		 * @param address
		 *            返回地址
		 */
		public void onRequestLocationSuccess(BDLocation address);

	}

	/**
	 * Draws driving routes with the location_1 icon at both the start and the terminal node.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		private TextView popupText;

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {

			return BitmapDescriptorFactory
					.fromResource(R.drawable.location_1);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {

			return BitmapDescriptorFactory
					.fromResource(R.drawable.location_1);
		}

		@Override
		public boolean onRouteNodeClick(int i) {

			return super.onRouteNodeClick(i);
		}

	}

	public interface OnGetRoutePlanResultInvoke {
		void onGetRoutePlanResultError();

		void onGetRoutePlanFailWithErrorStartPoint();

		void onGetRoutePlanSuccss(DrivingRouteResult result);
	}

	/**
	 * Fixes of the GPS, network, offline or cache types count as success; a null location or any
	 * other type reports failure and leaves mBDLocation unchanged.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null
					|| (location.getLocType() != BDLocation.TypeGpsLocation
							&& location.getLocType() != BDLocation.TypeNetWorkLocation
							&& location.getLocType() != BDLocation.TypeOffLineLocation
							&& location.getLocType() != BDLocation.TypeCacheLocation)) {
				if (mOnRequestLocationInvoke != null) {
					mOnRequestLocationInvoke.onRequestLocationFail();
				}
				return;
			} else {
				if (mOnRequestLocationInvoke != null) {
					mOnRequestLocationInvoke.onRequestLocationSuccess(location);
				}
				// Stored after the success callback, so inside that callback mBDLocation still
				// holds the previous fix.
				mBDLocation = location;
				if (mIsShouldLocatedLayer) {
					// The accuracy circle uses the fix's radius, and the direction is fixed at 0.
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(0).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);

					BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
							.fromResource(R.drawable.map_star);
					MyLocationConfiguration config = new MyLocationConfiguration(
							MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
					mBaiduMap.setMyLocationConfigeration(config);
					LatLng latLng = new LatLng(location.getLatitude(),
							location.getLongitude());
					mCurrentLatLng = latLng;
					// First pass: the flag is false, the map animates to the fix and the flag
					// flips to true. Every later fix skips the animation.
					if (!mIsLocatResultFollowMap) {
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(latLng);
						mBaiduMap.animateMapStatus(u);
						mIsLocatResultFollowMap = mIsLocatResultFollowMap ? false
								: true;
					}

				}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
