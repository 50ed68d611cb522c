/*
 * Collects signal strings from a flow and passes each one, null included, to handleSignal.
 */
package com.torvino.webRtc.videoCall

import kotlinx.coroutines.flow.FlowCollector

internal object CallStateObserver : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        handleSignal(value)
    }

    fun handleSignal(signal: String?) {
    }
}
