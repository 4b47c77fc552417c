package licenses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.oss_licenses.zzc;

/**
 * Parcelable creator that rebuilds zzc instances from a parcel and allocates zzc arrays of the
 * given size.
 */
public final class LicensesCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzc(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
