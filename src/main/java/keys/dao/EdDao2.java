/*
 * Declares the Room queries over ed_table. insertAll stores whole rows, and every other method
 * writes or reads a single key column of the row chosen by userId. getSharedSecret is a default
 * method that only forwards to getESSK, so both read the same column.
 */
package keys.dao;

import entity.EdKeyEntity;

/**
 * Key material of one-to-one chats (ed_table), one row per other user. Setters take the new
 * value first and the userId second.
 */
public interface EdDao2 {
  /** Replaces a stored row with the same id. */
  void insertAll(final EdKeyEntity... infos);

  void setENextPublicKey(final String publicKey, final String userId);

  void setENextPrivateKey(final String privateKey, final String userId);

  void setESSK(final String eSSK, final String userId);

  void setEKey(final String eKey, final String userId);

  void setReceiverCurrentPublicKey(final String key, final String userId);

  String getENextPublicKey(final String userId);

  String getENextPrivateKey(final String userId);

  String getESSK(final String userId);

  /** Callers also ask for the shared secret under this name. */
  default String getSharedSecret(final String userId) {
    return getESSK(userId);
  }

  /**
   * The current key pair has getters but no setters here, so it is written only through insertAll.
   */
  String getECurrentPublicKey(final String id);

  String getECurrentPrivateKey(final String id);

  String getReceiverCurrentPublicKey(final String userId);
}
