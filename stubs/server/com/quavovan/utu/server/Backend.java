/*
 * Backend replacement (test code): a small working stand-in for the app's server, run in-process
 * on 127.0.0.1 with com.sun.net.httpserver. POST /app takes {"Command": {fields}, ...} and answers
 * {"Command": {...}, ...}; a refusal answers {"message": text, "Command": {"message": text}}, but
 * in a body where another command is answered a refused one is left out. Other paths (upload,
 * files, QR image, third-party URLs) go to the routes that the areas register.
 * The caller is known by the session token of a login reply, sent back in a "token" header; a
 * request without that header counts as the last login's (only one app talks to this server).
 */
package com.quavovan.utu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Backend {

    /** The areas of the backend; a new area is added to this list. */
    private static final Area[] AREAS = {
            new FileRoutes(),
            new HomeCommands(),
            new AccountCommands(),
            new CatalogCommands(),
            new SideRoutes(),
            new OrderCommands(),
            new ShopOrderCommands(),
            new OfferCommands(),
            new MemberCommands(),
            new RemindCommands(),
            new ShopAccountCommands(),
            new ShopCommands(),
    };

    private static final String SEED_FILE = "stubs/server/com/quavovan/utu/server/seed.json";

    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static volatile Store store;
    private static Registry registry;

    private Backend() {
    }

    /** Starts the server once; returns its base URL http://127.0.0.1:PORT. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            Registry r = new Registry();
            for (Area a : AREAS) {
                a.register(r);
            }
            registry = r;
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort();
            store = new Store(baseUrl, seedText());
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    Backend.handle(ex);
                }
            });
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend-replacement");
                    t.setDaemon(true);
                    return t;
                }
            });
            s.setExecutor(executor);
            s.start();
            server = s;
            return baseUrl;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend replacement did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            baseUrl = null;
            store = null;
        }
    }

    /** The base URL, or null when not started. */
    public static String baseUrl() {
        return baseUrl;
    }

    /** The tables, sessions and files (for tests); null when not started. */
    public static Store store() {
        return store;
    }

    /** Puts the seed data back and forgets sessions, codes and uploads (for tests). */
    public static synchronized void reset() {
        if (server == null) {
            return;
        }
        try {
            store = new Store(baseUrl, seedText());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String seedText() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(new File(SEED_FILE));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), Exchange.UTF8);
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        Exchange x = new Exchange(ex);
        Store s = store;
        try {
            String path = x.path();
            if (path.equals("/app") || path.equals("/app/")) {
                if (!"POST".equals(x.method())) {
                    x.sendMessage(405, "standard error");
                    return;
                }
                JSONObject body;
                try {
                    body = new JSONObject(x.bodyText());
                } catch (JSONException e) {
                    x.sendMessage(400, "standard error");
                    return;
                }
                x.sendJson(200, commands(s, body, x.header("token")));
                return;
            }
            Route r = registry.route(path);
            if (r == null) {
                x.sendMessage(404, "not found: " + path);
            } else {
                r.serve(s, x);
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            x.sendMessage(500, "服务器错误");
        } finally {
            ex.close();
        }
    }

    /** Runs every command of the body; see the class comment for the answer's form. */
    static JSONObject commands(Store s, JSONObject body, String token) throws JSONException {
        JSONObject reply = new JSONObject();
        String firstRefusal = null;
        int refused = 0, count = 0;
        java.util.List<String> refusedNames = new java.util.ArrayList<String>();
        synchronized (s) {
            s.beginCall(token);
            Iterator<String> names = body.keys();
            while (names.hasNext()) {
                String name = names.next();
                Object in = body.opt(name);
                count++;
                JSONObject call = new JSONObject();
                call.put("command", name);
                call.put("request", in);
                s.calls.add(call);
                Command c = registry.commands.get(name);
                try {
                    if (c == null) {
                        throw new Refused("未知命令: " + name);
                    }
                    if (in instanceof JSONArray) {
                        // One request per element; an element that is refused is left out.
                        JSONArray ins = (JSONArray) in;
                        JSONArray outs = new JSONArray();
                        for (int i = 0; i < ins.length(); i++) {
                            Object one = ins.opt(i);
                            try {
                                outs.put(c.run(s, one instanceof JSONObject ? (JSONObject) one : new JSONObject()));
                            } catch (Refused ignored) {
                                // left out
                            }
                        }
                        reply.put(name, outs);
                    } else {
                        reply.put(name, c.run(s, in instanceof JSONObject ? (JSONObject) in : new JSONObject()));
                    }
                } catch (Refused e) {
                    refused++;
                    refusedNames.add(name);
                    if (firstRefusal == null) {
                        firstRefusal = e.getMessage();
                    }
                    reply.put(name, new JSONObject().put("message", e.getMessage()));
                }
            }
        }
        if (count == 0) {
            reply.put("message", "standard error");
        } else if (refused == count) {
            reply.put("message", firstRefusal);
        } else {
            // Some answered: the refused ones are left out (the shop lists read a missing
            // SellerDiscountInfo beside SellerStatisInfo as "no discount").
            for (String name : refusedNames) {
                reply.remove(name);
            }
        }
        return reply;
    }
}
