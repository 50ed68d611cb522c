package com.torvino.model

/** One media message of the full-image pager, as FullImageActivity reads it from its extras. */
class Item {
    var messageId: String? = null
    var type: String? = null
    var messageValue: String? = null
    var sskValue: String? = null
    var threadId: String? = null
}
