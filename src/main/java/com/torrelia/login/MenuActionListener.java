package com.torrelia.login;

import android.view.View;

/** A tap on the float menu: position 1 user center, 2 community, 3 customer service, 4 logout. */
public interface MenuActionListener {
    void onMenuItemClick(View view, int position);
}
