package com.torrora.android.sdk.account;

/** The account screens' session state: the saved login token, the phone register input and the login type. */
public final class AccountSession {
    private static final AccountSession INSTANCE = new AccountSession();

    private final LocalToken localToken = new LocalToken();
    private final RegisterInfo registerInfo = new RegisterInfo();
    private int loginType;

    private AccountSession() {
    }

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    public LocalToken getLocalToken() {
        return localToken;
    }

    public RegisterInfo getRegisterInfo() {
        return registerInfo;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /** What the phone register page has typed so far. */
    public static final class RegisterInfo {
        public String phone;
        public String countryCode;
    }
}
