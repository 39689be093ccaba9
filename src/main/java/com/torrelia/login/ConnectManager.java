/*
 * Sends form-encoded POST requests to baseUrl plus a caller-supplied suffix and turns each reply
 * into a JSONObject. requestWithRetry builds the URL and retries once when post yields null;
 * postWithTimeout writes the body from encodeParams and reads the reply through readResponse or
 * readErrorStream. Callers get a JSONObject with "result" false and an "error" text when the HTTP
 * status is not 200 or when both attempts fail.
 */
package com.torrelia.login;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.torrora.android.sdk.utils.log.QGLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectManager {
    /**
     * Shared by every request and read each time a URL is built, so it must be set before
     * requestWithRetry is called.
     */
    public static String baseUrl = "";
    private ConnectManager() {
    }
    /**
     * The nested holder class delays creating the single instance until getInstance is first
     * called.
     */
    private static class InstanceHolder {
        private static ConnectManager instance = new ConnectManager();
    }
    public static ConnectManager getInstance() {
        return InstanceHolder.instance;
    }
    private static JSONObject post(String url, Map<String,String> params) {
        return postWithTimeout(url, params, 20000);
    }
    /**
     * Returns null when any exception is thrown or the body is empty or not JSON. A non-200 status
     * instead returns an error object, which is non-null, so requestWithRetry does not retry HTTP
     * errors.
     */
    private static JSONObject postWithTimeout(String url, Map<String,String> params, int timeoutMillis) {
        JSONObject response = null;
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            byte[] b = encodeParams(params).toString().getBytes();
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // The length is taken from the same byte array that is written below, so the header
            // matches the body sent.
            conn.setRequestProperty("Content-Length", String.valueOf(b.length));
            OutputStream outStream = conn.getOutputStream();
            try {
                outStream.write(b);
                outStream.flush();
            } finally {
                outStream.close();
            }
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = readResponse(conn.getInputStream());
            }else{
                Log.e("GSConnectManager", "http code " + responseCode);
                String result = readErrorStream(conn);
                JSONObject responseError = new JSONObject();
                responseError.put("result", false);
                responseError.put("error", "http " + responseCode + " " + result);
                return responseError;
            }
        } catch (Exception e) {
            Log.e("GSConnectManager", "post Exception " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
    /**
     * Joins entries as key=value pairs separated by "&", with only the values URL-encoded, e.g.
     * {a: "x y"} becomes "a=x+y&" and the last "&" is then deleted. An empty map makes
     * deleteCharAt(-1) throw, so the caught exception leaves an empty body. A null value throws
     * while encoding, and the pairs appended before it are returned still ending in "&".
     */
    private static StringBuffer encodeParams(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        try {
            Iterator<Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                sb.append(e.getKey()).append("=").append(URLEncoder.encode(e.getValue(), "utf-8")).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            Log.e("GSConnectManager", "Exception "  + e.getMessage());
        }
        return sb;
    }
    /**
     * Copies the whole stream in 1024-byte chunks and decodes it with the platform default
     * charset. If a read fails part-way, the bytes read so far are still decoded.
     */
    private static JSONObject readResponse(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("GSConnectManager", "IOException " + e.getMessage());
        }
        byte[] data = outStream.toByteArray();
        String msg = new String(data);
        try {
            inStream.close();
        } catch (IOException e) {
            Log.e("GSConnectManager", "IOException " + e.getMessage());
        }
        try {
            outStream.close();
        } catch (IOException e) {
            Log.e("GSConnectManager", "IOException " + e.getMessage());
        }
        // Both branches parse the body the same way; the second only adds a warning log when the
        // text lacks "result". An empty body reaches the final null, which makes requestWithRetry
        // try again.
        if (!TextUtils.isEmpty(msg) && msg.contains("result")) {
            try {
                return new JSONObject(msg.trim());
            } catch (JSONException e) {
                Log.e("GSConnectManager", "JSONException " + e.getMessage());
                return null;
            }
        }
        if (!TextUtils.isEmpty(msg) && !msg.contains("result")) {
            Log.w("GSConnectManager", "result=" + msg);
            try {
                return new JSONObject(msg.trim());
            } catch (JSONException e) {
                Log.e("GSConnectManager", "JSONException " + e.getMessage());
                return null;
            }
        }
        return null;
    }
    /**
     * Lines are concatenated without separators, and an IOException yields null, which then
     * appears as "null" in the error text.
     */
    public static String readErrorStream(HttpURLConnection con) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(con.getErrorStream()));
            try {
                StringBuilder sb = new StringBuilder();
                String line;
                while((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The loop runs at most two attempts, sleeping one second before the second; an interrupted
     * sleep is ignored and the attempt still runs.
     */
    public JSONObject requestWithRetry(String suffix, Map<String,String> params) {
        int maxAttempts = 2;
        JSONObject result = null;
        int time = 0;
        // retry once after a short pause when no response was obtained
        while (++time <= maxAttempts) {
            if (time > 1) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e1) {
                }
            }
            // The URL is baseUrl followed by the suffix and a productCode query holding the game
            // code. It is logged as is in debug mode and Base64-encoded otherwise.
            String url = String.format("%s%s?productCode=%s", baseUrl, suffix, GameDataManager.INSTANCE.getGameCode());
            Log.d("GSConnectManager", QGLog.getDebugMod() ? url : Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
            result = post(url, params);
            if (result != null) {
                break;
            }
        }
        if (result != null) {
            QGLog.d("GSConnectManager", "result = " + result.toString());
            try {
                // A reply whose "result" is false is only logged and is still returned unchanged
                // to the caller.
                if ((result.has("result")) && (!result.getBoolean("result"))) {
                    Log.w("GSConnectManager", "result = " + result.toString());
                }
            } catch (Exception ignored) {
            }
        } else {
            try {
                result = new JSONObject();
                result.put("result", false);
                result.put("error", "connection failed, please check network.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
