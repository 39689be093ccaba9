// Stand-in for the SDK's own backend (the /v1/... server), which can't be had: a small working replacement with real state.
package com.torrora.backend;

import static com.torrora.backend.BackendServer.json;

import com.torrora.backend.BackendServer.Config;
import com.torrora.backend.BackendServer.Fail;

import org.json.JSONArray;

/** init, agreement, notices, goods list, heartbeat, star rating and the plain /web/* pages. */
final class SystemRoutes {
    private SystemRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/v1/system/init", r -> {
            Config c = s.config;
            return json("version", json("versionName", c.versionName, "versionNo", c.versionNo,
                            "versionUrl", c.versionUrl, "updateTime", c.updateTime, "isMust", c.versionMust,
                            "updateTips", c.updateTips),
                    "productConfig", c.productConfig, "isNotGift", c.isNotGift, "showShare", c.showShare,
                    "requestIp", r.ip, "showDiscount", c.showDiscount, "nodes", c.nodes,
                    "loginTypes", c.loginTypes, "countryCode", c.countryCode);
        });
        s.route("/v1/system/agreement", r -> json(
                "agreement", r.base() + "/web/agreement", "privacy", r.base() + "/web/privacy",
                "tsNotAgree", r.base() + "/web/tsNotAgree", "unRegAgree", r.base() + "/web/unRegAgree",
                "prototalSBCM", r.base() + "/web/prototalSBCM", "prototalFDML", r.base() + "/web/prototalFDML"));
        s.route("/v1/system/notice", r -> new JSONArray(s.config.notices));
        s.route("/v1/system/goodsList", r -> new JSONArray(s.config.goods));
        s.route("/v1/auth/asyUonline", r -> {
            int n = s.heartbeats.merge(r.user.uid, 1, Integer::sum);
            return json("uid", r.user.uid, "count", n);
        });
        s.route("/v1/auth/pingStar", r -> {
            float star;
            try {
                star = Float.parseFloat(r.need("star"));
            } catch (NumberFormatException e) {
                throw new Fail(40000, "bad star");
            }
            if (star < 1 || star > 5) throw new Fail(40000, "star must be 1 to 5");
            s.ratings.add(json("uid", r.user.uid, "star", (double) star, "title", r.p("title"), "content", r.p("content")));
            return json();
        });
        s.page("/web/*", r -> {
            String name = r.path.substring("/web/".length());
            return html(name, "<p>This is the " + esc(name) + " page of the test server.</p>");
        });
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
