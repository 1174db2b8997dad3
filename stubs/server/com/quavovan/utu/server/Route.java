/*
 * Backend replacement (test code): a handler for an HTTP path other than the command endpoint
 * (file upload, QR image, and the third-party URLs that the app names).
 */
package com.quavovan.utu.server;

import java.io.IOException;

public interface Route {
    void serve(Store s, Exchange x) throws IOException;
}
