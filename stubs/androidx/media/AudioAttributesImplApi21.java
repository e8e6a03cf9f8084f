/*
 * Stand-in for androidx.media's AudioAttributesImplApi21, whose served constructor is
 * package-private (see AudioAttributesImpl): holds the built AudioAttributes.
 */
package androidx.media;

import android.media.AudioAttributes;

public final class AudioAttributesImplApi21 implements AudioAttributesImpl {

  public final AudioAttributes audioAttributes;

  public AudioAttributesImplApi21(AudioAttributes audioAttributes) {

    this.audioAttributes = audioAttributes;
  }
}
