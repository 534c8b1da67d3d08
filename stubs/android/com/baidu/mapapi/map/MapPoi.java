// Stand-in for the Baidu map SDK's MapPoi (a tapped point of interest); the app only passes it on.
package com.baidu.mapapi.map;

public class MapPoi {
}
