// Stand-in for the LINE login SDK (com.linecorp.linesdk): only the members this SDK calls; not the vendor's code.
package com.linecorp.linesdk;

public final class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
