/*
 * Stand-in for androidx.media's AudioAttributesImpl: the served androidx.media keeps the
 * AudioAttributesImplApi21(AudioAttributes) constructor that build() calls package-private in
 * every version, so it cannot be called from here. What build() gives.
 */
package androidx.media;

public interface AudioAttributesImpl {
}
