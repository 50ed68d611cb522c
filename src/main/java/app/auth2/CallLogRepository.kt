package app.auth2

import entity.CallEntity
import keys.dao.CallLogDao

/** The call log, read from callLog_table. */
class CallLogRepository(private val callLogDao: CallLogDao) {
    /** One page of calls, newest first. */
    fun getCallLogs(limit: Int, offset: Int): List<CallEntity> = callLogDao.getPage(limit, offset)
}
