/*
 * Exposes the app's JPush message permission name as a constant.
 */
package com.solbeno.feimeng;

@SuppressWarnings("all")
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.solbeno.feimeng.permission.JPUSH_MESSAGE";
  }
}
