/*
 * Extension helpers for views, activities, strings, coroutines and files. The view helpers cover
 * accessibility focus, dp conversion, margins, padding, visibility and list dividers. The
 * back-press helpers route through the FragmentActivity dispatcher, so registered callbacks get
 * the first chance to handle the event. The string helpers clean up text taken from XML, and the
 * file helper extracts a zip archive into a directory.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun View.accessibilityFocus(): View {
    // Moves the accessibility cursor to the view and announces it as selected. The view is
    // returned so the call can be chained.
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    return this
}

/**
 * Runs backgroundCall on the IO dispatcher and hands its result to onSuccess on the main thread.
 * If backgroundCall throws, onSuccess is not run and the exception goes to the scope.
 */
fun <T> CoroutineScope.backgroundCheck(backgroundCall: suspend () -> T, onSuccess: (T) -> Unit) {
    launch(Dispatchers.IO) {
        val result = backgroundCall.invoke()
        withContext(Dispatchers.Main) {
            onSuccess.invoke(result)
        }
    }
}

fun Context.dpToPx(dp: Float): Int {
    // Multiplies by the screen density and truncates toward zero; at density 2.75, 10 dp gives
    // 27.5 and returns 27.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics).toInt()
}

fun View.dpToPx(dp: Float): Int {
    return context.dpToPx(dp)
}

/**
 * Values are used as raw pixels truncated to Int, not dp. Null leaves that margin as it is, and
 * views whose layout params carry no margins are left unchanged.
 */
fun View.setMargins(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            left?.let { leftMargin = it.toInt() }
            top?.let { topMargin = it.toInt() }
            right?.let { rightMargin = it.toInt() }
            bottom?.let { bottomMargin = it.toInt() }
        }
    }
}

/**
 * Values are raw pixels truncated to Int, not dp. A null leaves that padding unchanged.
 */
fun View.updatePadding(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
    setPadding(
        left?.toInt() ?: paddingLeft,
        top?.toInt() ?: paddingTop,
        right?.toInt() ?: paddingRight,
        bottom?.toInt() ?: paddingBottom,
    )
}

/**
 * The callback returns true when it handled the back press. On false, this handler removes itself
 * and re-dispatches the press so the next callback or the default action runs, which makes it
 * one-shot. It is tied to the activity's lifecycle, and it does nothing for activities that are
 * not FragmentActivity.
 */
fun Activity.addBackPressedCallback(callback: () -> Boolean) {
    if (this !is FragmentActivity) return

    this.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!callback.invoke()) {
                remove()
                this@addBackPressedCallback.onBackPressedDispatcher.onBackPressed()
            }
        }

    })
}

fun Activity.onBackPressed() {
    if (this !is FragmentActivity) return
    // Going through the dispatcher lets callbacks registered with addBackPressedCallback intercept
    // the press.
    this.onBackPressedDispatcher?.onBackPressed()
}

// Replaces accented Latin letters with ASCII, umlauts with their German two-letter forms
fun String.toAsciiString(): String {
    // For example, "Ärger Straße" becomes "AErger Strasse". Characters not listed pass through
    // unchanged, so the result is ASCII only if the input holds nothing else.
    val sb = StringBuffer()
    for (i in 0 until this.length) {
        when (val c = this[i]) {
            'À', 'Á', 'Â', 'Ã', 'Å' -> sb.append("A")
            'Æ', 'Ä' -> sb.append("AE")
            'Ç' -> sb.append("C")
            'È', 'É', 'Ê', 'Ë' -> sb.append("E")
            'Ì', 'Í', 'Î', 'Ï' -> sb.append("I")
            'Ð' -> sb.append("D")
            'Ñ' -> sb.append("N")
            'Ò', 'Ó', 'Ô', 'Õ' -> sb.append("O")
            'Ö' -> sb.append("OE")
            'Ø' -> sb.append("O")
            'Ù', 'Ú', 'Û' -> sb.append("U")
            'Ü' -> sb.append("UE")
            'Ý' -> sb.append("Y")
            'Þ' -> sb.append("TH")
            'ß' -> sb.append("ss")
            'à', 'á', 'â', 'ã', 'å' -> sb.append("a")
            'æ', 'ä' -> sb.append("ae")
            'ç' -> sb.append("c")
            'è', 'é', 'ê', 'ë' -> sb.append("e")
            'ì', 'í', 'î', 'ï' -> sb.append("i")
            'ð' -> sb.append("d")
            'ñ' -> sb.append("n")
            'ò', 'ó', 'ô', 'õ', 'ø' -> sb.append("o")
            'ö' -> sb.append("oe")
            'ù', 'ú', 'û' -> sb.append("u")
            'ü' -> sb.append("ue")
            'ý', 'ÿ' -> sb.append("y")
            'þ' -> sb.append("th")
            'Œ' -> sb.append("OE")
            'œ' -> sb.append("oe")
            'Ÿ' -> sb.append("Y")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}

/**
 * Removes the markers wherever they occur and keeps the enclosed text, so "<![CDATA[a<b]]>"
 * becomes "a<b".
 */
fun String.stripCdata() = replace("<![CDATA[", "").replace("]]>", "")

fun View.show() {
    visibility = View.VISIBLE
}

fun RecyclerView.addDivider(@DrawableRes drawableRes: Int) {
    val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // If the drawable cannot be resolved, no divider is added at all rather than a default one.
    ContextCompat.getDrawable(context, drawableRes)?.let {
        itemDecorator.setDrawable(it)
        addItemDecoration(itemDecorator)
    }
}

/**
 * Only these five named entities are handled, so numeric references such as "&#39;" stay as they
 * are; "&quot;x&quot; &amp; y" becomes "\"x\" & y".
 */
fun String.unescapeXml(): String {
    // &amp; is replaced last so "&amp;lt;" becomes "&lt;" rather than "<".
    return this
        .replace("&quot;", "\"")
        .replace("&apos;", "'")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&amp;", "&")
}

fun File.unzip(to: File?) {
    // Without a target, the archive extracts next to itself into a folder named after it, so
    // /data/a/book.zip goes to /data/a/book.
    val targetDir = to ?: File(parentFile, nameWithoutExtension)
    targetDir.mkdirs()
    // The trailing separator makes the prefix check below reject siblings such as /data/a/book2,
    // which would otherwise match /data/a/book.
    val targetPath = targetDir.canonicalPath + File.separator

    ZipFile(this).use { file ->
        file.entries().asSequence()
            .filter { it.isFile }
            .forEach { entry ->
                val entryDestination = File(targetDir, entry.name)
                // Skip entries that would land outside the target directory
                if (!entryDestination.canonicalPath.startsWith(targetPath)) return@forEach
                // Parent directories are created per file because directory entries are filtered
                // out and may be absent, and existing files at the destination are overwritten.
                entryDestination.parentFile?.mkdirs()
                file.getInputStream(entry).use { input ->
                    entryDestination.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
    }
}

/**
 * Directory entries are skipped during extraction, and their folders come into being only through
 * the files inside them.
 */
private val ZipEntry.isFile: Boolean
    get() = !isDirectory
