package com.torrora.android.sdk.innerbean;

import com.google.gson.annotations.SerializedName;

/** One third-party bind of the user: whether it is bound, the account name, the third-party uid and the openType id. */
public class ThirdInfo {
    @SerializedName("isBind")
    private boolean isBind;
    @SerializedName("otherAccountName")
    private String otherAccountName;
    @SerializedName("buid")
    private String buid;
    @SerializedName("bid")
    private int bid;

    public boolean isBind() { return isBind; }
    public String getOtherAccountName() { return otherAccountName; }
    public String getBuid() { return buid; }
    public int getBid() { return bid; }
}
