package com.torrora.android.sdk.bean;

/** One entry of the server's goods list. */
public class GoodsData {
    public String goodsId;

    public String getGoodsId() {
        return goodsId;
    }
}
