/*
 * Stand-in for Google's sign-in, which cannot be had here: a credential provider that Credential
 * Manager finds through the manifest, as it finds Play services' one. It hands back a Google ID
 * token for the account that the system property firefly.google.account names, or
 * NoCredentialException when none is set. The token is unsigned: header.payload.signature, each
 * part base64url, the payload holding the account's email and name.
 */
package standin.google;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInCredentialProvider implements CredentialProvider {
  public static final String ACCOUNT_PROPERTY = "firefly.google.account";

  public StandInCredentialProvider(Context context) {
  }

  @Override
  public boolean isAvailableOnDevice() {
    return true;
  }

  @Override
  public void onGetCredential(Context context, GetCredentialRequest request,
      CancellationSignal cancellationSignal, Executor executor,
      CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
    String email = System.getProperty(ACCOUNT_PROPERTY);
    if (email == null || email.isEmpty()) {
      executor.execute(() -> callback.onError(new NoCredentialException("No Google account on this device")));
      return;
    }
    String name = email.substring(0, Math.max(0, email.indexOf('@')));
    GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
        .setId(email)
        .setDisplayName(name)
        .setIdToken(token("accounts.google.com", email, name))
        .build();
    executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
  }

  /** An unsigned ID token whose payload names the issuer and the account. */
  public static String token(String issuer, String email, String name) {
    try {
      JSONObject payload = new JSONObject().put("iss", issuer).put("email", email).put("name", name);
      return encode("{\"alg\":\"none\"}") + "." + encode(payload.toString()) + "." + encode("stand-in");
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The payload of a token made by {@link #token}. */
  public static JSONObject payload(String token) {
    try {
      byte[] json = Base64.decode(token.split("\\.")[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
      return new JSONObject(new String(json, StandardCharsets.UTF_8));
    } catch (JSONException | RuntimeException e) {
      throw new IllegalArgumentException("Not an ID token", e);
    }
  }

  private static String encode(String text) {
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
  }

  @Override
  public void onCreateCredential(Context context, CreateCredentialRequest request,
      CancellationSignal cancellationSignal, Executor executor,
      CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
    executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Not supported by the stand-in")));
  }

  @Override
  public void onClearCredential(ClearCredentialStateRequest request,
      CancellationSignal cancellationSignal, Executor executor,
      CredentialManagerCallback<Void, ClearCredentialException> callback) {
    executor.execute(() -> callback.onResult(null));
  }
}
