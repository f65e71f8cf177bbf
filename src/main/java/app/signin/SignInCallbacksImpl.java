package app.signin;

import com.google.android.gms.signin.internal.zak;

/**
 * Only transaction code 8 reaches this method, and it drops the result.
 */
public class SignInCallbacksImpl extends SignInCallbackStub
{
  // Default implementation ignores the result.
  @Override
  public void onSignInResult(zak signInResult)
  {
  }
}
