/*
 * Backend replacement (test code): where the areas put their commands (by name) and their paths.
 * A path that ends with "/" matches every path under it; any other path matches exactly.
 */
package com.quavovan.utu.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Registry {
    final Map<String, Command> commands = new LinkedHashMap<String, Command>();
    final Map<String, Route> paths = new LinkedHashMap<String, Route>();

    public void command(String name, Command c) {
        if (commands.put(name, c) != null) {
            throw new IllegalStateException("command registered twice: " + name);
        }
    }

    public void path(String path, Route r) {
        if (paths.put(path, r) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    Route route(String path) {
        Route r = paths.get(path);
        if (r != null) {
            return r;
        }
        String best = null;
        for (String p : paths.keySet()) {
            if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : paths.get(best);
    }
}
