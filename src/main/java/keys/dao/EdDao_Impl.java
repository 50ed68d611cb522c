/*
 * Room creates this with its RoomDatabase. With no queries to run, getRequiredConverters answers
 * with an empty list of type converters.
 */
package keys.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * EdDao declares no queries, so this holds only the database it was created for.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EdDao_Impl implements EdDao {
  private final RoomDatabase __db;

  public EdDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
