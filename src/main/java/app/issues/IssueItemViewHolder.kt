/*
 * Binds one issue entry of a RecyclerView. It sizes the cover container from the thumbnail aspect
 * ratio and the configured sizing mode, loads the cover and an optional banderole image with
 * Glide, and sets texts, colors and visibilities according to the list mode. Flags and drawables
 * are read lazily, once per holder, and then reused across binds. Download state comes in through
 * updateProgress, which can be called again without a full bind; the play/pause icon's tag records
 * which animation was last shown, so repeated progress ticks don't restart it. Clicks go to the
 * hosting fragment when it implements IssueItemListener, except pause/resume, which flips the
 * model's paused flag and calls the download manager directly.
 */
package app.issues

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.config.AppConfig
import app.config.PreferencesHelper
import app.databinding.IssueItemBinding
import app.util.AppUtils
import app.util.DateUtil
import app.util.DeviceHelper
import garraro.IssueDownloadManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment
import at.apa.pdfwlclient.whitelabel.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import logging.Logger
import kotlin.math.roundToInt

class IssueItemViewHolder(
    itemView: View,
    private val listener: Fragment,
    private val issueItemConfig: IssueItemConfig,
    private val deviceHelper: DeviceHelper,
    private val assetsHelper: AppConfig,
    private val dateUtil: DateUtil,
    private val preferencesHelper: PreferencesHelper,
    private val issueDownloadManager: IssueDownloadManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Same view as itemView; used for context lookups of colors and dimensions.
     */
    private val rootView: View = itemView

    // Etwas Overhead, aber OK: Ressourcen werden nur bei Bedarf geladen:
    private val deviceEnabledLazy: Lazy<Boolean> = lazy { deviceHelper.isPreferenceEnabled }
    /**
     * Each flag is read from its helper on first access and then cached for the life of this
     * holder, so a later change to the underlying setting is not picked up by this holder.
     */
    private val preferenceEnabledLazy: Lazy<Boolean> = lazy { preferencesHelper.isPreferenceEnabled }
    private val assetsEnabledLazy: Lazy<Boolean> = lazy { assetsHelper.isShowMutationNameInsteadOfIssueDate }
    private val assetsFlagLazy: Lazy<Boolean> = lazy { assetsHelper.isMultishelfGridshelfShowIssueName }
    /**
     * Drawables are built from the fragment's context on first use, and requireContext() throws if
     * the fragment is not attached at that moment. Each holder keeps its own instances and reuses
     * them, so the animated ones are restarted rather than recreated. If create() returns null,
     * setImageDrawable(null) later clears the image view.
     */
    private val playToPauseIconLazy: Lazy<AnimatedVectorDrawableCompat?> =
        lazy {
            AnimatedVectorDrawableCompat.create(
                listener.requireContext(),
                R.drawable.play_to_pause_animation
            )
        }
    private val pauseToPlayIconLazy: Lazy<AnimatedVectorDrawableCompat?> =
        lazy {
            AnimatedVectorDrawableCompat.create(
                listener.requireContext(),
                R.drawable.pause_to_play_animation
            )
        }
    private val cloudDownloadIconLazy: Lazy<VectorDrawableCompat?> =
        lazy {
            VectorDrawableCompat.create(
                listener.requireContext().resources,
                R.drawable.ic_cloud_download_24dp,
                null
            )
        }
    private val doneIconLazy: Lazy<VectorDrawableCompat?> =
        lazy {
            VectorDrawableCompat.create(
                listener.requireContext().resources,
                R.drawable.ic_done_24dp,
                null
            )
        }
    private val downloadedBundleIconLazy: Lazy<VectorDrawableCompat?> =
        lazy {
            VectorDrawableCompat.create(
                listener.requireContext().resources,
                R.drawable.ic_downloaded_bundle,
                null
            )
        }
    private val fileDownloadIconLazy: Lazy<VectorDrawableCompat?> =
        lazy {
            VectorDrawableCompat.create(
                listener.requireContext().resources,
                R.drawable.ic_file_download_black_24dp,
                null
            )
        }
    private val visibilityIconLazy: Lazy<VectorDrawableCompat?> =
        lazy {
            VectorDrawableCompat.create(
                listener.requireContext().resources,
                R.drawable.ic_visibility_black_24dp,
                null
            )
        }
    private val visibilityOffIconLazy: Lazy<VectorDrawableCompat?> =
        lazy {
            VectorDrawableCompat.create(
                listener.requireContext().resources,
                R.drawable.ic_visibility_off_24dp,
                null
            )
        }
    private val radioUncheckedIconLazy: Lazy<VectorDrawableCompat?> =
        lazy {
            VectorDrawableCompat.create(
                listener.requireContext().resources,
                R.drawable.ic_radio_button_unchecked_24dp,
                null
            )
        }
    private val checkCircleIconLazy: Lazy<VectorDrawableCompat?> =
        lazy {
            VectorDrawableCompat.create(
                listener.requireContext().resources,
                R.drawable.ic_check_circle_24dp,
                null
            )
        }

    val binding: IssueItemBinding = IssueItemBinding.bind(itemView.findViewById<ConstraintLayout>(R.id.issue_item))

    private fun getPlayToPauseAnimation() = playToPauseIconLazy.value
    private fun getPauseToPlayAnimation() = pauseToPlayIconLazy.value
    private fun getCloudDownloadIcon() = cloudDownloadIconLazy.value
    private fun getDoneIcon() = doneIconLazy.value
    private fun getDownloadedBundleIcon() = downloadedBundleIconLazy.value
    private fun getFileDownloadIcon() = fileDownloadIconLazy.value
    private fun getVisibilityIcon() = visibilityIconLazy.value
    private fun getVisibilityOffIcon() = visibilityOffIconLazy.value
    private fun getRadioUncheckedIcon() = radioUncheckedIconLazy.value
    private fun getCheckCircleIcon() = checkCircleIconLazy.value

    private fun isDeviceEnabled(): Boolean = deviceEnabledLazy.value
    private fun isPreferenceEnabled(): Boolean = preferenceEnabledLazy.value
    private fun isShowMutationName(): Boolean = assetsEnabledLazy.value
    private fun isAssetsFlagSet(): Boolean = assetsFlagLazy.value

    /**
     * Rebinds one issue at the given adapter position in a fixed order: size, images, texts,
     * list-mode overrides, selection, debug info, click listeners, then download state. The
     * list-mode blocks run after the flag-based text setup, so they overwrite what it set.
     */
    fun bind(model: IssueResponse, position: Int) {
        Logger.log(logTag() + " -> bind position=" + position)

        // Aspect ratio of the thumbnail as width over height, e.g. 600x900 gives 0.667. If either
        // dimension is 0, the fixed fallback is used, which avoids a zero or infinite ratio.
        val scaleFactor: Double = if (model.thumbWidth != 0 && model.thumbHeight != 0) {
            model.thumbWidth.toDouble() / model.thumbHeight
        } else
            0.642

        // Default unabhängig von ThumbnailSizing.
        var width: Float = issueItemConfig.defaultWidth
        var height: Float = issueItemConfig.defaultHeight

        // Breite wird immer gleich sein, Höhe ändert sich mit ScaleFactor:
        if (issueItemConfig.thumbnailSizing == ThumbnailSizing.FIXED_WIDTH) {
            // FIXED_WIDTH keeps defaultWidth and derives the height, e.g. defaultWidth 300 with
            // ratio 0.75 gives height 400.
            height = (issueItemConfig.defaultWidth / scaleFactor).toFloat()
        } else if ((issueItemConfig.thumbnailSizing == ThumbnailSizing.FIXED_HEIGHT_HERO ||
                    issueItemConfig.thumbnailSizing == ThumbnailSizing.FIXED_WIDTH_HERO) && position == 0
        ) {
            // Only the item at position 0 of either hero mode is enlarged by the dimen factor, and
            // its width follows the ratio; e.g. defaultHeight 400, factor 1.5 and ratio 0.75 give
            // 600 high and 450 wide.
            val factor = ResourcesCompat.getFloat(
                rootView.context.resources,
                R.dimen.multishelf_heroissue_issue_factor
            )
            height = issueItemConfig.defaultHeight * factor
            width = (issueItemConfig.defaultHeight * factor * scaleFactor).toFloat()
        } else {
            // Reached by FIXED_HEIGHT and by items after the first in both hero modes. Only
            // FIXED_WIDTH_HERO keeps a fixed width here; FIXED_HEIGHT_HERO items fall to the
            // default and keep defaultHeight.
            if (issueItemConfig.thumbnailSizing == ThumbnailSizing.FIXED_WIDTH_HERO && position > 0) {
                // Wie FIXED_WIDTH, nur mit bestimmter Breite:
                width = issueItemConfig.defaultWidth
                height = (issueItemConfig.defaultWidth / scaleFactor).toFloat()
            } else {
                // Default: Höhe wird immer gleich sein, Breite ändert sich mit ScaleFactor:
                width = (issueItemConfig.defaultHeight * scaleFactor).toFloat()
            }
        }

        // The size is truncated to whole pixels. Reassigning layoutParams makes the view request a
        // new layout, which changing the fields of the object alone would not do.
        val layoutParams = binding.coverContainer.layoutParams
        layoutParams.width = width.toInt()
        layoutParams.height = height.toInt()
        binding.coverContainer.layoutParams = layoutParams

        Logger.log(logTag() + " -> scaleFactor=" + scaleFactor + ", width=" + width + ", height=" + height)

        // The let block only names the object utils. Each Glide load runs only when the target
        // view's context passes isValidContextForGlide.
        AppUtils.let { utils ->

            if (utils.isValidContextForGlide(binding.coverImage.context)) {
                // The cover is decoded at exactly the container size and center-cropped, so a
                // thumbnail whose ratio differs slightly still fills the box without being
                // stretched.
                Glide.with(binding.coverImage.context)
                    .load(model.firstPageThumbUrl)
                    .apply(
                        RequestOptions()
                            .override(width.toInt(), height.toInt())
                            .centerCrop()
                    )
                    .listener(BanderoleLoadListener())
                    .into(binding.coverImage)
            }

            // BANDEROLE LOADING: nur, wenn eine Banderole-URL vorhanden ist:
            if (!model.banderoleUrl.isNullOrEmpty()) {
                // When the context check fails, the banderole view keeps whatever visibility it
                // already had.
                if (utils.isValidContextForGlide(binding.banderoleImage.context)) {
                    // Every occurrence of "deprecated/" is removed from the URL before loading,
                    // e.g. ".../deprecated/b.png" becomes ".../b.png".
                    val banderoleLink: String? = model.banderoleUrl
                        ?.replace("deprecated/", "")
                    Logger.log("${logTag()} -> show banderole: $banderoleLink")

                    if (banderoleLink != null) {
                        Glide.with(binding.banderoleImage.context)
                            .load(banderoleLink)
                            .apply(
                                RequestOptions()
                                    .override(width.toInt(), height.toInt())
                                    .centerCrop()
                            )
                            .listener(object : RequestListener<Drawable> {
                                // Both callbacks return false, so Glide still updates the target
                                // itself; they only hide the banderole when loading fails and show
                                // it once an image is ready.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean = false.also {
                                    binding.banderoleImage.visibility = View.GONE
                                }


                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean = false.also {
                                    binding.banderoleImage.visibility = View.VISIBLE
                                }
                            })
                            .into(binding.banderoleImage)
                    }
                }
            } else {
                // Hidden explicitly, because a recycled holder may still show the banderole of a
                // previous issue.
                binding.banderoleImage.visibility = View.GONE
            }
        }

        val issueDate = model.issueDate
        // With the mutation-name flag, the date line shows issueName instead of the date;
        // SUBMUTATION_DIALOG below sets the same text regardless of the flag.
        if (isShowMutationName()) {
            binding.issueDateText.text = model.issueName
        } else {
            binding.issueDateText.text = dateUtil.format(issueDate)
        }

        // The separate name line appears only when this flag is set, and the widget,
        // SUBMUTATION_DIALOG and ISSUE_BOTTOMSHEET blocks below hide it again.
        if (isAssetsFlagSet()) {
            binding.issueNameText.text = model.issueName
            binding.issueNameText.visibility = View.VISIBLE
        } else {
            binding.issueNameText.visibility = View.GONE
        }

        // LatestIssues Widget Pager/Liste benötigt abweichende Farben:
        if (issueItemConfig.listMode == IssueListMode.WIDGET_LATESTISSUES_PAGER ||
            issueItemConfig.listMode == IssueListMode.WIDGET_LATESTISSUES_LIST
        ) {

            // Namen für Widget/Liste nicht anzeigen!
            binding.issueNameText.visibility = View.GONE
            // Resource colors are the defaults; a widget config color of 0 counts as unset and
            // keeps the default.
            var statusIconColor = ContextCompat.getColor(rootView.context, R.color.issue_statusicon_dashboard)
            var dateColor = ContextCompat.getColor(rootView.context, R.color.issue_date_dashboard)

            issueItemConfig.widget?.let { widget ->
                if (widget.issueDateColor != 0) {
                    dateColor = widget.issueDateColor
                }
                if (widget.issueStatusIconColor != 0) {
                    statusIconColor = widget.issueStatusIconColor
                }
            }
            binding.issueDateText.setTextColor(dateColor)
            binding.statusIcon.setColorFilter(statusIconColor)
        }
        // In MULTISHELF the highlighted colors depend only on the sizing mode, so with
        // FIXED_HEIGHT_HERO every item gets them, not just position 0.
        if (issueItemConfig.listMode == IssueListMode.MULTISHELF) {
            if (issueItemConfig.thumbnailSizing == ThumbnailSizing.FIXED_HEIGHT_HERO) {
                binding.issueDateText.setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.issue_date_multishelf_highlighted)
                )
                binding.issueNameText.setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.issue_name_multishelf_highlighted)
                )
                binding.statusIcon.setColorFilter(
                    ContextCompat.getColor(rootView.context, R.color.issue_statusicon_multishelf_highlighted)
                )
            } else {
                binding.issueDateText.setTextColor(ContextCompat.getColor(rootView.context, R.color.issue_date_multishelf))
                binding.issueNameText.setTextColor(ContextCompat.getColor(rootView.context, R.color.issue_name_multishelf))
                binding.statusIcon.setColorFilter(ContextCompat.getColor(rootView.context, R.color.issue_statusicon_multishelf))
            }
        }
        // Submutation items show the issue name in the date line, cut with a trailing ellipsis
        // when it does not fit.
        if (issueItemConfig.listMode == IssueListMode.SUBMUTATION_DIALOG) {
            binding.issueDateText.setTextColor(ContextCompat.getColor(rootView.context, R.color.submutations_date))
            binding.statusIcon.setColorFilter(ContextCompat.getColor(rootView.context, R.color.submutations_statusicon))
            binding.issueNameText.visibility = View.GONE
            binding.issueDateText.text = model.issueName
            binding.issueDateText.ellipsize = TextUtils.TruncateAt.END

        }
        if (issueItemConfig.listMode == IssueListMode.ISSUE_BOTTOMSHEET) {
            binding.issueNameText.visibility = View.GONE
        }

        // ActionMode f. Multiselection
        if (issueItemConfig.listMode == IssueListMode.MYISSUES) {
            (listener as MyIssuesFragment).run {
                // In MYISSUES the listener must be a MyIssuesFragment, because the hard cast above
                // throws otherwise. Selection state is read from it. Outside action mode the icon
                // is reset to unchecked, so a recycled holder shows no stale check.
                if (isActionModeActive) {
                    binding.selectionIcon.visibility = View.VISIBLE
                    binding.selectionOverlay.visibility = View.VISIBLE
                    bindSelectionOnly(position, isSelected(position))
                } else {
                    binding.selectionIcon.visibility = View.GONE
                    binding.selectionOverlay.visibility = View.GONE
                    bindSelectionOnly(position, false)
                }

            }
        }

        // IssueId anzeigen für Debug
        if (!APAWlApp.debugEnabled && !isDeviceEnabled() && !isPreferenceEnabled()) {
            // Hidden only when all three debug switches are off; if any one of them is on, the id,
            // the sub-issue indicator and the active icon are shown.
            binding.debugInfoContainer.visibility = View.GONE
        } else {
            binding.debugInfoContainer.visibility = View.VISIBLE
            binding.issueIdText.text = "Id: " + model.issueId

            if (model.hasSubIssues) {
                binding.subIssuesIndicator.visibility = View.VISIBLE
            } else {
                binding.subIssuesIndicator.visibility = View.GONE
            }
            // The active icon is refreshed only here, so while debug info is hidden it keeps its
            // last bound state.
            bindActiveIconOnly(model)
        }

        // Barrierefreiheit
        binding.coverImage.contentDescription = model.issueName + " " + dateUtil.format(issueDate)

        // Klick-Listener für (ganzes) Ausgabe-Item und (nur) Resume/Pause.
        binding.coverContainer.setOnClickListener { view ->
            onItemClick(this, position, model, view)
        }
        // These listeners capture the position and model of this bind call. They are replaced on
        // every bind, so a recycled holder reports the issue it currently shows.
        binding.coverContainer.setOnLongClickListener { view ->
            onItemLongClick(this, position, model, view)
        }
        // Pause and resume are handled inside the holder and are not forwarded to the fragment.
        binding.pauseResumeButton.setOnClickListener { view -> onPauseResumeClick(model, this, view) }

        binding.debugInfoContainer.setOnClickListener { view ->
            onDetailsClick(this, model, view)
        }

        // A fresh bind hides the spinner and draws progress without animation; changePlayIcon then
        // sets the tag that later updateProgress calls compare against.
        bindCenterSpinnerOnly(position, false)
        updateProgress(model, false)
        changePlayIcon(model)
    }

    /**
     * downloadProgress in [0, 100) means a download is running, the value -99 reports the issue as
     * unavailable, and any other value hides the bar. The status icon is updated in every case.
     */
    fun updateProgress(item: IssueResponse, animateProgress: Boolean) {

        if (item.downloadProgress >= 0f && item.downloadProgress < 100f) {

            binding.downloadContainer.visibility = View.VISIBLE

            // Mindestens 0.5 im Progressbar anzeigen
            var progress: Float = item.downloadProgress
            // A running download at 0 still shows a sliver: 0.5 rounds to 1 and is set as 100.
            if (progress <= 0.0f) {
                progress = 0.5f
            }
            // The bar receives whole percents times 100, e.g. 42.6 rounds to 43 and is set as
            // 4300.
            if (animateProgress) {
                binding.downloadProgressBar.setAnimatedProgress(progress.roundToInt() * 100)
            } else {
                binding.downloadProgressBar.setProgress(progress.roundToInt() * 100)
            }
            // The spinner is no longer needed once real progress arrives.
            if (binding.centerSpinner.visibility == View.VISIBLE) {
                binding.centerSpinner.visibility = View.GONE
            }

            // Play/Pause: In der Anfangsphase ist der Icon-Status unklar.
            if (binding.playPauseIcon.tag == null) {
                // The icon is rebuilt only when the tag is unset or disagrees with the paused flag
                // ("pause" while running, "play" while paused), so steady progress ticks don't
                // restart the animation.
                changePlayIcon(item)
            } else if (!item.isDownloadPaused && binding.playPauseIcon.tag == "pause") {
                changePlayIcon(item)
            } else if (item.isDownloadPaused && binding.playPauseIcon.tag == "play") {
                changePlayIcon(item)
            }
        } else if (item.downloadProgress == -99f) {
            // Reset to -1 first so the error shows only once, since later calls for this item fall
            // into the hiding branch. The message appears only when the listener implements
            // IssueItemListener.
            item.downloadProgress = -1f
            binding.downloadProgressBar.setProgress(0)
            binding.downloadContainer.visibility = View.GONE
            (listener as? IssueItemListener)?.showErrorMessage(R.string.error_issuenotavailable)
        } else {
            // Negative values other than -99, and values of 100 or more, mean no running download,
            // so the bar is reset and hidden.
            binding.downloadProgressBar.setProgress(0)
            binding.downloadContainer.visibility = View.GONE
        }

        // Status-Icon abhängig vom Readability-Status anzeigen
        if (item.isReadable) {
            // A readable issue gets the done icon, or the bundle icon when it has sub-issues in
            // MYISSUES. An unreadable one shows cloud download when already purchased, else plain
            // download.
            if (item.hasSubIssues && (issueItemConfig.listMode == IssueListMode.MYISSUES)) {
                binding.statusIcon.setImageDrawable(getDownloadedBundleIcon())
            } else {
                binding.statusIcon.setImageDrawable(getDoneIcon())
            }
        } else {
            if (item.isAlreadyPurchased) {
                binding.statusIcon.setImageDrawable(getCloudDownloadIcon())
            } else {
                binding.statusIcon.setImageDrawable(getFileDownloadIcon())
            }
        }
    }

    /**
     * Changes only the selection icon, so a selection toggle can be shown without a full bind;
     * bind decides whether the icon is visible.
     */
    fun bindSelectionOnly(position: Int, selected: Boolean) {
        Logger.log(logTag() + " -> bindSelectionOnly position=" + position + ", selected=" + selected)
        binding.selectionIcon.setImageDrawable(if (selected) getCheckCircleIcon() else getRadioUncheckedIcon())
    }

    fun bindActiveIconOnly(item: IssueResponse) {
        // Shown only when the device flag is on and the list is neither MYISSUES nor
        // SUBMUTATION_DIALOG; otherwise the icon is hidden.
        if (isDeviceEnabled() &&
            issueItemConfig.listMode != IssueListMode.MYISSUES &&
            issueItemConfig.listMode != IssueListMode.SUBMUTATION_DIALOG
        ) {
            Logger.log(logTag() + " -> bindActiveIconOnly item=" + item.issueId + ", active=" + item.isActive)
            binding.activeIcon.visibility = View.VISIBLE
            if (item.isActive) {
                binding.activeIcon.setImageDrawable(getVisibilityIcon())
            } else {
                binding.activeIcon.setImageDrawable(getVisibilityOffIcon())
            }
        } else {
            binding.activeIcon.visibility = View.GONE
        }
    }

    fun bindCenterSpinnerOnly(position: Int, show: Boolean) {
        Logger.log(logTag() + " -> bindCenterSpinnerOnly position=" + position + ", show=" + show)
        // bind always calls this with false, so the spinner appears only through a separate later
        // call.
        binding.centerSpinner.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The tag records the paused state, "pause" when paused and "play" otherwise, and
     * updateProgress reads it. The transition animation is started so the icon ends in the target
     * state. If the drawable could not be created, the image stays as it was but the tag is still
     * set.
     */
    private fun changePlayIcon(item: IssueResponse) {
        Logger.log(logTag() + " -> changePlayIcon item=" + item.issueId)
        val animation: AnimatedVectorDrawableCompat? = if (item.isDownloadPaused) {
            binding.playPauseIcon.tag = "pause"
            getPauseToPlayAnimation()
        } else {
            binding.playPauseIcon.tag = "play"
            getPlayToPauseAnimation()
        }
        animation?.let {
            binding.playPauseIcon.setImageDrawable(it)
            it.start()
        }
    }

    /**
     * Forwards the click with the widget config only when the host implements IssueItemListener;
     * otherwise nothing happens.
     */
    private fun onItemClick(viewHolder: IssueItemViewHolder, position: Int, item: IssueResponse, view: View) {
        (viewHolder.listener as? IssueItemListener)?.onIssueClick(
            position,
            item,
            viewHolder.issueItemConfig.widget
        )
    }

    /**
     * Returns true even when no listener handles it, which consumes the long click so the normal
     * click listener does not also fire.
     */
    private fun onItemLongClick(viewHolder: IssueItemViewHolder, position: Int, item: IssueResponse, view: View) =
        true.also {
            (viewHolder.listener as? IssueItemListener)?.onIssueLongClick(position, item)
        }

    /**
     * Flips the paused flag on the model itself, updates the icon at once, then calls the download
     * manager. The icon does not wait for the next progress update, and a later updateProgress
     * finds a matching tag and leaves the icon alone.
     */
    private fun onPauseResumeClick(item: IssueResponse, viewHolder: IssueItemViewHolder, view: View) {
        item.isDownloadPaused = !item.isDownloadPaused
        viewHolder.changePlayIcon(item)
        Logger.log(
            viewHolder.logTag() + " onPauseResumeClick issueId=" + item.issueId +
                    ", isDownloadPaused=" + item.isDownloadPaused
        )
        if (item.isDownloadPaused) {
            viewHolder.issueDownloadManager.pause(item.issueId)
        } else {
            viewHolder.issueDownloadManager.resume(item.issueId)
        }
    }

    /**
     * Forwards a tap on the debug info to the host, if it implements IssueItemListener.
     */
    private fun onDetailsClick(viewHolder: IssueItemViewHolder, item: IssueResponse, view: View) {
        (viewHolder.listener as? IssueItemListener)?.onIssueDebugClick(item)
    }

    /**
     * Includes the list mode, so log lines from holders of different lists can be told apart.
     */
    private fun logTag(): String = "IssueItemAdapter (" + issueItemConfig.listMode + ") -> IssueItemViewHolder"

    /**
     * Attached to the cover image request. Both callbacks return false, so Glide itself sets the
     * loaded image or the error on the target.
     */
    private class BanderoleLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean = false
    }
}
