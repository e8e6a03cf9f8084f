/*
 * A Parcelable.Creator for sessions: the kind chosen at construction decides which session type
 * every createFromParcel and newArray call produces.
 */
package parcels;

import analytics.session.ObserverSession;
import analytics.session.OwnerSession;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads sessions back from a parcel: kind 10 an ObserverSession, any other an OwnerSession. */
public final class ParcelCreator implements Parcelable.Creator {

  public final int kind;

  public ParcelCreator(int kind) {

    this.kind = kind;
  }

  @Override
  public final Object createFromParcel(Parcel source) {

    if (this.kind == 10) {
      // Reads and discards one int so the parcel position moves past it, then returns the shared
      // INSTANCE.
      source.readInt();
      return ObserverSession.INSTANCE;
    }
    return new OwnerSession(source.readString());
  }

  @Override
  public final Object[] newArray(int size) {

    return this.kind == 10 ? new ObserverSession[size] : new OwnerSession[size];
  }
}
