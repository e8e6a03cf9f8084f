/*
 * Checks how ModuleFactory case 0 renews the analytics session kept in a SavedStateHandle, how
 * owner and observer sessions survive a Parcel, and how SessionCloser clears the static
 * owner-session flag. Sessions are stored under one key, and any other session type is expected to
 * throw UnmatchedCaseException.
 */
package analytics.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import androidx.lifecycle.SavedStateHandle;

import com.bumptech.glide.SessionFlags;

import errors.UnmatchedCaseException;

import java.util.UUID;

import networking.AnalyticsSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import results.UnitValue;

@RunWith(RobolectricTestRunner.class)
public final class SessionsTest {

  /**
   * The SavedStateHandle key from which both the factory and SessionCloser take the session.
   */
  private static final String KEY = "STRIPE_ANALYTICS_LOCAL_SESSION";

  /** A session type that is neither owner nor observer. */
  private static final class OtherSession implements SessionState {

    @Override
    public int describeContents() {

      return 0;
    }

    /**
     * Writes nothing, because these tests only put this session in a handle to reach the unmatched
     * branch.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {}
  }

  private static SavedStateHandle handleWith(SessionState session) {

    SavedStateHandle handle = new SavedStateHandle();
    handle.set(KEY, session);
    return handle;
  }

  @Test
  public void renewalGivesAnOwnerSessionANewRandomId() {

    UUID before = AnalyticsSession.sessionId;
    SavedStateHandle handle = handleWith(new OwnerSession("old"));

    // Case 0 returns the unit value and replaces the static session id with a new UUID.
    assertSame(UnitValue.INSTANCE, new ModuleFactory(0, handle).invoke());

    UUID after = AnalyticsSession.sessionId;
    assertNotEquals(before, after);
    // The handle then holds an OwnerSession carrying the new id as a string, compared by value.
    assertEquals(new OwnerSession(after.toString()), handle.get(KEY));
  }

  @Test
  public void renewalLeavesObserverAndMissingSessionsAndRejectsOthers() {

    UUID before = AnalyticsSession.sessionId;
    SavedStateHandle observer = handleWith(ObserverSession.INSTANCE);
    new ModuleFactory(0, observer).invoke();
    new ModuleFactory(0, new SavedStateHandle()).invoke();

    // Observer and missing sessions leave both the handle and the static id untouched.
    assertSame(ObserverSession.INSTANCE, observer.get(KEY));
    assertEquals(before, AnalyticsSession.sessionId);
    assertThrows(
        UnmatchedCaseException.class,
        () -> new ModuleFactory(0, handleWith(new OtherSession())).invoke());
  }

  private static Object throughParcel(SessionState session, android.os.Parcelable.Creator creator) {

    Parcel parcel = Parcel.obtain();
    session.writeToParcel(parcel, 0);
    // Writing leaves the position at the end, so it is rewound before the creator reads.
    parcel.setDataPosition(0);
    Object read = creator.createFromParcel(parcel);
    parcel.recycle();
    return read;
  }

  @Test
  public void sessionsComeBackEqualThroughAParcel() {

    assertEquals(new OwnerSession("a"), throughParcel(new OwnerSession("a"), OwnerSession.CREATOR));
    assertEquals(
        ObserverSession.INSTANCE,
        throughParcel(new ObserverSession(), ObserverSession.CREATOR));
  }

  @Test
  public void closingClearsTheFlagOnlyForAnOwnerSession() {

    // The flag is static, so it is set to true first to see which sessions clear it.
    SessionFlags.ownerSessionOpen = true;
    new SessionCloser(handleWith(ObserverSession.INSTANCE)).close();
    new SessionCloser(new SavedStateHandle()).close();
    assertTrue(SessionFlags.ownerSessionOpen);

    new SessionCloser(handleWith(new OwnerSession("a"))).close();
    assertFalse(SessionFlags.ownerSessionOpen);

    assertThrows(
        UnmatchedCaseException.class,
        () -> new SessionCloser(handleWith(new OtherSession())).close());
  }
}
