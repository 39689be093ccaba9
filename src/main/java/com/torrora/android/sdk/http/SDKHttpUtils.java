package com.torrora.android.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.torrelia.login.ApiCallback;
import com.torrelia.login.ConnectManager;
import com.torrelia.login.GameDataManager;
import com.torrelia.login.SdkException;
import com.torrora.android.sdk.account.AccountDataManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's server calls: the request runs on a worker thread through {@link ConnectManager}
 * (POST form to baseUrl + path, one retry when there is no answer) and the callback runs on the
 * main thread: onSuccess with the whole reply when its "result" is true, else onFailed with the
 * reply's "code" and "error".
 */
public final class SDKHttpUtils {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SDKHttpUtils() {
    }

    /** The caller's params plus what every call carries: the device id and, once logged in, uid and authToken. */
    public static Map<String, String> buildParams(Map<String, ?> params) {
        Map<String, String> all = new HashMap<>();
        all.put("deviceId", AccountDataManager.INSTANCE.getDeviceId());
        if (GameDataManager.INSTANCE.getUserData() != null && GameDataManager.INSTANCE.getAuthToken() != null) {
            all.put("uid", GameDataManager.INSTANCE.getUserData().getUid());
            all.put("authToken", GameDataManager.INSTANCE.getAuthToken());
        }
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                all.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return all;
    }

    public static void request(String path, Map<String, ?> params, ApiCallback<JSONObject> callback) {
        Map<String, String> body = buildParams(params);
        WORKER.execute(() -> {
            JSONObject reply = ConnectManager.getInstance().requestWithRetry(path, body);
            MAIN.post(() -> deliver(reply, callback));
        });
    }

    private static void deliver(JSONObject reply, ApiCallback<JSONObject> callback) {
        if (callback == null) {
            return;
        }
        if (reply.optBoolean("result", false)) {
            callback.onSuccess(reply);
        } else {
            callback.onFailed(new SdkException(reply.optInt("code", -1), reply.optString("error", "unknown error")));
        }
    }
}
