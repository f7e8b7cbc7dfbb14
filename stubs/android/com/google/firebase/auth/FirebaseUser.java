/* Stand-in for Firebase Authentication (see FirebaseAuth): a signed-in account. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.google.StandInCredentialProvider;

public class FirebaseUser {
  private final String email;
  private final String name;

  FirebaseUser(String email, String name) {
    this.email = email;
    this.name = name;
  }

  /**
   * forceRefresh is ignored here; Firebase refreshes only when true or expired.
   */
  public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
    return Tasks.forResult(new GetTokenResult(StandInCredentialProvider.token("stand-in-firebase", email, name)));
  }
}
