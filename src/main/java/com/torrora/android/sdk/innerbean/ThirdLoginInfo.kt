/*
 * Immutable value that holds a third-party account's uid, open type, user name and token.
 */
package com.torrora.android.sdk.innerbean

data class ThirdLoginInfo(val uid:String,
                          val openType:String,
                          val thirdUserName:String,
                          val authToken:String)
