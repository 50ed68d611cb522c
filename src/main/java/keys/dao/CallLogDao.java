/*
 * Declares the call-log queries that CallLogDao_Impl carries out. List reads return a list, empty
 * when nothing matches, and single-value lookups return null.
 */
package keys.dao;

import entity.CallEntity;

import java.util.List;

/** The call log (callLog_table). */
public interface CallLogDao {
  void insert(CallEntity call);

  /** Every call, newest first. */
  List<CallEntity> getAll();

  /** One page of the log, newest first; limit comes before offset. */
  List<CallEntity> getPage(int limit, int offset);

  /**
   * Calls whose caller or group name, or the contact's or group's name the call log shows them
   * under, matches namePattern, a LIKE pattern such as "ann%".
   */
  List<CallEntity> searchLike(String namePattern);

  /** Null when no call of the thread started at createdAt. */
  CallEntity findCall(String threadId, long createdAt);

  /** The callId of the thread's newest call, or null. */
  String getLastCallId(String threadId);

  /** userId itself when a call with that user is logged, else null. */
  String findCallerId(String userId);

  /**
   * Changes only the row matching both threadId and callId; when no row matches, nothing changes.
   */
  void updateCallDuration(String duration, String threadId, String callId);

  void deleteById(int id);

  void deleteAll();
}
