package com.torrora.billing.rustore

/** Base of the store flows; the order a flow works on is the game's [QGOrderInfo]. */
abstract class BaseFlow
