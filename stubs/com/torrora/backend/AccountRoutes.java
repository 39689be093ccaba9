// Stand-in for the SDK's own backend (the /v1/... server), which can't be had: a small working replacement with real state.
package com.torrora.backend;

import static com.torrora.backend.BackendServer.json;
import static com.torrora.backend.BackendServer.truthy;

import com.torrora.backend.BackendServer.Account;
import com.torrora.backend.BackendServer.Fail;
import com.torrora.backend.BackendServer.Req;

/** Login, registration, verification codes, passwords, user info, binds, logout and deletion. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/v1/user/loginByName", r -> {
            String name = r.need("username");
            Account a = s.find(x -> name.equalsIgnoreCase(x.username) || name.equalsIgnoreCase(x.email), true);
            checkPassword(a, r.need("password"));
            return s.login(a, "13", false, r);
        });
        s.route("/v1/user/registerVisitor", r -> {
            String device = r.p("deviceId");
            Account a = device.isEmpty() ? null : s.accounts.get(s.guestByDevice.get(device));
            boolean isNew = a == null || a.deleted;
            if (isNew) {
                a = s.newAccount(r);
                a.guest = true;
                a.username = a.nickname = "Guest" + a.uid;
                if (!device.isEmpty()) s.guestByDevice.put(device, a.uid);
            }
            return s.login(a, "1", isNew, r);
        });
        s.route("/v1/user/autoLogin", r -> {
            String uid = s.tokens.get(r.need("authToken"));
            Account a = uid == null ? null : s.accounts.get(uid);
            if (a == null || a.deleted) throw new Fail(40003, "login expired, please log in again");
            return s.login(a, "", false, r);
        });
        s.route("/v1/user/userLoginByOtherSdk", r -> {
            String type = r.need("openType"), openId = openId(r), name = r.p("otherAccountName");
            Account a = s.byLink(type, openId);
            boolean isNew = a == null;
            if (isNew) {
                a = s.newAccount(r);
                a.username = a.nickname = name.isEmpty() ? "user" + type + "_" + a.uid : name;
                a.links.put(type, new String[]{openId, name});
            } else if (!name.isEmpty()) {
                a.links.get(type)[1] = name;
            }
            return s.login(a, type, isNew, r);
        });

        // ---- email ----
        s.route("/v1/user/sendMailCode", r -> {
            String email = email(r, "email"), type = r.need("sendType");
            if (!type.matches("[1-5]")) throw new Fail(40000, "bad sendType");
            boolean known = s.byEmail(email) != null;
            if (type.equals("1") && known) throw new Fail(40030, "this email is already registered");
            if ((type.equals("2") || type.equals("4")) && !known) throw new Fail(40001, "no account with this email");
            if ((type.equals("3") || type.equals("5")) && known && !ownEmail(s, r, email)) {
                throw new Fail(40046, "this email is already in use");
            }
            s.sendCode(email, type);
            return json("target", email, "sendType", type, "expiresIn", s.config.codeTtlMillis / 1000);
        });
        s.route("/v1/user/ckMailCode", r -> {
            s.checkCode(email(r, "email"), r.need("sendType"), r.need("code"), false);
            return json();
        });
        s.route("/v1/user/registerByEmail", r -> {
            String email = email(r, "email"), pwd = r.need("password"), invite = r.p("inviteCode");
            if (s.byEmail(email) != null) throw new Fail(40030, "this email is already registered");
            if (!invite.isEmpty() && !s.config.activeCodes.contains(invite)) throw new Fail(40060, "invalid invite code");
            // The code is asked for only while the product config has regMailVerify on.
            if (truthy(s.config.productConfig.opt("regMailVerify")) || !r.p("code").isEmpty()) {
                s.checkCode(email, "1", r.need("code"), true);
            }
            Account a = s.newAccount(r);
            a.username = a.nickname = a.email = email;
            a.password = pwd;
            if (!invite.isEmpty()) a.needActive = false;
            return s.login(a, "13", true, r);
        });
        s.route("/v1/user/findPassByEmail", r -> {
            String email = email(r, "email"), pwd = r.need("newPassword");
            Account a = s.byEmail(email);
            if (a == null) throw new Fail(40001, "no account with this email");
            s.checkCode(email, "2", r.need("code"), true);
            a.password = pwd;
            return s.login(a, "13", false, r);
        });

        // ---- phone ----
        s.route("/v1/user/sendPhoneCode", r -> {
            String phone = r.need("phone"), type = r.need("sendType");
            if (!type.matches("[1-6]")) throw new Fail(40000, "bad sendType");
            boolean known = s.byPhone(phone) != null;
            if (type.equals("1") && known) throw new Fail(40031, "this phone is already registered");
            if ((type.equals("2") || type.equals("4") || type.equals("6")) && !known) throw new Fail(40001, "no account with this phone");
            if ((type.equals("3") || type.equals("5")) && known) throw new Fail(40047, "this phone is already in use");
            s.sendCode(phone, type);
            return json("target", phone, "sendType", type, "expiresIn", s.config.codeTtlMillis / 1000);
        });
        s.route("/v1/user/loginByPhone", r -> {
            String phone = r.need("phone");
            Account a = s.find(x -> phone.equals(x.phone), true);
            if (!r.p("password").isEmpty()) {
                checkPassword(a, r.p("password"));
            } else {
                live(a);
                s.checkCode(phone, "6", r.need("code"), true);
            }
            return s.login(a, "13", false, r);
        });
        s.route("/v1/user/registerByPhone", r -> {
            String phone = r.need("phone"), pwd = r.need("password");
            if (s.byPhone(phone) != null) throw new Fail(40031, "this phone is already registered");
            s.checkCode(phone, "1", r.need("code"), true);
            Account a = s.newAccount(r);
            a.username = a.nickname = a.phone = phone;
            a.password = pwd;
            return s.login(a, "13", true, r);
        });
        s.route("/v1/user/findPassByPhone", r -> {
            String phone = r.need("phone"), pwd = r.need("newPassword");
            Account a = s.byPhone(phone);
            if (a == null) throw new Fail(40001, "no account with this phone");
            s.checkCode(phone, "2", r.need("code"), true);
            a.password = pwd;
            return s.login(a, "13", false, r);
        });

        // ---- logged in ----
        s.route("/v1/auth/activePlayer", r -> {
            if (!s.config.activeCodes.contains(r.need("activeCode"))) throw new Fail(40060, "invalid activation code");
            r.user.needActive = false;
            return json("uid", r.user.uid, "needActive", false);
        });
        s.route("/v1/auth/getUserInfo", r -> {
            Account a = r.user;
            return json("nickName", a.nickname, "isBindPhone", a.phone != null, "phone", a.phone, "regIp", a.regIp,
                    "useWallet", s.config.useWallet, "currency", s.config.walletCurrency, "amount", a.walletAmount,
                    "email", a.email, "bindInfo", s.bindInfo(a));
        });
        s.route("/v1/auth/modifyPass", r -> {
            Account a = r.user;
            String pwd = r.need("newPassword");
            if (a.password == null) throw new Fail(40004, "this account has no password");
            if (!a.password.equals(r.p("oldPassword"))) throw new Fail(40002, "wrong password");
            a.password = pwd;
            return s.loginData(a, r.token, false);
        });
        s.route("/v1/auth/bindMail", r -> {
            Account a = r.user;
            String email = email(r, "email");
            if (a.email != null) throw new Fail(40045, "this account already has a bound email");
            if (s.byEmail(email) != null) throw new Fail(40046, "this email is already in use");
            s.checkCode(email, "3", r.need("code"), true);
            a.email = email;
            bound(a, r);
            return s.loginData(a, r.token, false);
        });
        s.route("/v1/auth/reBindMail", r -> {
            Account a = r.user;
            String email = email(r, "email"), newEmail = email(r, "newEmail");
            if (!email.equalsIgnoreCase(a.email)) throw new Fail(40048, "this is not the account's bound email");
            if (s.byEmail(newEmail) != null) throw new Fail(40046, "this email is already in use");
            s.checkCode(email, "3", r.need("code"), false);
            s.checkCode(newEmail, "3", r.need("newCode"), true);
            s.codes.remove(email + "|3");
            if (email.equalsIgnoreCase(a.username)) a.username = newEmail;
            a.email = newEmail;
            return s.loginData(a, r.token, false);
        });
        s.route("/v1/auth/bindPhone", r -> {
            Account a = r.user;
            String phone = r.need("phone");
            if (a.phone != null) throw new Fail(40049, "this account already has a bound phone");
            if (s.byPhone(phone) != null) throw new Fail(40047, "this phone is already in use");
            s.checkCode(phone, "3", r.need("code"), true);
            a.phone = phone;
            bound(a, r);
            return s.loginData(a, r.token, false);
        });
        s.route("/v1/auth/bindOtherSdk", r -> {
            Account a = r.user;
            String type = r.need("openType"), openId = openId(r);
            Account owner = s.byLink(type, openId);
            if (owner != null && owner != a) throw new Fail(40050, "this account is already linked to another user");
            if (owner == null && a.links.containsKey(type)) throw new Fail(40051, "another account of this type is already linked");
            a.links.put(type, new String[]{openId, r.p("otherAccountName")});
            bound(a, r);
            return s.loginData(a, r.token, false);
        });
        s.page("/callback/telegramLogin", r -> telegramPage());
        s.route("/v1/auth/unbindOtherSdk", r -> {
            Account a = r.user;
            String type = r.need("openType");
            if (!a.links.containsKey(type)) throw new Fail(40052, "this account type is not linked");
            if (a.email == null && a.phone == null && a.password == null && a.links.size() == 1) {
                throw new Fail(40053, "bind an email or phone first: this is the account's only way in");
            }
            a.links.remove(type);
            return s.loginData(a, r.token, false);
        });
        s.route("/v1/auth/destroyAccount", r -> {
            if (s.config.refuseDeletion) throw new Fail(40082, s.config.refuseDeletionMessage);
            r.user.deleted = true;
            s.dropTokens(r.user.uid);
            return json("uid", r.user.uid);
        });
    }

    /**
     * The provider's user id. Providers whose SDK gives the app no id (Kakao, Naver, TapTap, TikTok,
     * Epic) send "null": the provider's token (TikTok, Epic: the code) then stands for the user, as
     * the real server would read the user from the provider with it.
     */
    private static String openId(Req r) throws Fail {
        String id = r.need("userOpenId");
        return id.equals("null") ? "token:" + r.need("access_token") : id;
    }

    /**
     * Telegram's login page returns here (return_to) with #tgAuthResult=<base64 JSON {id,
     * first_name}>; the page hands the user to the SDK's JavaScript bridge JObject.
     */
    static String telegramPage() {
        return SystemRoutes.html("Telegram login", "<script>"
                + "var m = location.hash.match(/tgAuthResult=([^&]+)/);"
                + "if (m && window.JObject) { var u = JSON.parse(atob(decodeURIComponent(m[1])));"
                + " JObject.callAndroidFunction(JSON.stringify({action: 'telegramOauth',"
                + " params: {userId: String(u.id), firstName: u.first_name || ''}})); }"
                + "</script>");
    }

    private static String email(Req r, String key) throws Fail {
        String e = r.need(key).toLowerCase();
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(40000, "invalid email address");
        return e;
    }

    /** True when the call carries the uid+authToken of the account whose email this is (a rebind's first step). */
    private static boolean ownEmail(BackendServer s, Req r, String email) {
        Account a = s.accounts.get(r.p("uid"));
        return a != null && r.p("uid").equals(s.tokens.get(r.p("authToken"))) && email.equalsIgnoreCase(a.email);
    }

    private static void live(Account a) throws Fail {
        if (a == null) throw new Fail(40001, "user not found");
        if (a.deleted) throw new Fail(40080, "this account has been deleted");
    }

    private static void checkPassword(Account a, String password) throws Fail {
        live(a);
        if (a.password == null || !a.password.equals(password)) throw new Fail(40002, "wrong password");
    }

    /** After an email, phone or third-party account is bound: the guest becomes a full account. */
    private static void bound(Account a, Req r) {
        if (a.password == null && !r.p("password").isEmpty()) a.password = r.p("password");
        a.guest = false;
    }
}
