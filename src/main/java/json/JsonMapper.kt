/*
 * Gson writes the object as a JSON string, and org.json parses that string back into a JSONObject.
 * A value whose JSON is not an object, such as a list, makes JSONObject throw JSONException.
 */
package json

import com.google.gson.Gson
import org.json.JSONObject

/** Turns a request or payload object into the JSON object a socket event carries. */
object JsonMapper {
    /** Java reaches the object also through this static field. */
    @JvmField
    val instance = this


    /**
     * One Gson instance serves every call; Gson instances are thread-safe.
     */
    private val gson = Gson()

    /** The object's fields under their serialized names; null fields are left out. */
    fun toJson(value: Any): JSONObject = JSONObject(gson.toJson(value))

    /** Callers also turn an acknowledgement into JSON under this name. */
    fun acknowledgementJson(value: Any): JSONObject = toJson(value)
}
