/*
 * Base fragment that stays subscribed to the default EventBus only while started, registering in
 * onStart and unregistering in onStop. It declines back presses and supplies an empty main-thread
 * NamedResult handler that subclasses can override.
 */
package com.torrelia.login;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SubscribingFragment extends Fragment implements Toggleable {
    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregister event bus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedResult result) {
    }
}
