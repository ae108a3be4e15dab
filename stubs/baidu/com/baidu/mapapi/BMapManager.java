// Stand-in for the Baidu map SDK: the engine handle MKSearch.init takes; there is no engine to start.
package com.baidu.mapapi;

public class BMapManager {
}
