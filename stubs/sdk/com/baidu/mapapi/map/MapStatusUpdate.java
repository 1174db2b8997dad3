// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the stand-in map's centre and zoom.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    /** The status after this update; a missing centre keeps the current one. */
    MapStatus applyTo(MapStatus current) {
        if (status.target == null) {
            return new MapStatus(current.target, status.zoom);
        }
        return status;
    }
}
