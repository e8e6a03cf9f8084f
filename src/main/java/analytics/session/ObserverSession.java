/*
 * Parcelable session state marking an observer. It carries no data, so every instance compares
 * equal, shares one hash code and writes only the int 1 when parcelled.
 */
package analytics.session;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Preconditions;

import parcels.ParcelCreator;

public final class ObserverSession implements SessionState {

  public static final ObserverSession INSTANCE = new ObserverSession();

  public static final Parcelable.Creator<ObserverSession> CREATOR = new ParcelCreator(10);

  @Override
  public final int describeContents() {

    return 0;
  }

  @Override
  public final boolean equals(Object obj) {

    // Any two ObserverSession objects are equal, which matches the constant hashCode.
    if (this == obj) return true;
    if (!(obj instanceof ObserverSession)) return false;

    return true;
  }

  @Override
  public final int hashCode() {

    return 642243785;
  }

  @Override
  public final String toString() {

    return "Observer";
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {

    Preconditions.checkParameterNotNull(dest, "dest");
    dest.writeInt(1);
  }
}
