package com.account.trash;

import com.torrora.android.sdk.account.OrderStore;

/** The payment order store under this folder's name. */
public class BasePaymentManager extends OrderStore {
}
