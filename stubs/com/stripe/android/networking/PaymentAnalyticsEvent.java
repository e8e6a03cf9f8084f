/*
 * Stand-in for the payments SDK's analytics events (not served as a package): the two events that
 * a card metadata repository fires.
 */
package com.stripe.android.networking;

public enum PaymentAnalyticsEvent {
  CardMetadataPublishableKeyAvailable,
  CardMetadataPublishableKeyUnavailable
}
