/*
 * Rebuilds a zzbe from a parcel written as tagged fields. createFromParcel reads the object header
 * to learn where the object ends, then loops over field headers, storing ids 1 through 9 into
 * locals and skipping any other id. It then closes the header and passes the locals to the zzbe
 * constructor. newArray supplies typed arrays for Parcelable handling.
 */
package app.immutable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.location.zzbe;
import parcel.ParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        String stringField1 = null;
        long longField2 = 0;
        int intField8 = 0;
        int intField7 = 0;
        short shortField3 = 0;
        float floatField6 = 0.0f;
        double doubleField4 = 0.0d;
        double doubleField5 = 0.0d;
        // Fields absent from the parcel keep these defaults; only field 9 defaults to -1 rather
        // than zero.
        int intField9 = -1;
        // Reads up to the end offset from the header; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int fieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    stringField1 = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 2:
                    longField2 = ParcelReader.readLong(parcel, fieldHeader);
                    break;
                case 3:
                    shortField3 = ParcelReader.readShort(parcel, fieldHeader);
                    break;
                case 4:
                    doubleField4 = ParcelReader.readDouble(parcel, fieldHeader);
                    break;
                case 5:
                    doubleField5 = ParcelReader.readDouble(parcel, fieldHeader);
                    break;
                case 6:
                    floatField6 = ParcelReader.readFloat(parcel, fieldHeader);
                    break;
                case 7:
                    intField7 = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 8:
                    intField8 = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 9:
                    intField9 = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                default:
                    // Other ids are skipped using their header, so a parcel with extra ids still
                    // parses.
                    ParcelReader.skipField(parcel, fieldHeader);
                    break;
            }
        }
        ParcelReader.finishObjectHeader(parcel, end);
        // Argument order differs from field id order; for example, field 7 goes second and field 2
        // goes seventh.
        return new zzbe(stringField1, intField7, shortField3, doubleField4, doubleField5, floatField6, longField2, intField8, intField9);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzbe[size];
    }
}
