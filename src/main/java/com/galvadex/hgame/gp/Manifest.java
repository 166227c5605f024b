/*
 * Holds permission name strings as constants, grouped in a nested permission class, for the push
 * messaging named in its comments.
 */
package com.galvadex.hgame.gp;

public final class Manifest {

  public static final class permission {
    /**
     * GCM push
     */
    public static final String C2D_MESSAGE = "com.tencent.tmgp.lilithgames.afk.permission.C2D_MESSAGE";
    /** JPush permission */
    public static final String JPUSH_MESSAGE = "com.tencent.tmgp.lilithgames.afk.permission.JPUSH_MESSAGE";
  }
}
