package com.example.game;

import android.app.Application;

import com.torrora.android.sdk.QuickSdkApplication;

/** The game's own Application: it runs the SDK's start, as the SDK asks of games with their own class. */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        QuickSdkApplication.onCreate(this);
    }
}
