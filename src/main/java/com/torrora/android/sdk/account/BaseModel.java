/*
 * Declares an empty abstract base type with no fields or methods to inherit.
 */
package com.torrora.android.sdk.account;

public abstract class BaseModel {
}
