package com.torrora.android.sdk.account;

/**
 * Holds process-wide nullable feature switches for the SDK.
 */
public final class FeatureSwitches {
    /**
     * The single shared instance. Its accessors read and write static fields, so every caller sees
     * the same switches.
     */
    public static final FeatureSwitches instance = new FeatureSwitches();

    /**
     * Each switch stays null until it is set. Null is a third state apart from false, so callers
     * must check for it before unboxing.
     */
    private static Boolean firstFlag;
    private static Boolean secondFlag;
    private static Boolean thirdFlag;
    private static Boolean fourthFlag;
    private static Boolean fifthFlag;
    private static Boolean sixthFlag;

    private FeatureSwitches() {}

    public final Boolean getFirstFlag() { return firstFlag; }
    public final void setFirstFlag(Boolean value) { firstFlag = value; }

    public final Boolean getSecondFlag() { return secondFlag; }
    public final void setSecondFlag(Boolean value) { secondFlag = value; }

    public final Boolean getThirdFlag() { return thirdFlag; }
    public final void setThirdFlag(Boolean value) { thirdFlag = value; }

    public final Boolean getFourthFlag() { return fourthFlag; }
    public final void setFourthFlag(Boolean value) { fourthFlag = value; }

    public final Boolean getFifthFlag() { return fifthFlag; }
    public final void setFifthFlag(Boolean value) { fifthFlag = value; }

    public final Boolean getSixthFlag() { return sixthFlag; }
    public final void setSixthFlag(Boolean value) { sixthFlag = value; }
}
