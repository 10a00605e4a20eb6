/*
 * Holds the fully qualified C2D_MESSAGE permission name as a constant.
 */
package com.torrimex.photographyvendors;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.torrimex.photographyvendors.permission.C2D_MESSAGE";
  }
}
