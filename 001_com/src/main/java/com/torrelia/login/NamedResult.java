package com.torrelia.login;

import androidx.annotation.NonNull;

public class NamedResult {
    public String data;
    public boolean result;

    public String name;

    public NamedResult(String name) {
        this.name = name;
    }

    public NamedResult(String name, String data) {
        this.name = name;
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        // Output looks like name=x/result=false/data=null for fields not yet set.
        return "name=" + name + "/result=" + result + "/data=" + data;
    }
}
