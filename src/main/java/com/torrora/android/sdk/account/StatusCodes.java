/*
 * Abstract holder for two int mode constants, 1 and 2.
 */
package com.torrora.android.sdk.account;

 public abstract class StatusCodes {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
}
