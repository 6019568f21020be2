/*
 * Shows one issue for screen-reader use: a header, and a list of sections each labelled with its
 * page range. Tapping a section starts text-to-speech playback. onCreate reads the issue id,
 * connects the RecyclerView to RessortAdapter, attaches the presenter and starts the fetch. The
 * AccessibilityView callback showIssueData stores the data and fills the views. A tap goes through
 * playRessort to createAudioPlayerObject, and showAudioPlayer opens the TTS playlist screen. The
 * presenter is attached in onCreate and detached in onDestroy.
 */
package at.apa.pdfwlclient.ui.main.accessibility

import accessibility.AccessibilityIssuePresenter
import accessibility.AccessibilityView
import accessibility.model.AccessibilityIssueUiData
import accessibility.model.RessortWrapper
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityAccessibilityIssueBinding
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.AppUtils
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.whitelabel.R
import com.bumptech.glide.Glide
import event.RxAudioPlayerBus
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The accessibility view of one downloaded issue: its header (name, date, cover) and its sections
 * (ressorts) with their page ranges. Choosing a section plays its articles as text-to-speech in the
 * accessibility TTS player.
 */
class AccessibilityIssueActivity : BaseActivity(), AccessibilityView {

    @Inject
    lateinit var accessibilityIssuePresenter: AccessibilityIssuePresenter

    @Inject
    lateinit var rxAudioPlayerBus: RxAudioPlayerBus

    @Inject
    lateinit var statsManager: StatsManager

    private lateinit var binding: ActivityAccessibilityIssueBinding

    /**
     * This is an inner class, so the adapter can reach getString and playRessort on this activity.
     */
    private val adapter = RessortAdapter()

    /**
     * Becomes empty when the extra is missing, and the fetch still runs with that empty id.
     */
    private var issueId = ""

    /**
     * Stays null until showIssueData runs, and playRessort does nothing while it is null.
     */
    private var issueData: AccessibilityIssueUiData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The @Inject fields are lateinit, so injection must come before the presenter is used
        // below.
        activityComponent.inject(this)
        binding = ActivityAccessibilityIssueBinding.inflate(layoutInflater)
        setContentView(binding.root)

        issueId = intent.getStringExtra(BUNDLE_ISSUE_ID) ?: ""
        Logger.debug("Accessibility -> AccessibilityIssueActivity issueId=$issueId")

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        accessibilityIssuePresenter.attachView(this)
        // The fetch runs on lifecycleScope and is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            accessibilityIssuePresenter.fetchHeaderAndRessorts(issueId)
        }
    }

    override fun onResume() {
        super.onResume()
        // The overview is tracked on every resume, so returning from the player counts as another
        // view.
        statsManager.track(AnalyticsEvent(StatsEvent2.AccessibilityRessortOverview))
    }

    override fun onDestroy() {
        accessibilityIssuePresenter.detachView()
        super.onDestroy()
    }

    override fun showIssueData(accessibilityIssueUiData: AccessibilityIssueUiData) {
        issueData = accessibilityIssueUiData
        binding.titleText.text = accessibilityIssueUiData.title
        binding.dateText.text = accessibilityIssueUiData.issueDate
        title = accessibilityIssueUiData.title
        // The cover loads only for a non-empty URL and when AppUtils accepts the context;
        // otherwise the image view is left unchanged.
        if (accessibilityIssueUiData.previewImageUrl.isNotEmpty() && AppUtils.isValidContextForGlide(this)) {
            Glide.with(this).load(accessibilityIssueUiData.previewImageUrl).into(binding.previewImage)
        }
        adapter.updateRessorts(accessibilityIssueUiData.ressortWrappers)
    }

    override fun showAudioPlayer(audioPlayerObject: AudioPlayerObject) {
        // The player starts playing at once, using the issue id read in onCreate and no selected
        // news item.
        AudioTTSPlaylistActivity.start(
            activity = this,
            type = AudioTTSPlaylistActivity.TTSType.Accessibility,
            issueId = issueId,
            audioPlayerObject = audioPlayerObject,
            rxAudioPlayerObjectBus = rxAudioPlayerBus,
            selectedNewsItemId = null,
            autoStart = true
        )
    }

    private fun playRessort(ressortWrapper: RessortWrapper) {
        // Taps that arrive before the issue data is stored are ignored.
        val data = issueData ?: return
        Logger.debug("Accessibility -> playRessort ${ressortWrapper.title}")
        accessibilityIssuePresenter.createAudioPlayerObject(
            this, data.title, data.issueDate, data.previewImageUrl, ressortWrapper
        )
    }

    inner class RessortAdapter : RecyclerView.Adapter<RessortAdapter.RessortViewHolder>() {

        private var ressorts: List<RessortWrapper> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun updateRessorts(ressortWrappers: List<RessortWrapper>) {
            // The whole list is replaced, and notifyDataSetChanged redraws every row.
            ressorts = ressortWrappers
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RessortViewHolder =
            RessortViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_accessibility_ressort, parent, false)
            )

        override fun onBindViewHolder(holder: RessortViewHolder, position: Int) {
            val ressort = ressorts[position]
            // Example: a section titled Politik with pages 3 to 7 passes those three values as the
            // arguments of accessibility_ressort_pages.
            holder.titleView.text = getString(
                R.string.accessibility_ressort_pages, ressort.title, ressort.lowestPageNumber, ressort.highestPageNumber
            )
            // The listener is set again on every bind, so a recycled holder always plays the
            // section at its current position.
            holder.titleView.setOnClickListener { playRessort(ressort) }
        }

        override fun getItemCount() = ressorts.size

        inner class RessortViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.accessibility_ressort_title)
        }
    }

    companion object {
        private const val BUNDLE_ISSUE_ID = "BUNDLE_ISSUE_ID"

        fun newIntent(context: Context, issueId: String): Intent =
            Intent(context, AccessibilityIssueActivity::class.java).putExtra(BUNDLE_ISSUE_ID, issueId)

        /**
         * Delegates to newIntent, so both put the id under the BUNDLE_ISSUE_ID key that onCreate
         * reads.
         */
        fun createIntent(context: Context, issueId: String): Intent = newIntent(context, issueId)
    }
}
