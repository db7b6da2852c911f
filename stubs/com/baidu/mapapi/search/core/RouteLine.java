// Stand-in for the Baidu map SDK route search (com.baidu.mapapi.search), which is not served.
package com.baidu.mapapi.search.core;

/** A route from its starting node to its terminal node. */
public class RouteLine {
    private RouteNode starting;
    private RouteNode terminal;

    public RouteNode getStarting() { return starting; }
    public void setStarting(RouteNode starting) { this.starting = starting; }
    public RouteNode getTerminal() { return terminal; }
    public void setTerminal(RouteNode terminal) { this.terminal = terminal; }
}
