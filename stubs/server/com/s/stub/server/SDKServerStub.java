/*
 * Stand-in for the SDK server, which cannot be had here (used by the example and the tests): a JDK
 * HttpServer for POST <shortName>/<path>/<platformKey>, paths login, pay and role. It checks stoken,
 * decrypts encrypted requests with its own RSA key and answers them encrypted with the request's AES key.
 */
package com.s.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SDKServerStub implements HttpHandler {

    /** The last parameters accepted and the last data answered, by path. */
    public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> answered = new ConcurrentHashMap<>();

    private final KeyPair keyPair;
    private final HttpServer server;

    public SDKServerStub(String apiURL) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        URI uri = URI.create(apiURL);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Base64 X.509, as the config's serverPublicKey takes it. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] aesKey = null;
        JSONObject answer;
        try {
            Map<String, String> params = parseForm(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            if (params.containsKey("encrypt_key")) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                byte[] key = rsa.doFinal(Base64.getDecoder().decode(params.get("encrypt_key")));
                params = toMap(new JSONObject(aes(Cipher.DECRYPT_MODE, key, params.get("encrypt_data"))));
                aesKey = key;
            }
            String[] parts = exchange.getRequestURI().getPath().split("/");
            answer = answer(parts[1], parts[2], params);
        } catch (Exception e) {
            answer = reply(1, "unreadable request: " + e, null);
        }
        String text = answer.toString();
        if (aesKey != null) {
            text = aes(Cipher.ENCRYPT_MODE, aesKey, text);
        }
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject answer(String shortName, String path, Map<String, String> params) throws Exception {
        TreeMap<String, String> signed = new TreeMap<>(params);
        String stoken = signed.remove("stoken");
        signed.remove("channel");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (!md5(query + md5(shortName + params.get("stime"))).equals(stoken)) {
            return reply(1001, "stoken invalid", null);
        }
        JSONObject data = new JSONObject();
        String username = params.get("username");
        String amount = params.get("amount");
        String roleId = params.get("role_id");
        if ("login".equals(path) && username != null && md5(username + params.get("logintime")).equals(params.get("sign"))) {
            data.put("user_id", md5(shortName + username).substring(0, 12));
            data.put("platform_user_id", username);
            data.put("token", md5(username + params.get("stime")));
        } else if ("pay".equals(path) && params.containsKey("puid") && amount != null) {
            String orderId = md5(params.get("puid") + amount + params.get("stime")).substring(0, 16);
            data.put("order_id", orderId);
            data.put("sdk", new JSONObject().put("amount", amount).put("product_name", params.get("product_name"))
                    .put("product_desc", params.get("product_desc")).put("sign", md5(orderId + amount)));
        } else if ("role".equals(path) && roleId != null) {
            data.put("wx_uid", md5(shortName + roleId).substring(0, 12));
            data.put("sdk", new JSONObject().put("sign", md5(roleId + params.get("stime"))));
        } else {
            return reply(1002, "refused " + path + ": parameters missing or sign invalid", null);
        }
        received.put(path, params);
        answered.put(path, data);
        return reply(0, "", data);
    }

    private static JSONObject reply(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    private static String aes(int mode, byte[] key, String text) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(iv);
                out.write(cipher.doFinal(text.getBytes("UTF-8")));
                return Base64.getEncoder().encodeToString(out.toByteArray());
            }
            byte[] in = Base64.getDecoder().decode(text);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), "UTF-8");
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
