/* Stand-in for the map SDK's search part, which can't be had here: a ride route answer. */
package com.amap.api.services.route;

/** Only named by {@link RouteSearch.OnRouteSearchListener}; ride routes are not searched. */
public class RideRouteResult {
}
