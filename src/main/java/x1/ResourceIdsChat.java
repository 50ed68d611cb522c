/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package x1;

public final class ResourceIdsChat {
  public static final int resourceId = 2130969581;

}
