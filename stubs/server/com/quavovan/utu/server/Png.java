/*
 * Backend replacement (test code): writes PNG files (8-bit RGB, no filtering) with java.util.zip,
 * for the shop QR image and the seeded art (solid squares).
 */
package com.quavovan.utu.server;

import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private Png() {
    }

    /** Black modules on white. */
    static byte[] of(BitMatrix m) throws IOException {
        int w = m.getWidth(), h = m.getHeight();
        int[] rgb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                rgb[y * w + x] = m.get(x, y) ? 0x000000 : 0xffffff;
            }
        }
        return encode(w, h, rgb);
    }

    /** A size x size square of one colour (0xRRGGBB). */
    static byte[] solid(int size, int color) throws IOException {
        int[] rgb = new int[size * size];
        java.util.Arrays.fill(rgb, color);
        return encode(size, size, rgb);
    }

    static byte[] encode(int w, int h, int[] rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        byte[] line = new byte[1 + w * 3];
        for (int y = 0; y < h; y++) {
            line[0] = 0;
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                line[1 + x * 3] = (byte) (c >> 16);
                line[2 + x * 3] = (byte) (c >> 8);
                line[3 + x * 3] = (byte) c;
            }
            z.write(line);
        }
        z.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.writeByte(8);  // bit depth
        d.writeByte(2);  // colour type RGB
        d.writeByte(0);  // deflate
        d.writeByte(0);  // adaptive filtering
        d.writeByte(0);  // no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
