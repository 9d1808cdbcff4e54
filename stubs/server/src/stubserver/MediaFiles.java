/*
 * Stand-in for the app's backend server: the files its content points at. Audio is a short tone it
 * makes (WAV), images a solid placeholder it draws (PNG), pages come from stubs/server/data/pages.
 *   /files/audio/NAME.wav?hz=440&ms=600    /files/image/NAME.png?color=00AAFF&w=64&h=64
 *   /files/content/audio/NAME.mp3 (the app's own clips, e.g. the dictation title: a tone too)
 *   /files/page/NAME.html
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class MediaFiles implements Endpoints {
    @Override
    public void register(StubServer server) {
        for (String audio : new String[]{"/files/audio/", "/files/content/audio/"}) {
            server.onRaw(audio, (ex, q) -> StubServer.send(ex, 200, "audio/wav",
                    tone(intOf(q.get("hz"), 440), intOf(q.get("ms"), 600))));
        }
        server.onRaw("/files/image/", (ex, q) -> StubServer.send(ex, 200, "image/png",
                png(q.containsKey("color") ? q.get("color") : "00AAFF", intOf(q.get("w"), 64), intOf(q.get("h"), 64))));
        server.onRaw("/files/page/", (ex, q) -> {
            String name = new File(ex.getRequestURI().getPath()).getName();
            File f = new File(System.getProperty("stubserver.data", "stubs/server/data"), "pages/" + name);
            if (f.isFile()) {
                StubServer.send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(f.toPath()));
            } else {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
            }
        });
    }

    static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 16-bit mono 16 kHz sine tone. */
    static byte[] tone(int hz, int ms) {
        int rate = 16000;
        int n = rate * Math.max(50, Math.min(ms, 10000)) / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    static byte[] png(String hex, int w, int h) {
        int rgb = (int) Long.parseLong(hex.replace("#", ""), 16);
        w = Math.max(1, Math.min(w, 1024));
        h = Math.max(1, Math.min(h, 1024));
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        return png(pixels, w, h, false);
    }

    /** Pixels (0xAARRGGBB, row by row) as a PNG: RGBA when alpha, else RGB (the alpha byte left out). */
    static byte[] png(int[] pixels, int w, int h, boolean alpha) {
        int bytes = alpha ? 4 : 3;
        byte[] raw = new byte[h * (1 + w * bytes)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
                if (alpha) {
                    raw[p++] = (byte) (c >>> 24);
                }
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) (alpha ? 6 : 2))
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        byte[] head = ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes()).array();
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
