package base

/** Whether a call got a 2xx answer with a body (Success) or not (Error). */
enum class ResultStatus {
    Success,
    Error
}
