// Stand-in for the Baidu map SDK route search (com.baidu.mapapi.search), which is not served.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
