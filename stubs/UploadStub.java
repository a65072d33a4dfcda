package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the image upload service (QiniuUtils' upload_host and upload_file_domain): takes
 * the upload SDK's form upload (multipart fields token, key and file), refuses a token that is
 * not of the SDK's form, is for another scope or is past its deadline, keeps the bytes under the
 * key and serves them back at GET /key.
 */
public class UploadStub extends StubServer {

    public static final String SCOPE = "feigewallet";

    /** The stored files by key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public UploadStub(String address) throws IOException {
        super(address);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(path.substring(1));
            if (file == null) {
                json(exchange, 404, error("no such file or directory"));
            } else {
                // Every file is served as image/jpeg whatever was uploaded, unlike Qiniu, which
                // serves the stored type.
                reply(exchange, 200, "image/jpeg", file);
            }
            return;
        }
        Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String refusal = checkToken(parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null);
        if (refusal != null) {
            json(exchange, 401, error(refusal));
            return;
        }
        if (!parts.containsKey("key") || !parts.containsKey("file")) {
            json(exchange, 400, error("key and file are required"));
            return;
        }
        String key = new String(parts.get("key"), StandardCharsets.UTF_8);
        files.put(key, parts.get("file"));
        Map<String, Object> reply = new HashMap<>();
        reply.put("key", key);
        // This hash is the hex of Arrays.hashCode, unlike Qiniu, whose hash is the file's
        // SHA-1-based etag.
        reply.put("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
        json(exchange, 200, reply);
    }

    /** Why the token is refused, or null when it is accepted. */
    private static String checkToken(String token) {
        // Only the token's shape and its third field, the put policy, are checked here; the signed
        // first two fields are never verified, unlike Qiniu, which refuses a token whose HMAC-SHA1
        // signature does not match the secret key.
        String[] fields = token == null ? new String[0] : token.split(":");
        if (fields.length != 3) {
            return "bad token";
        }
        Map<?, ?> policy;
        try {
            policy = GSON.fromJson(new String(Base64.getUrlDecoder().decode(fields[2]), StandardCharsets.UTF_8), Map.class);
        } catch (RuntimeException e) {
            return "bad token";
        }
        Object scope = policy == null ? null : policy.get("scope");
        Object deadline = policy == null ? null : policy.get("deadline");
        if (!(scope instanceof String) || !(SCOPE.equals(scope) || ((String) scope).startsWith(SCOPE + ":"))) {
            return "incorrect scope";
        }
        if (!(deadline instanceof Number) || ((Number) deadline).longValue() < System.currentTimeMillis() / 1000) {
            return "expired token";
        }
        return null;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("error", message);
        return reply;
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd < 0 || name < 0 || name > headerEnd) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
