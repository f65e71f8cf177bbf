package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

import serialization.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		String grantedScopes = null;
		ArrayList<String> deniedPermissions = null;
		int readHeader = ParcelReader.readHeader(parcel);
		while (parcel.dataPosition() < readHeader)
		{
			int fieldHeader = ParcelReader.readFieldHeader(parcel);
			switch (ParcelReader.getFieldId(fieldHeader))
			{
				case 1:
					deniedPermissions = ParcelReader.readStringList(parcel, fieldHeader);
					break;
				case '\u0002':
					grantedScopes = ParcelReader.readString(parcel, fieldHeader);
					break;
				default:
					ParcelReader.skipField(parcel, fieldHeader);
					break;
			}
		}
		ParcelReader.finishHeader(parcel, readHeader);
		return new zag(deniedPermissions, grantedScopes);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new zag[size];
	}
}
