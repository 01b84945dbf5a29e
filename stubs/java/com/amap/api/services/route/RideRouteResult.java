// Stand-in for AMap's com.amap.api.services.route.RideRouteResult (the served AMap search SDK asks
// outside hosts). Only the type of an OnRouteSearchListener callback: the app asks for driving
// routes alone, so no riding result is ever made.
package com.amap.api.services.route;

/**
 * Empty here; AMap's RideRouteResult holds the riding paths found.
 */
public class RideRouteResult {
}
