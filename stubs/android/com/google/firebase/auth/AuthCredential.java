/* Stand-in for Firebase Authentication (see FirebaseAuth): a Google sign-in credential. */
package com.google.firebase.auth;

public class AuthCredential {
  final String idToken;

  AuthCredential(String idToken) {
    this.idToken = idToken;
  }
}
