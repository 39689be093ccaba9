// Stand-in for the Facebook login SDK (com.facebook): only the members this SDK calls; not the vendor's code.
package com.facebook;

/** The profile of the user signed in last; null before a login and after logOut. */
public final class Profile {
    private static Profile current;
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
