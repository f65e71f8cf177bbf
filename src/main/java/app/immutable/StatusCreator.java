/*
 * Rebuilds a zzaa from a parcel of tagged fields. Only field 1, a Status, is read, and every other
 * id is skipped. The loop stops at the end offset taken from the object header, and the header is
 * closed before construction.
 */
package app.immutable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzaa;
import parcel.ParcelReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        // Stays null if field 1 is absent, and zzaa is still built with it.
        Status status = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.getFieldId(fieldHeader) != 1) {
                ParcelReader.skipField(parcel, fieldHeader);
            } else {
                status = ParcelReader.readParcelable(parcel, fieldHeader, Status.CREATOR);
            }
        }
        ParcelReader.finishObjectHeader(parcel, end);
        return new zzaa(status);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaa[size];
    }
}
