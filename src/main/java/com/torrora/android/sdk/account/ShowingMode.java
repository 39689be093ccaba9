package com.torrora.android.sdk.account;

/**
 *
 * UI模式
 *
 */
public enum ShowingMode {

    /**
     * Declaration order fixes ordinal() values; reordering these constants changes them.
     */
    NO_SHOWING ,//功能隐藏
    HALF_SHOWING,//功能半展示
    WHOLE_SHOWING,//功能完全展示
    MENU_SHOWING//菜单形式展示


}
