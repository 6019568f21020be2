package app.view

import android.content.Context
import app.util.ViewUtil

/**
 * What FragmentModule.provideViewController builds for a fragment's injection. No code calls a
 * member of it yet, so it holds only what the module hands it.
 */
class ViewController(
    val context: Context,
    val viewUtil: ViewUtil
)
