/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package x1;

public final class ResourceIdsDetail {
  public static final int resourceId = 2131362425;

}
