// Stand-in for AMap's com.amap.api.services.route.BusRouteResult (the served AMap search SDK asks
// outside hosts). Only the type of an OnRouteSearchListener callback: the app asks for driving
// routes alone, so no bus result is ever made.
package com.amap.api.services.route;

/**
 * Empty here; AMap's BusRouteResult holds the bus paths found.
 */
public class BusRouteResult {
}
