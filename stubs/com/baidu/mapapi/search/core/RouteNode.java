// Stand-in for the Baidu map SDK route search (com.baidu.mapapi.search), which is not served.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** The start or end point of a route. */
public class RouteNode {
    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
