/*
 * Holds one public compile-time integer constant that other code reads as an identifier.
 */
package app.res;

public final class LayoutIds {
    public static final int textInputViewId = 2131363160;
}
