package app.util

import android.content.Context

/** Bound as a singleton by app.di2.AppModule; the app calls none of its members. */
class AppInfoHelper(private val context: Context)
