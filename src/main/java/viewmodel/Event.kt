/*
 * Lets a one-shot value travel through LiveData so that only the first reader acts on it.
 * hasBeenHandled flips on the first read and never goes back.
 */
package viewmodel

/**
 * A value delivered once through LiveData: the first getContentIfNotHandled returns it, later calls
 * (a second observer, or the same observer after a configuration change) return null.
 */
class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    /**
     * Both this and getContent mark the value handled, so whichever runs first takes it and every
     * later call gets null.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }

    /** Callers also take the value under this name. */
    fun getContent(): T? = getContentIfNotHandled()
}
