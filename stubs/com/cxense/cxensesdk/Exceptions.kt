// Stand-in for the Cxense SDK's exceptions (com.cxense.cxensesdk), which no registry serves: one
// base type and one type for each HTTP status the app's ResponseErrorMapper tells apart.
package com.cxense.cxensesdk

open class BaseException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}

class BadRequestException(message: String) : BaseException(message)

class NotAuthorizedException(message: String) : BaseException(message)

class ForbiddenException(message: String) : BaseException(message)
