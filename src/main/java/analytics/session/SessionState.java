package analytics.session;

import android.os.Parcelable;

/** A stored analytics session: OwnerSession or ObserverSession. */
public interface SessionState extends Parcelable {}
