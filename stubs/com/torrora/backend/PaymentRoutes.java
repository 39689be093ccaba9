// Stand-in for the SDK's own backend (the /v1/... server), which can't be had: a small working replacement with real state.
package com.torrora.backend;

import static com.torrora.backend.BackendServer.json;
import static com.torrora.backend.SystemRoutes.esc;
import static com.torrora.backend.SystemRoutes.html;

import com.torrora.backend.BackendServer.Account;
import com.torrora.backend.BackendServer.Fail;
import com.torrora.backend.BackendServer.Order;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Orders, Google purchase verification, polling, pay-channel choice, pre-registration reward, refunds. */
final class PaymentRoutes {
    private PaymentRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/v1/auth/createOrder", r -> {
            Order o = newOrder(s, r.user, r.need("goodsId"), r.p("amount"), r.p("currency"));
            o.roleId = r.p("roleId");
            o.serverId = r.p("serverId");
            o.productOrderId = r.p("productOrderId");
            o.extrasParams = r.p("extrasParams");
            o.payType = r.p("payType");
            return json("orderNo", o.orderNo, "goodsId", o.goodsId, "productOrderId", o.productOrderId);
        });
        s.route("/v1/auth/googlePayVerify", r -> {
            Order o = verify(s, r);
            return json("orderNo", o.orderNo, "productOrderId", o.productOrderId, "goodsId", o.goodsId,
                    "extrasParams", o.extrasParams, "amount", o.amount, "currency", o.currency,
                    "isSandbox", s.config.sandbox ? 1 : 0);
        });
        s.route("/v1/auth/queryOrder", r -> {
            Order o = s.orders.get(r.need("orderNo"));
            if (o == null || !o.uid.equals(r.user.uid)) return json("resultCode", 201, "orderNo", r.p("orderNo"), "status", "unknown");
            int code = o.refunded ? 203 : o.paid ? 200 : 202;
            return json("resultCode", code, "orderNo", o.orderNo, "goodsId", o.goodsId,
                    "status", code == 203 ? "refunded" : code == 200 ? "paid" : "pending");
        });
        s.route("/v1/auth/jianchaLayLx", r -> {
            String goodsId = r.need("goodsId");
            if (s.goods(goodsId) == null) throw new Fail(40100, "unknown goods " + goodsId);
            List<String> first = new ArrayList<>(s.config.firstPy);
            for (Order o : s.orders.values()) if (o.paid && o.uid.equals(r.user.uid)) first.remove(o.goodsId);
            return json("othpy_type", s.config.othpyType, "firstPy", new JSONArray(first).toString(),
                    "apiUrlH5", r.base() + "/secent/czPtb");
        });
        s.route("/v1/auth/bdPreUser", r -> {
            r.user.prereg = true;
            if (r.user.preregRewarded) throw new Fail(40111, "pre-registration reward already claimed");
            r.user.preregRewarded = true;
            return json("uid", r.user.uid, "rewarded", true);
        });
        s.route("/v1/auth/refundList", r -> {
            JSONArray a = new JSONArray();
            for (Order o : s.unpaidRefunds(r.user.uid)) {
                a.put(json("orderNo", o.orderNo, "orderSubject", o.goodsName, "currSymbol", symbol(o.currency),
                        "usdAmount", o.amount, "orderGoodsId", o.goodsId, "goodsName", o.goodsName,
                        "amount", o.amount, "currency", o.currency));
            }
            return a;
        });
        s.route("/v1/auth/refundRepay", r -> {
            Order refund = s.orders.get(r.need("orderNo"));
            if (refund == null || !refund.uid.equals(r.user.uid) || !refund.refunded) throw new Fail(40120, "no such refunded order");
            if (refund.repaid) throw new Fail(40121, "this refund was already paid again");
            Order o = newOrder(s, r.user, refund.goodsId, refund.amount, refund.currency);
            o.repayOf = refund.orderNo;
            return json("orderId", o.orderNo, "orderNo", o.orderNo, "goodsId", o.goodsId);
        });
        s.route("/v1/auth/refundCheck", r -> {
            verify(s, r);
            int n = s.unpaidRefunds(r.user.uid).size();
            return json("banned", n > 0, "count", n);
        });

        BackendServer.Page topUp = r -> {
            String uid = s.tokens.get(r.p("authToken"));
            Account a = uid == null ? null : s.accounts.get(uid);
            if (a == null || a.deleted) return html("Top-up", "<p>not logged in</p>");
            return html("Top-up", "<p>Account " + esc(a.uid) + "</p><p>Balance: " + esc(a.walletAmount) + " "
                    + esc(s.config.walletCurrency) + "</p>");
        };
        BackendServer.Page orderCentre = r -> {
            String uid;
            try {
                byte[] raw = Base64.getMimeDecoder().decode(r.p("data").replace(' ', '+'));
                uid = new JSONObject(new String(raw, StandardCharsets.UTF_8)).optString("uid");
            } catch (Exception e) {
                uid = "";
            }
            if (!s.accounts.containsKey(uid)) return html("Orders", "<p>unknown user</p>");
            StringBuilder rows = new StringBuilder("<table><tr><th>Order</th><th>Goods</th><th>Amount</th><th>Status</th></tr>");
            for (Order o : s.orders.values()) {
                if (!o.uid.equals(uid)) continue;
                rows.append("<tr><td>").append(esc(o.orderNo)).append("</td><td>").append(esc(o.goodsName))
                        .append("</td><td>").append(esc(o.amount)).append(' ').append(esc(o.currency)).append("</td><td>")
                        .append(o.refunded ? "refunded" : o.paid ? "paid" : "pending").append("</td></tr>");
            }
            return html("Orders", rows.append("</table>").toString());
        };
        s.page("/secent/czPtb", topUp);
        s.page("/web/czPtb", topUp);
        s.page("/secent/uorderCent", orderCentre);
        s.page("/web/uorderCent", orderCentre);
    }

    /** Checks a Play purchase (params as googlePayVerify) against the order it was made for, then settles it. */
    private static Order verify(BackendServer s, BackendServer.Req r) throws Fail {
        if (!SIGN_VERSIONS.contains(r.p("signatureVersion"))) throw new Fail(50023, "unknown signature version");
        Order o = s.orders.get(r.need("orderNo"));
        if (o == null) throw new Fail(50009, "order not found");
        if (!o.uid.equals(r.user.uid)) throw new Fail(50014, "this order belongs to another user");
        if (!o.goodsId.equals(r.p("productId"))) throw new Fail(50010, "purchased product does not match the order");
        if (o.paid) throw new Fail(50013, "order already paid");
        String token = r.need("purchaseToken");
        if (s.usedPurchaseTokens.contains(token)) throw new Fail(50015, "this purchase was already used for another order");
        s.usedPurchaseTokens.add(token);
        o.purchaseToken = token;
        settle(s, o);
        return o;
    }

    private static final List<String> SIGN_VERSIONS = java.util.Arrays.asList("SIGNATURE-V3", "SUBSCRIPTIONS-V3", "SINGLEPLAYERGAME-V3");

    private static Order newOrder(BackendServer s, Account user, String goodsId, String amount, String currency) throws Fail {
        JSONObject g = s.goods(goodsId);
        if (g == null) throw new Fail(40100, "unknown goods " + goodsId);
        Order o = new Order();
        o.orderNo = s.newOrderNo();
        o.uid = user.uid;
        o.goodsId = goodsId;
        o.goodsName = g.optString("goodsName", goodsId);
        o.amount = amount.isEmpty() ? g.optString("price") : amount;
        o.currency = currency.isEmpty() ? g.optString("currency") : currency;
        s.orders.put(o.orderNo, o);
        return o;
    }

    /** Marks an order paid; a re-pay order also settles the refund it was made for. */
    static void settle(BackendServer s, Order o) {
        o.paid = true;
        Order refund = o.repayOf == null ? null : s.orders.get(o.repayOf);
        if (refund != null) refund.repaid = true;
    }

    private static String symbol(String currency) {
        switch (currency == null ? "" : currency) {
            case "USD": return "$";
            case "EUR": return "€";
            case "GBP": return "£";
            case "JPY": case "CNY": return "¥";
            case "KRW": return "₩";
            default: return currency == null ? "" : currency + " ";
        }
    }
}
