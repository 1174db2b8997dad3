/*
 * Backend replacement (test code): one HTTP request and its answer, a thin wrapper over
 * com.sun.net.httpserver.HttpExchange for the routes.
 */
package com.quavovan.utu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class Exchange {
    static final Charset UTF8 = Charset.forName("UTF-8");

    private final HttpExchange ex;
    private byte[] body;
    private Map<String, String> query;

    Exchange(HttpExchange ex) {
        this.ex = ex;
    }

    public String method() {
        return ex.getRequestMethod();
    }

    public String path() {
        return ex.getRequestURI().getPath();
    }

    /** A request header, or null. */
    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A query parameter (decoded), or null. */
    public String query(String name) {
        if (query == null) {
            query = new LinkedHashMap<String, String>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
        }
        return query.get(name);
    }

    /** The query as sent (not decoded), or null. */
    public String rawQuery() {
        return ex.getRequestURI().getRawQuery();
    }

    public byte[] body() throws IOException {
        if (body == null) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        return body;
    }

    public String bodyText() throws IOException {
        return new String(body(), UTF8);
    }

    public void send(int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public void sendJson(int status, JSONObject json) throws IOException {
        send(status, "application/json; charset=UTF-8", json.toString().getBytes(UTF8));
    }

    /** Answers {"message": text} with the given status. */
    public void sendMessage(int status, String text) throws IOException {
        JSONObject o = new JSONObject();
        try {
            o.put("message", text);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        sendJson(status, o);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
