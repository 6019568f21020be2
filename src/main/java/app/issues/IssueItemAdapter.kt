package app.issues

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.config.PreferencesHelper
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.RxUtils
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.main.submutationsdialog.SubmutationsDialog
import at.apa.pdfwlclient.whitelabel.R
import garraro.IssueDownloadManager
import app.issues.IssueItemConfig as ItemConfig
import event.IssueEvent
import event.KtxEventBus
import event.RxStringMessageBus
import bus.RxProgressBus
import java.util.ArrayList
import java.util.Hashtable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Shows issue thumbnails for the shelf, list and dialog types of [IssueListMode].
 * The item layout and size are chosen once per adapter type in the init block.
 * <p/>
 * !!! ALL positions used in IssueItemAdapter nested functions mean the ADAPTER position !!!
 */
class IssueItemAdapter(private val type: IssueListMode,
                       private val rowPositionInMultiShelf: Int,
                       private val issueWidth: Int,
                       private val issueHeight: Int,
                       private val dashboardWidget: DashboardWidget?,
                       private val context: Context,
                       private val layoutInflater: LayoutInflater,
                       private val listener: Fragment,
                       private val deviceHelper: DeviceHelper,
                       private val assetsHelper: AppConfig,
                       private val dateUtil: DateUtil,
                       private val preferencesHelper: PreferencesHelper,
                       private val issueDownloadManager: IssueDownloadManager,
                       private val rxProgressBus: RxProgressBus,
                       private val rxStringMessageBus: RxStringMessageBus) : RecyclerView.Adapter<IssueItemViewHolder>() {

   private var downloadSubscription: Disposable? = null
   private val subscriptions: CompositeDisposable = CompositeDisposable()

   private var progressSubscription: Disposable? = null

   private var collectJob: Job? = null

   // *** Start properties ***
   private val issues: MutableList<IssueResponse> = ArrayList()
   private val itemConfig: ItemConfig

   private val logTag: String
      get() = "IssueItemAdapter ($type)"

   // *** Start init methods ***
   init {
      Logger.debug("IssueItemAdapter -> type=$type")

      // -1 marks a size that is not fixed
      when (type) {
         IssueListMode.GRIDSHELF -> {
            val imageWidth = context.resources.getDimension(R.dimen.issues_gridview_fixed_width).toInt()

            // With the highlighted first row, grid items also get a fixed height. It is derived
            // like MULTISHELF, e.g. 600 px / 2.5 = 240 px, truncated by toInt.
            val height = if (assetsHelper.isGridshelfHighlightFirstRow) {
               (context.resources.getDimension(R.dimen.multishelf_recyclerview_fixed_height) / ResourcesCompat.getFloat(context.resources, R.dimen.multishelf_fixedissueheight_divisor)).toInt()
            } else {
               -1
            }

            val adapterType = if (assetsHelper.isGridshelfHighlightFirstRow) {
               ThumbnailSizing.FIXED_WIDTH_HERO
            } else {
               ThumbnailSizing.FIXED_WIDTH
            }
            itemConfig = ItemConfig(R.layout.item_issue_fixedwidth, IssueListMode.GRIDSHELF, adapterType, imageWidth, height)
         }

         IssueListMode.MULTISHELF -> {
            // Row height divided by the divisor from resources, e.g. 600 px / 3.0 = 200 px. toInt
            // drops any fraction.
            val imageHeight = (context.resources.getDimension(R.dimen.multishelf_recyclerview_fixed_height) / ResourcesCompat.getFloat(context.resources, R.dimen.multishelf_fixedissueheight_divisor)).toInt()

            // Only the first row of a multishelf can be the hero row.
            val adapterType = if (assetsHelper.isMultishelfHighlightFirstRow && rowPositionInMultiShelf == 0) {
               ThumbnailSizing.FIXED_HEIGHT_HERO
            } else {
               ThumbnailSizing.FIXED_HEIGHT
            }
            itemConfig = ItemConfig(R.layout.item_issue_fixedheight, IssueListMode.MULTISHELF, adapterType, -1, imageHeight)
         }

         IssueListMode.MYISSUES -> {

            val width = context.resources.getDimension(R.dimen.issues_gridview_fixed_width).toInt()
            val adapterType = ThumbnailSizing.FIXED_WIDTH
            itemConfig = ItemConfig(R.layout.item_issue_fixedwidth, IssueListMode.MYISSUES, adapterType, width, -1)

         }

         IssueListMode.ISSUE_BOTTOMSHEET -> {
            val imageHeight = context.resources.getDimension(R.dimen.bottomsheet_issue_fixed_height).toInt()

            val adapterType = ThumbnailSizing.FIXED_HEIGHT
            itemConfig = ItemConfig(R.layout.item_issue_fixedheight, IssueListMode.ISSUE_BOTTOMSHEET, adapterType, -1, imageHeight)
         }
         IssueListMode.SUBMUTATION_DIALOG -> {
            val divisor = ResourcesCompat.getFloat(context.resources, R.dimen.submutations_shelf_fixedissueheight_divisor)
            // Same row height as MULTISHELF but with its own divisor, so dialog items can be sized
            // differently.
            val imageHeight = (context.resources.getDimension(R.dimen.multishelf_recyclerview_fixed_height) / divisor).toInt()

            val adapterType = ThumbnailSizing.FIXED_HEIGHT
            itemConfig = ItemConfig(R.layout.item_issue_fixedheight, IssueListMode.SUBMUTATION_DIALOG, adapterType, -1, imageHeight)
         }
         IssueListMode.WIDGET_LATESTISSUES_PAGER -> {

            val adapterType = ThumbnailSizing.FIXED_HEIGHT
            // Only the two widget types use the constructor's issueWidth, issueHeight and
            // dashboardWidget. All other types ignore them.
            itemConfig = ItemConfig(R.layout.item_issue_viewpager, IssueListMode.WIDGET_LATESTISSUES_PAGER, adapterType, issueWidth, issueHeight, dashboardWidget)
         }
         IssueListMode.WIDGET_LATESTISSUES_LIST -> {

            val adapterType = ThumbnailSizing.FIXED_HEIGHT
            itemConfig = ItemConfig(R.layout.item_issue_fixedheight, IssueListMode.WIDGET_LATESTISSUES_LIST, adapterType, issueWidth, issueHeight, dashboardWidget)
         }
      }


   }
   // *** End init methods ***

   // *** Start public methods ***

   /**
    * Returns the adapter position of the issue with the given id, or -1 if it is not in the list.
    */
   fun indexOfIssue(issueId: String): Int = issues.indexOfFirst { issueResponse -> issueResponse.issueId == issueId }

   /**
    * Sends payload 1 only for items that carry progress. -1 means no progress info, so the item is
    * filtered out and not rebound.
    */
   private val notifyProgressChanged: (Int) -> Boolean = { index ->
      if (issues[index].downloadProgress != -1f) {
         // payload 1: update the progress
         notifyItemChanged(index, 1)
         true
      } else {
         false
      }
   }

   /**
    * Passes an item at 100 or more. Below that it passes only while the listener fragment is
    * visible or the dialog is in the foreground, and never for any other listener type.
    */
   private val isProgressComplete: (Int) -> Boolean = { index ->
      if (issues[index].downloadProgress >= 100) {
         true
      } else {
         when (listener) {
            is BaseFragment -> {
               listener.isVisible
            }
            is SubmutationsDialog -> {
               listener.isInForeground
            }
            else -> {
               false
            }
         }
      }
   }

   private val logProgressError: (Throwable) -> Unit = { error -> Logger.warn("$logTag -> updateDownloadProgress -> error: ${error.message}") }

   /**
    * Registers to the progress events via RxProgressBus and, once, to the issue events of the KtxEventBus.
    */
   private fun registerSubscriptions() {
      Logger.debug("$logTag -> registerSubscriptions")

      // setIssues calls this on every list change, so the old observer is disposed first to keep
      // one progress observer per adapter.
      RxUtils.dispose(progressSubscription)
      progressSubscription = rxProgressBus.observeProgress()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<RxProgressBus.ProgressEvent>() {
               override fun onComplete() {
                  Logger.debug("${logTag} -> RxProgressBus onComplete")
               }

               override fun onError(e: Throwable) {
                  Logger.error(e, "${logTag} -> RxProgressBus Error prepareProgressSubscription: ${e.message}")
               }

               override fun onNext(progressEvent: RxProgressBus.ProgressEvent) {
                  // Empty events are ignored, so the last applied progress stays on the items.
                  if (progressEvent.progressItems.isNotEmpty()) {
                     subscribeDownloadProgress(progressEvent.progressItems)
                  }
               }
            })
      progressSubscription?.let { subscriptions.add(it) }

      // we only need to subscribe to the ktx event bus once
      if (collectJob == null) {
         // Collects on the main dispatcher so the notifyItemChanged calls made by
         // IssueEventCollector run on the main thread.
         collectJob = CoroutineScope(Dispatchers.Main).launch {
            KtxEventBus.eventsFlow.collect(IssueEventCollector(this@IssueItemAdapter))
         }
      }
   }

   /**
    * Applies the download progress of the given progress items to the matching issues
    * and refreshes the progress of the affected items on the main thread.
    */
   private fun subscribeDownloadProgress(progressItems: Hashtable<String, RxProgressBus.ProgressInfo>) {
      // Disposes the previous pass, so only the latest progress event is applied to the list.
      downloadSubscription?.let { subscriptions.delete(it) }
      RxUtils.dispose(downloadSubscription)

      // Every issue gets changeProgress, and one with no entry in progressItems gets -1f and not
      // complete. This clears its progress when it drops out of the event. The index comes from
      // indexOfIssue, so it is the first item with that id.
      downloadSubscription = Single.just(issues)
            .flattenAsObservable { it }
            .map { issueResponse ->
               val progressInfo = progressItems[issueResponse.issueId]
               var isComplete = false
               val progress = if (progressInfo != null) {
                  isComplete = progressInfo.isComplete
                  progressInfo.progress
               } else {
                  -1f
               }
               // apply progress for the given dataset item
               issueResponse.changeProgress(progress, isComplete)

               // return the adapter dataset index by object
               indexOfIssue(issueResponse.issueId)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(isProgressComplete)
            .filter(notifyProgressChanged)
            .unsubscribeOn(Schedulers.io())
            .subscribe({}, logProgressError)

      downloadSubscription?.let { subscriptions.add(it) }
   }

   override fun onBindViewHolder(holder: IssueItemViewHolder, position: Int) {
      holder.bind(issues[position], position)
   }

   /**
    * Updates only parts of an item view, depending on the Int payloads.
    */
   override fun onBindViewHolder(holder: IssueItemViewHolder, position: Int, payloads: MutableList<Any>) {
      // RecyclerView's default for an empty payload list is the full bind. Non-Int payloads and
      // Int values not listed below change nothing.
      if (payloads.isEmpty()) {
         super.onBindViewHolder(holder, position, payloads)
      } else {
         for (payload in payloads) {
            if (payload is Int) {
               when (payload) {
                  // 1: progress, 2/3: set/reset selection, 6/7: show/hide center spinner, 10: active icon
                  1 -> holder.updateProgress(issues[position], true)
                  2 -> holder.bindSelectionOnly(position, true)
                  3 -> holder.bindSelectionOnly(position, false)
                  6 -> holder.bindCenterSpinnerOnly(position, true)
                  7 -> holder.bindCenterSpinnerOnly(position, false)
                  10 -> holder.bindActiveIconOnly(issues[position])
               }
            }
         }
      }
   }

   override fun getItemCount(): Int {
      return issues.size
   }

   override fun onViewRecycled(holder: IssueItemViewHolder) {
      super.onViewRecycled(holder)
      Logger.debug("$logTag -> onViewRecycled position=${holder.layoutPosition}")
   }

   /**
    * Called when RecyclerView needs a new IssueItemViewHolder of the given type to represent an item.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueItemViewHolder {
      // viewType is not used. Every item inflates the single layout chosen in init, and all size
      // and hero settings come from itemConfig.
      val inflatedView = layoutInflater.inflate(itemConfig.layoutRes, parent, false)
      return IssueItemViewHolder(inflatedView, listener, itemConfig, deviceHelper, assetsHelper, dateUtil, preferencesHelper, issueDownloadManager)
   }

   /**
    * Removes a set of issues from the adapters issue List and notifies the adapter
    * of the change.
    *
    * @param issuesToDelete The ids of the issues to remove.
    */
   fun removeItems(issuesToDelete: List<String>) {
      Logger.debug("$logTag -> removeItems $issuesToDelete")
      // Walks backwards so removeAt(i) only shifts items already visited, which keeps i and the
      // position given to notifyItemRemoved correct. Items that stay are rebound in full with no
      // payload.
      for (i in issues.size - 1 downTo 0) {
         if (issuesToDelete.contains(issues[i].issueId)) {
            issues.removeAt(i)
            notifyItemRemoved(i)
         } else {
            notifyItemChanged(i)
         }
      }
   }

   /**
    * Registers the subscriptions and replaces the issues, without notifying the adapter.
    * @param list The new issues.
    */
   fun setIssues(list: List<IssueResponse>) {
      registerSubscriptions()

      issues.clear()
      issues.addAll(list)
   }

   /**
    * Sets if the active icon of an issue item is visible or not.
    *
    * @param issueId The issueId of the IssueResponse to update.
    * @param active If the issue is currently active.
    */
   fun toggleActiveIcon(issueId: String, active: Boolean) {
      val issue = issues.find { it.issueId == issueId }
      if (issue != null) {
         Logger.debug("$logTag -> toggleActiveIcon $issueId")
         issue.isActive = active

         // indexOfIssue and find both take the first item with the id, so the payload reaches the
         // item that was changed.
         val positionInAdapter = indexOfIssue(issueId)
         notifyItemChanged(positionInAdapter, 10)
      }
   }


   /**
    * Displays that the issue is not downloaded after it has been deleted (not readable,
    * alreadyPurchased=true, progress removed).
    *
    * @param issueId The issueId of the IssueResponse to update.
    */
   fun resetDownloadIcon(issueId: String) {
      val issue = issues.find { it.issueId == issueId }
      if (issue != null) {
         Logger.debug("$logTag -> toggleDownloadIconAfterDelete $issueId")
         issue.readable = false
         issue.alreadyPurchased = true
         issue.downloadProgress = -1f

         val positionInAdapter = indexOfIssue(issueId)
         // Payload 1 rebinds the progress view, which shows the cleared progress and the reset
         // flags.
         notifyItemChanged(positionInAdapter, 1)
      }
   }

   /**
    * Releases all Rx subscriptions and cancels the event bus collection.
    */
   fun unregisterSubscriptions() {
      Logger.debug("$logTag -> unregisterSubscriptions")
      subscriptions.clear()

      // Cleared so registerSubscriptions starts a fresh collector next time.
      if (collectJob != null) {
         collectJob?.cancel()
         collectJob = null
      }
   }

   /**
    * Marks the issue with the given id as readable and a bundle whose first sub-issue has
    * the given id as purchased, and refreshes the affected items.
    */
   fun updateIssueDownloaded(issueId: String) {
      issues.forEachIndexed { issueAdapterPosition, issue ->
         val subIssues = issue.subIssues
         // A bundle whose first sub-issue has the id is marked purchased. The id check below is
         // separate, so one item can match both and be notified twice.
         if (subIssues != null && subIssues.isNotEmpty() && subIssues[0].issueId == issueId) {
            Logger.debug("$logTag -> updateIssueDownloaded update buendel: ${issue.issueId}")
            issue.alreadyPurchased = true
            notifyItemChanged(issueAdapterPosition, 1)
         }

         if (issue.issueId == issueId) {
            Logger.debug("$logTag -> updateIssueDownloaded $issueId")
            issue.readable = true
            notifyItemChanged(issueAdapterPosition, 1)
         }
      }
   }

   /**
    * Adds items to the adapters issue List without notifying the adapter.
    *
    * @param list The issues to add.
    */
   fun addItems(list: List<IssueResponse>) {
      // Not notified and no subscriptions registered, so the caller notifies. Progress for added
      // items applies from the next progress event on.
      issues.addAll(list)
   }

   /**
    * Throws for positions outside 0 until getItemCount().
    */
   fun getItem(position: Int): IssueResponse {
      return issues[position]
   }

   // *** End public methods ***

   // *** Start private / secondary methods ***
   /**
    * Handles the deletion event of deleted issue(s): in MYISSUES the issues are removed,
    * in all other types their download icon is reset.
    */
   private fun handleDeleteEvent(issueIds: List<String>) {
      val logger = Logger
      logger.debug("$logTag -> handleDeleteIssueEvent issueIds: $issueIds")

      // An empty id list changes nothing.
      if (issueIds.isNotEmpty()) {
         // In MYISSUES deleted issues leave the list. Other views keep showing them as not
         // downloaded.
         if (type == IssueListMode.MYISSUES) {
            logger.debug("KtxEventBus - Removing deleted issue (triggered from automatic deletion) from my issues view")
            removeItems(issueIds)
         } else {
            for (issueId in issueIds) {
               resetDownloadIcon(issueId)
            }
         }
      }
   }

   // *** End private / secondary methods ***

   /**
    * Forwards the issue events of the KtxEventBus to the adapter.
    */
   private class IssueEventCollector(private val adapter: IssueItemAdapter) : FlowCollector<IssueEvent> {
      override suspend fun emit(value: IssueEvent) {
         when (value) {
            is IssueEvent.ActiveStatus -> {
               Logger.debug("${adapter.logTag} -> KtxEventBus collect ActiveStatus event: $value")
               adapter.toggleActiveIcon(value.issueId, value.isActive)
            }
            is IssueEvent.DeletedStatus -> {
               Logger.debug("${adapter.logTag} -> KtxEventBus collect DeletedStatus event: $value")
               adapter.handleDeleteEvent(value.issueIds)
            }
            is IssueEvent.IsReadable -> {
               Logger.debug("${adapter.logTag} -> IssueEvent.IsReadable -> issueId=${value.issue.id}")
               adapter.updateIssueDownloaded(value.issue.id)
            }
            is IssueEvent.CenterSpinner -> {
               Logger.debug("${adapter.logTag} -> KtxEventBus collect CenterSpinner event: $value")
               // payload 6 shows, 7 hides the center spinner
               adapter.notifyItemChanged(adapter.indexOfIssue(value.issueId), if (value.showSpinner) 6 else 7)
            }
            else -> {}
         }
      }
   }

   companion object
}
