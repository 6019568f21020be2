/*
 * Routes every call to Timber, so each message reaches whichever Timber trees are planted. The tag
 * overloads set a one-shot tag with Timber.tag just before logging. The alias names (log, logInfo,
 * w, warning and the rest) only forward to verbose, debug, info, warn or error, so a change to one
 * of those five reaches all its aliases. @JvmStatic lets Java callers use every member as a static
 * method.
 */
package logging

import timber.log.Timber

/**
 * The app's logger: one class over Timber, under the names its callers use
 * (debug/d, info/i, warn/warning/w, error/e, verbose/log...). A call with a tag logs under that tag.
 */
object Logger {
    /**
     * Both return the object itself, so Java callers can write Logger.getInstance() or
     * Logger.getLogger() instead of Logger.INSTANCE.
     */
    @JvmStatic val instance: Logger get() = this
    @JvmStatic val logger: Logger get() = this

    @JvmStatic fun verbose(message: String) = Timber.v(message)
    @JvmStatic fun debug(message: String) = Timber.d(message)
    /**
     * Timber.tag holds only for the next log call on the same thread, so the tag and the log call
     * must stay in one expression.
     */
    @JvmStatic fun debug(tag: String, message: String) = Timber.tag(tag).d(message)
    @JvmStatic fun debug(t: Throwable?) = Timber.d(t)
    @JvmStatic fun info(message: String) = Timber.i(message)
    @JvmStatic fun info(tag: String, message: String) = Timber.tag(tag).i(message)
    @JvmStatic fun warn(message: String) = Timber.w(message)
    @JvmStatic fun warn(tag: String, message: String) = Timber.tag(tag).w(message)
    @JvmStatic fun warn(t: Throwable?, message: String) = Timber.w(t, message)
    @JvmStatic fun error(message: String) = Timber.e(message)
    @JvmStatic fun error(t: Throwable?) = Timber.e(t)
    @JvmStatic fun error(t: Throwable?, message: String) = Timber.e(t, message)
    @JvmStatic fun error(tag: String, message: String) = Timber.tag(tag).e(message)

    /** With format arguments (String.format, as Timber does), e.g. debug("page %s", 3). */
    @JvmStatic fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)
    /**
     * info and warn format the same way as debug: info("%d pages", 12) is written as "12 pages".
     */
    @JvmStatic fun info(message: String, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic fun log(message: String) = debug(message)
    @JvmStatic fun logDebug(message: String) = debug(message)
    @JvmStatic fun logVerbose(message: String) = verbose(message)
    @JvmStatic fun logMessage(message: String) = info(message)
    @JvmStatic fun logInfo(message: String) = info(message)
    @JvmStatic fun logWarning(message: String) = warn(message)
    @JvmStatic fun logError(message: String) = error(message)
    /**
     * Stats lines are written at debug level through the same trees as any other debug message.
     */
    @JvmStatic fun logStats(message: String) = debug(message)
    @JvmStatic fun warning(message: String) = warn(message)
    @JvmStatic fun warning(tag: String, message: String) = warn(tag, message)
    @JvmStatic fun d(message: String) = debug(message)
    @JvmStatic fun i(message: String) = info(message)
    @JvmStatic fun w(message: String) = warn(message)
    @JvmStatic fun e(message: String) = error(message)
    @JvmStatic fun e(t: Throwable?, message: String) = error(t, message)
}
