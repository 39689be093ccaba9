/*
 * Gson maps each JSON key named in @SerializedName onto its ThirdInfo field, and a key absent from
 * the reply leaves that field null. Each getter returns its field directly. toMap gathers all
 * sixteen into one map, so callers can walk the platforms by their JSON key without naming each
 * getter.
 */
package com.torrora.android.sdk.innerbean;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/** The user's third-party binds as the server sends them (userData.bindInfo), one ThirdInfo per platform. */
public class BindInfo {
    @SerializedName("bindFB")
    private ThirdInfo bindFB;
    @SerializedName("bindGoogle")
    private ThirdInfo bindGoogle;
    @SerializedName("bindEmail")
    private ThirdInfo bindEmail;
    @SerializedName("bindVK")
    private ThirdInfo bindVK;
    @SerializedName("bindPlay")
    private ThirdInfo bindPlay;
    @SerializedName("bindLine")
    private ThirdInfo bindLine;
    @SerializedName("bindTwitter")
    private ThirdInfo bindTwitter;
    @SerializedName("bindNaver")
    private ThirdInfo bindNaver;
    @SerializedName("bd94hi")
    private ThirdInfo bd94hi;
    @SerializedName("bdTapTap")
    private ThirdInfo bdTapTap;
    @SerializedName("bdPPID")
    private ThirdInfo bdPPID;
    @SerializedName("signApple")
    private ThirdInfo signApple;
    @SerializedName("bdTiktok")
    private ThirdInfo bdTiktok;
    @SerializedName("bdKakao")
    private ThirdInfo bdKakao;
    @SerializedName("bdTelegram")
    private ThirdInfo bdTelegram;
    @SerializedName("bdEpic")
    private ThirdInfo bdEpic;

    public ThirdInfo getBindFB() { return bindFB; }
    public ThirdInfo getBindGoogle() { return bindGoogle; }
    public ThirdInfo getBindEmail() { return bindEmail; }
    public ThirdInfo getBindVK() { return bindVK; }
    public ThirdInfo getBindPlay() { return bindPlay; }
    public ThirdInfo getBindLine() { return bindLine; }
    public ThirdInfo getBindTwitter() { return bindTwitter; }
    public ThirdInfo getBindNaver() { return bindNaver; }
    public ThirdInfo getBd94hi() { return bd94hi; }
    public ThirdInfo getBdTapTap() { return bdTapTap; }
    public ThirdInfo getBdPPID() { return bdPPID; }
    public ThirdInfo getSignApple() { return signApple; }
    public ThirdInfo getBdTiktok() { return bdTiktok; }
    public ThirdInfo getBdKakao() { return bdKakao; }
    public ThirdInfo getBdTelegram() { return bdTelegram; }
    public ThirdInfo getBdEpic() { return bdEpic; }

    /** Every platform by its key, in the order above; unbound platforms map to null. */
    public Map<String, ThirdInfo> toMap() {
        // LinkedHashMap keeps insertion order, so iteration follows the field order above. A null
        // field still gets its key, so the map always has sixteen entries, and containsKey says
        // nothing about whether a platform is bound.
        Map<String, ThirdInfo> map = new LinkedHashMap<>();
        // These keys repeat the @SerializedName strings, so each map key equals the JSON key of
        // the same platform. Renaming one side alone breaks that match.
        map.put("bindFB", bindFB);
        map.put("bindGoogle", bindGoogle);
        map.put("bindEmail", bindEmail);
        map.put("bindVK", bindVK);
        map.put("bindPlay", bindPlay);
        map.put("bindLine", bindLine);
        map.put("bindTwitter", bindTwitter);
        map.put("bindNaver", bindNaver);
        map.put("bd94hi", bd94hi);
        map.put("bdTapTap", bdTapTap);
        map.put("bdPPID", bdPPID);
        map.put("signApple", signApple);
        map.put("bdTiktok", bdTiktok);
        map.put("bdKakao", bdKakao);
        map.put("bdTelegram", bdTelegram);
        map.put("bdEpic", bdEpic);
        // A new map is built on each call, so changing it leaves this BindInfo's fields untouched.
        return map;
    }
}
