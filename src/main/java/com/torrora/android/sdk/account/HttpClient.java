/*
 * Posts form-encoded parameters to baseUrl plus an action path and returns the reply as a
 * JSONObject. request adds the game id as productCode and tries postWithTimeout up to twice. It
 * never returns null: a transport failure on both tries becomes an object with result false and an
 * error text. postWithTimeout reads a 200 body through readResponse and turns other statuses into
 * the same failure shape using readErrorStream. The static baseUrl is shared state and must be set
 * first.
 */
package com.torrora.android.sdk.account;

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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    /**
     * Joined to the action with nothing in between, so one of the two must supply the slash.
     */
    public static String baseUrl = "";


    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return SingletonHolder.instance;
    }

    private static JSONObject postRequest(String url, Map<String, String> params) {
        // Connect and read each get 20 seconds, so one attempt can block for about 40 seconds.
        return postWithTimeout(url, params, 20000);
    }

    /**
     * Loaded on the first getInstance call, so the one instance is made lazily and only once under
     * JVM class-initialization rules.
     */
    private abstract static class SingletonHolder {
        private static HttpClient instance = new HttpClient();
    }

    private static JSONObject postWithTimeout(String url, Map<String, String> params, int timeoutMs) {
        JSONObject jsonObject = null;
        HttpURLConnection conn = null;
        try {

            URL serverUrl = new URL(url);
            byte[] bytes = buildQueryString(params).toString().getBytes();

            conn = (HttpURLConnection) serverUrl.openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            OutputStream outStream = conn.getOutputStream();
            // Closing in finally also covers a failed write; that failure then reaches the outer
            // catch and yields null.
            try {
                outStream.write(bytes);
                outStream.flush();
            } finally {
                outStream.close();
            }

            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                jsonObject = readResponse(is);
            } else {
                Log.e("GSConnectManager", "http code " + code);
                String errString = readErrorStream(conn);
                jsonObject = new JSONObject();
                jsonObject.put("result", false);
                jsonObject.put("error", "http " + code + " " + errString);
            }
        } catch (Exception e) {
            jsonObject = null;
            Log.e("GSConnectManager", "post Exception " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return jsonObject;
    }

    /**
     * Values are UTF-8 URL-encoded but keys are not; {user:"a b", id:"7"} gives user=a+b&id=7 in
     * the map's iteration order.
     */
    private static StringBuffer buildQueryString(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
            }
            // Drops the trailing ampersand; for an empty map the index is -1, so this throws and
            // the empty buffer is returned.
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            Log.e("GSConnectManager", "Exception " + e.getMessage());
        }
        return sb;
    }

    /**
     * A read error keeps and parses the bytes read so far, and the text is decoded with the
     * platform default charset.
     */
    private static JSONObject readResponse(InputStream is) {
        JSONObject jsonObject = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                byteStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("GSConnectManager", "IOException " + e.getMessage());
        }
        byte[] data = byteStream.toByteArray();
        String result = new String(data);
        try {
            is.close();
        } catch (IOException e) {
            Log.e("GSConnectManager", "IOException " + e.getMessage());
        }
        try {
            byteStream.close();
        } catch (IOException e) {
            Log.e("GSConnectManager", "IOException " + e.getMessage());
        }
        // Both branches parse the trimmed text the same way; the second only logs a warning first.
        // Empty or unparseable text returns null.
        if (!TextUtils.isEmpty(result) && result.contains("result")) {
            try {
                jsonObject = new JSONObject(result.trim());
            } catch (JSONException e) {
                Log.e("GSConnectManager", "JSONException " + e.getMessage());
            }
        } else if (!TextUtils.isEmpty(result) && !result.contains("result")) {
            Log.w("GSConnectManager", "result=" + result);
            try {
                jsonObject = new JSONObject(result.trim());
            } catch (JSONException e) {
                Log.e("GSConnectManager", "JSONException " + e.getMessage());
            }
        }
        return jsonObject;

    }

    /**
     * Joins the error body's lines with the line breaks removed, and returns null on an I/O error.
     */
    public static String readErrorStream(HttpURLConnection connection) {
        String line;
        StringBuilder result = null;
        try {
            result = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getErrorStream()));
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result.toString();
    }


    public JSONObject request(String action, Map params) {

        JSONObject response = null;
        int retry = 0;
        // retry becomes 1 for the first try and 2 for the second, which waits 1 second first; an
        // interrupt only cuts that wait short.
        while (retry++ < 2) {
            if (retry > 1) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            String productCode = AccountDataManager.INSTANCE.getGameId();
            // With baseUrl "B", action "/login" and game id 7 this gives B/login?productCode=7;
            // the id is read again on each try.
            String urlString = String.format("%s%s?productCode=%s", baseUrl, action, productCode);
            Log.d("GSConnectManager", QGLog.getDebugMod() ? urlString : Base64.encodeToString(urlString.getBytes(), Base64.DEFAULT));
            response = postRequest(urlString, params);

            if (response != null) {
                break;
            }
        }

        // A reply with result false is only logged, then returned for the caller to act on.
        if (response != null) {

            QGLog.d("GSConnectManager", "result = " + response.toString());
            try {

                if (response.has("result")) {
                    if (!response.getBoolean("result")) {
                        Log.w("GSConnectManager", "result = " + response.toString());
                    }
                }
            }
            catch (Exception e){

            }
        } else {
            try {
                response = new JSONObject();
                response.put("result", false);
                response.put("error", "connection failed, please check network.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }

}
