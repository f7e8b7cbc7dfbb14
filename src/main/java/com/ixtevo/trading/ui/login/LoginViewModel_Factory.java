/*
 * Builds LoginViewModel from a GoogleAuthManager and an AuthRepository. create() wraps both
 * providers. get() resolves the sign-in manager first and the repository second and hands them to
 * the static newInstance(). newInstance() calls the constructor and can be used on its own when
 * both values are already available.
 */
package com.ixtevo.trading.ui.login;

import com.ixtevo.trading.auth.GoogleAuthManager;
import com.ixtevo.trading.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<GoogleAuthManager> googleAuthManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public LoginViewModel_Factory(Provider<GoogleAuthManager> googleAuthManagerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.googleAuthManagerProvider = googleAuthManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call yields a new LoginViewModel built from whatever the two providers return at that
    // moment; the factory keeps no instance.
    return newInstance(googleAuthManagerProvider.get(), authRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<GoogleAuthManager> googleAuthManagerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new LoginViewModel_Factory(googleAuthManagerProvider, authRepositoryProvider);
  }

  public static LoginViewModel newInstance(GoogleAuthManager googleAuthManager,
      AuthRepository authRepository) {
    return new LoginViewModel(googleAuthManager, authRepository);
  }
}
