/*
 * Draws a driving route's start and end markers on a Baidu map, with the icons supplied by
 * subclasses. It tracks the markers it added so they can be removed together. addToMap reads the
 * route set by setData. zoomToSpan centers the map and picks a zoom from the same two points.
 * onMarkerClick claims clicks only for its own markers.
 */
package com.evdavel.android.util.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：起点、终点两个标注（图标由子类给出），可整体加到地图、移除，
 * 并把地图移到能看到整条路线的位置。加到地图后点到的是本路线的标注时由本图层处理。
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener, RouteController {

    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    /**
     * Only overlays this instance added, which removeFromMap removes.
     */
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** 起点图标 */
    public abstract BitmapDescriptor getStartIcon();

    /** 终点图标 */
    public abstract BitmapDescriptor getEndIcon();

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** 把起点、终点标注加到地图（先移除本图层已加的） */
    public void addToMap() {
        // Clearing first means repeated calls don't stack duplicate markers.
        removeFromMap();
        if (routeLine == null) {
            return;
        }
        if (routeLine.getStarting() != null) {
            overlays.add(addNode(routeLine.getStarting().getLocation(), getStartIcon(), "start"));
        }
        if (routeLine.getTerminal() != null) {
            overlays.add(addNode(routeLine.getTerminal().getLocation(), getEndIcon(), "end"));
        }
    }

    private Overlay addNode(LatLng position, BitmapDescriptor icon, String node) {
        Overlay overlay = baiduMap.addOverlay(new MarkerOptions().position(position).icon(icon).zIndex(10));
        Bundle extraInfo = new Bundle();
        // Each marker is tagged "start" or "end" in its extra info.
        extraInfo.putString("node", node);
        overlay.setExtraInfo(extraInfo);
        return overlay;
    }

    @Override
    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** 地图中心移到起终点中间，缩放到两点都在视野内 */
    public void zoomToSpan() {
        if (routeLine == null || routeLine.getStarting() == null || routeLine.getTerminal() == null) {
            return;
        }
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((start.latitude + end.latitude) / 2,
                (start.longitude + end.longitude) / 2)));
        // span is the larger of the latitude and longitude gaps in degrees.
        double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
        // 每级缩放跨度减半：约 360 度对应 0 级，留出边距
        float zoom = span <= 0 ? 18 : (float) Math.max(3, Math.min(18, Math.floor(Math.log(180 / span) / Math.log(2))));
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /** 点到本路线的起点/终点标注时吃掉这次点击 */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, and this happens only for markers in this instance's
        // list.
        return overlays.contains(marker);
    }
}
