package com.lorvetor.solitaire.landscape;

/**
 * The permission prefix is the APPLICATION_ID value, not this class's package name.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.lorvetor.wordjigsaw.permission.C2D_MESSAGE";
  }
}
