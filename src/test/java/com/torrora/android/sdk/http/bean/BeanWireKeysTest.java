/*
 * Gson reads raw JSON strings shaped like the server's replies into InitData, ProductConfig and
 * LoginData, then checks the getters. The tests pin which wire key feeds which getter and how the
 * field adapters turn strings and numbers into booleans and longs.
 */
package com.torrora.android.sdk.http.bean;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server's replies reach the beans under their wire keys, through the boolean and long adapters. */
@RunWith(RobolectricTestRunner.class)
public class BeanWireKeysTest {
    private final Gson gson = new Gson();

    @Test
    public void initDataReadsRenamedKeysAndAdapters() {
        InitData data = gson.fromJson("{"
                + "\"version\":{\"versionName\":\"1.2\",\"versionNo\":\"12\",\"versionUrl\":\"u\",\"isMust\":\"1\"},"
                + "\"productConfig\":{\"useServiceCenter\":2,\"isShowFloat\":0,\"single_play\":\"1\",\"guestShowBind\":true,"
                + "\"regInvite\":{\"isOpen\":1},\"evtTool\":{\"af\":{\"devKey\":\"k\",\"environment\":\"true\"}}},"
                + "\"nodes\":{\"serverInfo\":\"1\",\"removeEmail\":1},\"loginTypes\":[\"1\",\"8\"],\"countryCode\":\"DE\"}",
                InitData.class);
        // The string "12" under versionNo arrives as versionCode 12, and "1" under isMust as a
        // forced update.
        assertEquals(12L, data.getVersion().getVersionCode());
        assertTrue(data.getVersion().isForceUpdate());
        assertEquals("u", data.getVersion().getDownloadUrl());
        ProductConfig config = data.getProductConfig();
        // useServiceCenter reads 2 as true and isShowFloat reads 0 as true, while single_play "1"
        // marks a single game.
        assertTrue(config.getUseServiceCenter());
        assertTrue(config.isShowFloat());
        assertTrue(config.isSingleGame());
        assertTrue(config.getGuestShowBind());
        // The string "true" under environment reads as production.
        assertTrue(config.getEvtTool().getAfConfig().getProduction());
        assertEquals("k", config.getEvtTool().getAfConfig().getDevKey());
        assertTrue(data.getNodes().getRemoveEmail());
        assertEquals("DE", data.getCountryCode());
    }

    @Test
    public void booleanAdaptersKeepTheirOwnTrueValue() {
        // With 1 here, useServiceCenter and isShowFloat both read false, so each adapter has its
        // own true value rather than taking any nonzero number.
        ProductConfig config = gson.fromJson("{\"useServiceCenter\":1,\"isShowFloat\":1,\"showShare\":\"0\"}",
                ProductConfig.class);
        assertFalse(config.getUseServiceCenter());
        assertFalse(config.isShowFloat());
        assertFalse(config.getShowShare());
    }

    @Test
    public void loginDataCarriesUserAndBinds() {
        LoginData data = gson.fromJson("{\"authToken\":\"t\",\"tipsId\":\"5\",\"checkRealName\":1,"
                + "\"userData\":{\"uid\":\"42\",\"username\":\"u@x.io\",\"isGuest\":\"1\",\"isNewUser\":0,\"prereg\":\"true\","
                + "\"bindInfo\":{\"bindGoogle\":{\"isBind\":true,\"otherAccountName\":\"g\",\"buid\":\"gid\"}}}}",
                LoginData.class);
        assertEquals("t", data.getAuthToken());
        // The string "5" under tipsId becomes a Long.
        assertEquals(Long.valueOf(5), data.getTipsId());
        assertTrue(data.getCheckRealName());
        UserData user = data.getUserData();
        assertEquals("42", user.getUid());
        assertTrue(user.isGuest());
        assertFalse(user.isNewUser());
        assertTrue(user.isPreRegister());
        assertTrue(user.getBindInfo().getBindGoogle().isBind());
        assertEquals("gid", user.getBindInfo().getBindGoogle().getBuid());
    }
}
