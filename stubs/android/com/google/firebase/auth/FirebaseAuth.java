/*
 * Stand-in for Firebase Authentication (not served here): only the members the app calls. Signing
 * in with a Google credential yields a user whose Firebase ID token carries the same account,
 * issued by the stand-in, so the stand-in server can read the account from it.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import standin.google.StandInCredentialProvider;

public class FirebaseAuth {
  private static final FirebaseAuth INSTANCE = new FirebaseAuth();

  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  public Task<AuthResult> signInWithCredential(AuthCredential credential) {
    try {
      JSONObject account = StandInCredentialProvider.payload(credential.idToken);
      return Tasks.forResult(new AuthResult(new FirebaseUser(account.getString("email"), account.optString("name"))));
    } catch (Exception e) {
      return Tasks.forException(new IllegalArgumentException("Invalid Google ID token", e));
    }
  }
}
