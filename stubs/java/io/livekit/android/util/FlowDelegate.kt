/*
 * Stand-in for LiveKit's observable properties (io.livekit:livekit-android), whose real client
 * needs native WebRTC and a media server that can't run here. A property declared
 * `var x by flowDelegate(initial)` keeps its value in a StateFlow, and `owner::x.flow` hands that
 * StateFlow out, as the real `io.livekit.android.util.flow` does (without kotlin-reflect: the
 * bound property reference names its owner and property).
 */
package io.livekit.android.util

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.CallableReference
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** An object whose flowDelegate properties can be observed through `::property.flow`. */
interface FlowObservable {
    val flowDelegates: MutableMap<String, StateFlowDelegate<*>>
}

/** Holds one property's value in a StateFlow. */
class StateFlowDelegate<T>(initial: T) : ReadWriteProperty<Any?, T> {
    val flow = MutableStateFlow(initial)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = flow.value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        flow.value = value
    }
}

fun <T> flowDelegate(initial: T) = PropertyDelegateProvider<FlowObservable, StateFlowDelegate<T>> { owner, property ->
    StateFlowDelegate(initial).also { owner.flowDelegates[property.name] = it }
}

internal fun newFlowDelegates(): MutableMap<String, StateFlowDelegate<*>> = ConcurrentHashMap()

/** The StateFlow behind a flowDelegate property, e.g. `participant::identity.flow`. */
@Suppress("UNCHECKED_CAST")
val <T> KProperty0<T>.flow: StateFlow<T>
    get() {
        val owner = (this as CallableReference).boundReceiver as FlowObservable
        return owner.flowDelegates.getValue(name).flow as StateFlow<T>
    }
