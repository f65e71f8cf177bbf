/*
 * Receives binder transactions for a sign-in callback interface and decodes each one by its
 * transaction code. Codes 3, 4, 6, 7, 8 and 9 each read their parcelable arguments from data and
 * then call ParcelUtil.checkFullyRead. Only code 8 passes its value on, to the abstract
 * onSignInResult from SignInCallbacks.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import binder.ParcelUtil;
import binder.RemoteStubBase;

public abstract class SignInCallbackStub extends RemoteStubBase implements SignInCallbacks
{
	public SignInCallbackStub()
	{
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}
	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
	{
		switch (code)
		{
			case 3:
			{
				ConnectionResult connectionResult = ParcelUtil.readParcelable(data, ConnectionResult.CREATOR);
				zaa authResult = ParcelUtil.readParcelable(data, zaa.CREATOR);
				ParcelUtil.checkFullyRead(data);
				break;
			}
			case 4:
			{
				Status status = ParcelUtil.readParcelable(data, Status.CREATOR);
				ParcelUtil.checkFullyRead(data);
				break;
			}
			case 6:
			{
				Status status = ParcelUtil.readParcelable(data, Status.CREATOR);
				ParcelUtil.checkFullyRead(data);
				break;
			}
			case 7:
			{
				Status status = ParcelUtil.readParcelable(data, Status.CREATOR);
				GoogleSignInAccount account = ParcelUtil.readParcelable(data, GoogleSignInAccount.CREATOR);
				ParcelUtil.checkFullyRead(data);
				break;
			}
			case 8:
			{
				zak signInResult = ParcelUtil.readParcelable(data, zak.CREATOR);
				ParcelUtil.checkFullyRead(data);
				// Called only after checkFullyRead, so the subclass gets the result once the
				// parcel has been checked.
				onSignInResult(signInResult);
				break;
			}
			case 9:
			{
				zag grantResult = ParcelUtil.readParcelable(data, zag.CREATOR);
				ParcelUtil.checkFullyRead(data);
				break;
			}
			default:
				// Unknown codes return false and leave reply untouched.
				return false;
		}
		// Every handled code reaches here, including those whose decoded values are dropped.
		reply.writeNoException();
		return true;
	}
}
