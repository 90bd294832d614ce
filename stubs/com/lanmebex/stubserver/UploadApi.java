package com.lanmebex.stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

/**
 * The upload host (Qiniu's upload API, as the Qiniu SDK speaks it) at the upload setting's
 * uploadUrl: the form upload (a multipart POST of token, key, file, crc32) and, for files over the
 * SDK's 4 MB, the resumable one (mkblk, bput, mkfile, the token in "Authorization: UpToken ...").
 * Files are kept in memory under their key; the answer is the key, the hash and the fields the
 * app's upload policy returns: ave (an image's average colour, as Qiniu's imageAve gives it), w and
 * h (its size; "" and 0 for other files).
 * A token this server never issued, or past its deadline, gets 401 "bad token". The setting's
 * viewUrlPrefix (/file/) serves the files back.
 */
class UploadApi {

    /** A token shaped as Qiniu's (accessKey:sign:policy) that the SDK can parse. */
    static String token(Store db, String scope, int expireSecs) {
        long deadline = System.currentTimeMillis() / 1000 + expireSecs;
        String policy = "{\"scope\":\"" + scope + "\",\"deadline\":" + deadline + "}";
        String token = "stub:" + db.secret() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        db.uploadTokens.put(token, deadline);
        return token;
    }

    static void upload(Store db, HttpExchange ex) throws IOException {
        List<String> path = Arrays.asList(ex.getRequestURI().getPath().split("/"));
        String step = path.size() > 2 ? path.get(2) : "form";
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, byte[]> form = "form".equals(step) ? form(ex.getRequestHeaders().getFirst("Content-Type"), body) : null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = form != null ? text(form.get("token")) : auth == null ? null : auth.replaceFirst("^UpToken ", "");
        Long deadline = token == null ? null : db.uploadTokens.get(token);
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
            status = 401;
            answer.put("error", "bad token");
        } else if ("mkblk".equals(step) || "bput".equals(step)) {
            String ctx = "mkblk".equals(step) ? db.secret() : path.get(3);
            db.blocks.computeIfAbsent(ctx, c -> new ByteArrayOutputStream()).write(body);
            CRC32 crc = new CRC32();
            crc.update(body);
            answer.put("ctx", ctx);
            answer.put("crc32", crc.getValue());
            answer.put("offset", db.blocks.get(ctx).size());
        } else if ("mkfile".equals(step)) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(body, ISO_8859_1).split(",")) {
                file.write(db.blocks.remove(ctx).toByteArray());
            }
            int key = path.indexOf("key");
            stored(db, key < 0 ? null : new String(Base64.getUrlDecoder().decode(path.get(key + 1)), StandardCharsets.UTF_8), file.toByteArray(), answer);
        } else if (form.get("file") == null) {
            status = 400;
            answer.put("error", "file is empty");
        } else {
            stored(db, text(form.get("key")), form.get("file"), answer);
        }
        byte[] out = StubServer.JSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", db.secret());
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** GET of viewUrlPrefix + key: the stored file, 404 when there is none. */
    static void file(Store db, HttpExchange ex) throws IOException {
        byte[] file = db.files.get(ex.getRequestURI().getPath().substring("/file/".length()));
        ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(file == null ? new byte[0] : file);
        }
    }

    /** A PNG of the QR code that holds the text, black on white. */
    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stored(Store db, String key, byte[] file, Map<String, Object> answer) throws IOException {
        String hash;
        try {
            hash = String.format("%040x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        key = key == null ? hash : key;
        db.files.put(key, file);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        long[] rgb = new long[3];
        for (int x = 0; image != null && x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int p = image.getRGB(x, y);
                rgb[0] += p >> 16 & 0xff;
                rgb[1] += p >> 8 & 0xff;
                rgb[2] += p & 0xff;
            }
        }
        long n = image == null ? 1 : Math.max(1, (long) image.getWidth() * image.getHeight());
        answer.put("key", key);
        answer.put("hash", hash);
        answer.put("ave", image == null ? "" : String.format("0x%02x%02x%02x", rgb[0] / n, rgb[1] / n, rgb[2] / n));
        answer.put("w", String.valueOf(image == null ? 0 : image.getWidth()));
        answer.put("h", String.valueOf(image == null ? 0 : image.getHeight()));
    }

    /** The parts of a multipart/form-data body by name, each as its bytes. */
    private static Map<String, byte[]> form(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
            }
        }
        return parts;
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
