/*
 * Signs a user in with Google through Credential Manager, trades the Google ID token for a
 * Firebase session, and returns the Firebase ID token. signIn first asks for a Google ID
 * credential with auto-select. Only when that throws NoCredentialException does it retry with the
 * Sign In With Google button flow. Both paths end in extractGoogleIdToken. The only shared state
 * is the CredentialManager and FirebaseAuth instances.
 */
package com.ixtevo.trading.auth

import android.content.Context
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

@Singleton
class GoogleAuthManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val credentialManager = CredentialManager.create(context)
    private val firebaseAuth = FirebaseAuth.getInstance()

    companion object {
        private const val TAG = "GoogleAuthManager"
        // OAuth 2.0 web client ID used as the server client ID
        const val WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
    }

    /**
     * Needs an activity context because the credential picker is shown over it. Any other
     * exception from the first attempt, such as the user cancelling, reaches the caller with no
     * fallback.
     */
    suspend fun signIn(activityContext: Context): String {
        // Try getting a Google ID credential first
        val result = try {
            signInWithGoogleId(activityContext)
        } catch (e: NoCredentialException) {
            // No saved accounts — fall back to Sign In With Google button
            Log.d(TAG, "No saved credentials, falling back to Sign In With Google button")
            signInWithGoogleButton(activityContext)
        }
        // Firebase signs in with just the ID token
        val googleCredential = GoogleAuthProvider.getCredential(result, null)
        // await suspends until the Firebase Task finishes and rethrows its failure, so a token
        // Firebase rejects ends sign-in here.
        val authResult = firebaseAuth.signInWithCredential(googleCredential).await()

        // Get Firebase ID token
        val idToken = authResult.user?.getIdToken(false)?.await()?.token
            ?: throw Exception("Failed to get Firebase ID token")

        Log.d(TAG, "Firebase Sign-In successful")
        return idToken
    }

    private suspend fun signInWithGoogleId(activityContext: Context): String {
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(WEB_CLIENT_ID)
            .setAutoSelectEnabled(true)
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        val result = credentialManager.getCredential(activityContext, request)
        return extractGoogleIdToken(result)
    }

    private suspend fun signInWithGoogleButton(activityContext: Context): String {
        val signInWithGoogleOption = GetSignInWithGoogleOption.Builder(WEB_CLIENT_ID).build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        val result = credentialManager.getCredential(activityContext, request)
        return extractGoogleIdToken(result)
    }

    private fun extractGoogleIdToken(result: GetCredentialResponse): String {
        val credential = result.credential
        // Parses the credential's data bundle and throws if it does not hold a Google ID token
        // credential.
        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
        Log.d(TAG, "Google credential obtained")
        return googleIdTokenCredential.idToken
    }
}
