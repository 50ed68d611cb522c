/*
 * Implements ContactDao without instance members; its static method reports that no type
 * converters are needed.
 */
package keys.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDaoImpl implements ContactDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
