/*
 * Parcelable session state for an owner, identified by a non-null id string; equality and hashCode
 * depend on the id only, and parcelling writes just that id.
 */
package analytics.session;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Preconditions;

import parcels.ParcelCreator;

import unnamed.Texts;

public final class OwnerSession implements SessionState {

  public static final Parcelable.Creator<OwnerSession> CREATOR = new ParcelCreator(11);

  public final String id;

  /**
   * Rejects a null id, so hashCode can call id.hashCode without a null check.
   */
  public OwnerSession(String id) {

    Preconditions.checkParameterNotNull(id, "id");
    this.id = id;
  }

  @Override
  public final int describeContents() {

    return 0;
  }

  @Override
  public final boolean equals(Object obj) {

    if (this == obj) return true;
    if (!(obj instanceof OwnerSession)) return false;

    OwnerSession ownerSession = (OwnerSession) obj;

    if (!Preconditions.areEqual(this.id, ownerSession.id)) return false;

    return true;
  }

  @Override
  public final int hashCode() {

    return this.id.hashCode();
  }

  @Override
  public final String toString() {

    return Texts.appendAndClose(new StringBuilder("Owner(id="), this.id, ")");
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {

    Preconditions.checkParameterNotNull(dest, "dest");
    // The id is the only value written to the parcel.
    dest.writeString(this.id);
  }
}
