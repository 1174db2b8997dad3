/*
 * Backend replacement (test code): the image upload (/app/upload), the uploaded and seeded files
 * (/app/files/NAME), the sponsors' pages (/app/files/sponsor_N.html) and the shop's payment QR image
 * (/app/qrcode).
 */
package com.quavovan.utu.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileRoutes implements Area {

    /** The text in a shop's payment QR code; Zxing_scanning splits it on "/" into 4 parts. */
    public static String payText(int sellerId) {
        return "utu://seller/" + sellerId;
    }

    @Override
    public void register(Registry r) {
        r.path("/app/upload", new Route() {
            @Override
            public void serve(Store s, Exchange x) throws IOException {
                upload(s, x);
            }
        });
        r.path("/app/files/", new Route() {
            @Override
            public void serve(Store s, Exchange x) throws IOException {
                file(s, x);
            }
        });
        r.path("/app/qrcode", new Route() {
            @Override
            public void serve(Store s, Exchange x) throws IOException {
                qrcode(s, x);
            }
        });
    }

    private void upload(Store s, Exchange x) throws IOException {
        if (!"POST".equals(x.method())) {
            x.sendMessage(405, "请使用POST上传");
            return;
        }
        byte[] body = x.body();
        String type = x.header("Content-Type");
        String contentType = type == null ? "application/octet-stream" : type;
        String ext = "";
        byte[] bytes = body;
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Part p = filePart(body, boundary(type));
            if (p == null) {
                x.sendMessage(400, "没有上传文件");
                return;
            }
            bytes = p.bytes;
            contentType = p.contentType;
            int dot = p.filename.lastIndexOf('.');
            if (dot >= 0) {
                ext = p.filename.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
            }
        }
        if (bytes.length == 0) {
            x.sendMessage(400, "没有上传文件");
            return;
        }
        String name;
        synchronized (s) {
            name = "up" + (s.files.size() + 1) + ext;
            s.files.put(name, new Store.Upload(contentType, bytes));
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("url", s.fileUrl(name));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        x.sendJson(200, reply);
    }

    private void file(Store s, Exchange x) throws IOException {
        String name = x.path().substring("/app/files/".length());
        Store.Upload u;
        synchronized (s) {
            u = s.files.get(name);
        }
        if (u != null) {
            x.send(200, u.contentType, u.bytes);
        } else if (name.startsWith("art_") && name.endsWith(".png")) {
            // Seeded art: a small square whose colour comes from its name.
            int color = (name.hashCode() & 0x7f7f7f) | 0x404040;
            if (name.contains("_gray")) {
                color = 0xaaaaaa;
            }
            x.send(200, "image/png", Png.solid(48, color));
        } else if (name.matches("sponsor_\\d+\\.html")) {
            sponsorPage(s, x, name.substring("sponsor_".length(), name.length() - ".html".length()));
        } else {
            x.sendMessage(404, "文件不存在");
        }
    }

    /** A sponsor's homepage and ad link: a plain page made from its row (title and slogan). */
    private void sponsorPage(Store s, Exchange x, String id) throws IOException {
        JSONObject sp;
        synchronized (s) {
            sp = s.find("sponsors", "sponser_id", id);
        }
        if (sp == null) {
            x.sendMessage(404, "文件不存在");
            return;
        }
        String title = html(sp.optString("title"));
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + html(sp.optString("slogan")) + "</p></body></html>";
        x.send(200, "text/html; charset=UTF-8", page.getBytes(Exchange.UTF8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void qrcode(Store s, Exchange x) throws IOException {
        String id = x.query("seller_id");
        boolean known;
        synchronized (s) {
            known = id != null && s.find("sellers", "seller_id", id) != null;
        }
        if (!known) {
            x.sendMessage(404, "商家不存在");
            return;
        }
        int size = 500;
        try {
            size = Math.max(21, Math.min(2000, Integer.parseInt(x.query("size"))));
        } catch (RuntimeException ignored) {
            // absent or not a number: default size
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            x.send(200, "image/png", Png.of(new QRCodeWriter().encode(payText(Integer.parseInt(id.trim())),
                    BarcodeFormat.QR_CODE, size, size, hints)));
        } catch (WriterException | NumberFormatException e) {
            x.sendMessage(500, "服务器错误");
        }
    }

    // ---------------------------------------------------------------- multipart

    private static final class Part {
        String filename = "";
        String contentType = "application/octet-stream";
        byte[] bytes;
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** The part named "file" (or else the first part with a filename). */
    private static Part filePart(byte[] body, String boundary) {
        if (boundary == null) {
            return null;
        }
        byte[] delim = ("--" + boundary).getBytes(Exchange.UTF8);
        Part fallback = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(Exchange.UTF8), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, Exchange.UTF8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            Part p = new Part();
            p.bytes = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    String fn = param(line, "filename");
                    if (fn != null) {
                        p.filename = fn;
                    }
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring("content-type:".length()).trim();
                }
            }
            if ("file".equals(name)) {
                return p;
            }
            if (fallback == null && p.filename.length() > 0) {
                fallback = p;
            }
            pos = next;
        }
        return fallback;
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
