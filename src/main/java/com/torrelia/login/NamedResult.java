package com.torrelia.login;

import androidx.annotation.NonNull;

import com.torrora.android.sdk.account.ResultData;

/** The same event as ResultData (name and data live there), so subscribers of either receive it. */
public class NamedResult extends ResultData {
    public boolean result;

    public NamedResult(String name) {
        super(name);
    }

    public NamedResult(String name, String data) {
        super(name, data);
    }

    @NonNull
    @Override
    public String toString() {
        // Output looks like name=x/result=false/data=null for fields not yet set.
        return "name=" + name + "/result=" + result + "/data=" + data;
    }
}
