// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation;

/** Label and amount come from the setting standin.applovin.reward ("label|amount"); default "" and 0. */
public final class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static MaxReward fromSetting() {
        String[] parts = System.getProperty("standin.applovin.reward", "|0").split("\\|", 2);
        int amount = 0;
        try {
            amount = Integer.parseInt(parts.length > 1 ? parts[1].trim() : "0");
        } catch (NumberFormatException ignored) {
        }
        return new MaxReward(parts[0], amount);
    }

    public int getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }
}
