package com.torrelia.login;

import com.torrora.android.sdk.account.OrderStore;

/** The payment order store under this folder's name. */
public class BasePayChannel extends OrderStore {
}
