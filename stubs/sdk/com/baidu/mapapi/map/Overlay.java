// Stand-in for the Baidu map SDK's Overlay: something placed on the stand-in map (only Marker here).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
