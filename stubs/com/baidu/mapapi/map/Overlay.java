// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: something drawn on a map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
