package app.util

import logging.Logger

/** Verbose logging, for whole responses and other long texts. */
fun Logger.logVerbose(message: String) = verbose(message)
