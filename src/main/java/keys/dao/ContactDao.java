package keys.dao;

/**
 * Declares no queries: contacts are served by UserDao, which AppDb's contactDao() returns.
 */
public interface ContactDao {
}
