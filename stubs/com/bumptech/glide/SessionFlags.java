/*
 * Stand-in for a class of the image loader's package, served by no package, that holds the static
 * flag ownerSessionOpen, which SessionCloser clears when an owner session closes.
 */
package com.bumptech.glide;

public final class SessionFlags {

  public static boolean ownerSessionOpen;

  private SessionFlags() {}
}
