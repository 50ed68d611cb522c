/*
 * Passes each error from the call service's flow to handleError, which asks that service to
 * dismiss any non-null error.
 */
package com.torvino.webRtc.videoCall

import kotlinx.coroutines.flow.FlowCollector

internal class CallErrorObserver(private val activity: VideoCallActivity) : FlowCollector<Throwable?> {
    override suspend fun emit(value: Throwable?) {
        handleError(value)
    }

    fun handleError(error: Throwable?) {
        if (error != null) {
            activity.callService.dismissError()
        }
    }
}
