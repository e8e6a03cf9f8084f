package analytics.session;

import androidx.lifecycle.SavedStateHandle;

import errors.UnmatchedCaseException;

public final class SessionCloser implements AutoCloseable {

  public final SavedStateHandle stateHandle;

  public SessionCloser(SavedStateHandle stateHandle) {

    this.stateHandle = stateHandle;
  }

  /**
   * With no stored session there is nothing to close. An owner session clears ownerSessionOpen, an
   * observer session changes nothing, and any other type throws.
   */
  @Override
  public final void close() {

    SessionState sessionState = this.stateHandle.get("STRIPE_ANALYTICS_LOCAL_SESSION");
    if (sessionState == null) return;

    if (sessionState instanceof OwnerSession) {
      com.bumptech.glide.SessionFlags.ownerSessionOpen = false;
    } else {
      if (!(sessionState instanceof ObserverSession)) {
        throw new UnmatchedCaseException();
      }
    }
  }
}
