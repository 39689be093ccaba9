/*
 * Wraps a click listener so that clicks arriving less than 1.5 seconds after the last accepted
 * click are dropped.
 */
package com.account.trash;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;
    /**
     * Starts at 0, so the first click always passes. It is updated only after the delegate
     * returns, so a delegate that throws leaves the window unchanged.
     */
    private long lastClickTime = 0;

    public ThrottledClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // 检查当前时间与上次点击时间的差值
        if (System.currentTimeMillis() - lastClickTime >= 1500) {
            // 如果间隔超过 1.5 秒，执行点击事件
            delegate.onClick(v);
            // 更新上次点击时间
            lastClickTime = System.currentTimeMillis();
        }
    }

}
