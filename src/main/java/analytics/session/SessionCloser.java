package analytics.session;

import androidx.lifecycle.h0_2;

import errors.UnmatchedCaseException;

public final class SessionCloser implements AutoCloseable {

  public final h0_2 stateHandle;

  public SessionCloser(h0_2 stateHandle) {

    this.stateHandle = stateHandle;
  }

  /**
   * With no stored session there is nothing to close. An owner session sets a_3 to false, an
   * observer session changes nothing, and any other type throws.
   */
  @Override
  public final void close() {

    SessionState sessionState =
        (SessionState) this.stateHandle.b("STRIPE_ANALYTICS_LOCAL_SESSION");
    if (sessionState == null) return;

    if (sessionState instanceof OwnerSession) {
      com.bumptech.glide.d_2.a_3 = false;
    } else {
      if (!(sessionState instanceof ObserverSession)) {
        throw new UnmatchedCaseException();
      }
    }
  }
}
