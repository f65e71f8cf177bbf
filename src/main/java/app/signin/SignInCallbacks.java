/*
 * Declares the one callback that the stub's code 8 forwards to.
 */
package app.signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface
{
	void onSignInResult(zak signInResult);
}
