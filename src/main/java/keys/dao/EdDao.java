package keys.dao;

/**
 * The second DAO over ed_table. No caller reads or writes through it yet; the key columns are
 * served by EdDao2.
 */
public interface EdDao {
}
