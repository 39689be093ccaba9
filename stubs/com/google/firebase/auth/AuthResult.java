// Stand-in for Firebase Authentication (com.google.firebase.auth): only the members this SDK calls; not the vendor's code.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();

    AuthCredential getCredential();
}
