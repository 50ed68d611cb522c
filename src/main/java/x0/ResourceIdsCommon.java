/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package x0;

public final class ResourceIdsCommon {
  public static final int resourceId = 2130968941;

}
