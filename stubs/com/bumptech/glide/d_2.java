/*
 * Stand-in for an obfuscated class of the image loader (d_2, served by no package) that holds the
 * static flag a_3, which SessionCloser clears.
 */
package com.bumptech.glide;

public final class d_2 {

  public static boolean a_3;

  private d_2() {}
}
