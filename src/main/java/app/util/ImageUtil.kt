/*
 * Loads remote images into ImageViews with Glide and uses a last-modified timestamp from a
 * database cache as the Glide cache signature. loadImageFromUrl checks the URL and reads the cache
 * record. It then either loads at once with the stored timestamp or first calls
 * doHeadRequestAndSaveLastModifiedTimestamp, which fetches a fresh timestamp by HTTP HEAD and
 * stores it before loading. loadImage builds the Glide request, and ImageLoadListener passes
 * Glide's outcome to the caller's Callback.
 */
package app.util

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import android.widget.ImageView
import app.manager.DataManager
import app.network.DownloadHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target as GlideTarget
import com.bumptech.glide.signature.ObjectKey
import timber.log.Timber
import java.util.Date

class ImageUtil(
    private val downloadHelper: DownloadHelper,
    private val dateUtil: DateUtil,
    private val dataManager: DataManager
) {

    /**
     * Both handlers return false, so Glide still applies its normal result to the target after the
     * callback runs.
     */
    internal class ImageLoadListener(
        private val url: String,
        private val callback: Callback,
        private val imageView: ImageView
    ) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: GlideTarget<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            Timber.w("ImageCache -> Glide onLoadFailed url=$url, exception=${e?.message}")
            callback.onFailure(imageView)
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: GlideTarget<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Timber.d("ImageCache -> Glide onResourceReady: url=$url, dataSource=$dataSource")
            callback.onSuccess(imageView)
            return false
        }
    }

    interface Callback {
        fun onSuccess(imageView: ImageView)
        fun onFailure(imageView: ImageView)
    }

    @SuppressLint("CheckResult")
    private suspend fun doHeadRequestAndSaveLastModifiedTimestamp(
        imageView: ImageView,
        url: String,
        lastModifiedFromDatabase: Long,
        callback: Callback
    ) {
        // A result of 0 is treated as no timestamp available, so the stored record is left as it
        // is.
        val lastModified = downloadHelper.getLastModifiedViaHttpHeaderRequest(url)

        if (lastModified == 0L) {
            Timber.w("ImageCache -> getLastModifiedViaHttpHeaderRequest returned 0")
            // Falls back to the timestamp passed in by the caller. For a URL with no cache record
            // this is -1, which loads without a signature.
            loadImage(imageView, url, lastModifiedFromDatabase, callback)
        } else {
            // The new timestamp is stored before loading, so later calls can take it from the
            // cache record instead of asking the server again.
            dataManager.getDatabaseHelper().updateCacheLastModified(url, lastModified)
            Timber.d("ImageCache -> headRequest lastModified: ${Date(lastModified)}, url: $url")
            loadImage(imageView, url, lastModified, callback)
        }
    }

    @SuppressLint("CheckResult", "DiscouragedApi")
    private fun loadImage(imageView: ImageView, url: String, lastModified: Long, callback: Callback) {
        Timber.d("ImageCache -> loadImage: lastModified=$lastModified, url=$url")

        // If the view's context is unusable for Glide, nothing is loaded and neither callback
        // method is called.
        if (!AppUtils.isValidContextForGlide(imageView.context)) {
            return
        }

        val requestOptions = RequestOptions()
        // The last-modified timestamp acts as cache signature, so a changed image is fetched again
        if (lastModified != -1L) {
            requestOptions.signature(ObjectKey(lastModified))
        }

        Glide.with(imageView.context)
            .load(url)
            .apply(requestOptions)
            .listener(ImageLoadListener(url, callback, imageView))
            .into(imageView)
    }

    @SuppressLint("CheckResult")
    suspend fun loadImageFromUrl(
        imageView: ImageView,
        url: String,
        forceUrlReload: Boolean,
        callback: Callback
    ) {
        // Invalid URLs fail through the callback before any database or network access.
        if (!URLUtil.isValidUrl(url)) {
            Timber.w("ImageUtil -> loadImage URL is not valid: $url")
            callback.onFailure(imageView)
            return
        }

        val cacheObject = dataManager.getDatabaseHelper().getCacheObjectFromUrl(url)

        if (cacheObject != null) {
            Timber.d("ImageCache -> getCacheImageFromImageUrl: $cacheObject")
            val lastModified = cacheObject.lastModified

            // The branches are checked in order. A forced reload comes first, then a cache record
            // whose lastHeadRequest is older than 60 by dateUtil. Only if neither applies is the
            // image loaded with the stored timestamp and no HEAD request.
            when {
                forceUrlReload -> {
                    Timber.d("ImageCache -> forceUrlReload: $url")
                    doHeadRequestAndSaveLastModifiedTimestamp(imageView, url, lastModified, callback)
                }
                dateUtil.isOlderThan(cacheObject.lastHeadRequest, 60) -> {
                    Timber.d("ImageCache -> isMoreThan24HoursAgo: $url")
                    doHeadRequestAndSaveLastModifiedTimestamp(imageView, url, lastModified, callback)
                }
                else -> loadImage(imageView, url, lastModified, callback)
            }
        } else {
            Timber.w("ImageCache -> getCacheImageFromImageUrl ($url) returned null")
            // With no cache record, -1 is passed so that a failed HEAD request still loads the
            // image without a signature.
            doHeadRequestAndSaveLastModifiedTimestamp(imageView, url, -1, callback)
        }
    }
}
