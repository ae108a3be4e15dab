// Stand-in for the Baidu map SDK: a result type the app only names; this stand-in never sends one.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
