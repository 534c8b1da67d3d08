// Stand-in for the Baidu map SDK's TransitRouteResult; the stand-in search never produces one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
