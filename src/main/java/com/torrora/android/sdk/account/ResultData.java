/*
 * Carries a named result with a success flag, false until set, and string data; toString gives
 * e.g. name=a/result=false/data=null.
 */
package com.torrora.android.sdk.account;

public class ResultData {

    public String name;
    public boolean success;
    public String data;

    public ResultData(String name) {
        this.name = name;
    }

    public ResultData(String name, String data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public String toString() {
        return "name=" + name + "/result=" + success + "/data=" + data;
    }
}
