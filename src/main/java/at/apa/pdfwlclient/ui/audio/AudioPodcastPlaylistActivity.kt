/*
 * Shows one podcast's playlist and keeps its rows in step with the shared AudioPlayer. The podcast
 * is not passed in the intent: `start` publishes the AudioPlayerObject on RxAudioPlayerBus and
 * then launches the activity, and `onCreate` subscribes to the same bus. Each emission stores the
 * object, rebuilds the adapter in `initViews`, registers this activity as a player listener under
 * TAG and reveals the root view, which stays invisible until then. Player callbacks forward
 * progress and UI state to the adapter. Play taps go through PlaylistItemClickListener, and
 * `onDestroy` disposes the subscription and removes the listener.
 */
package at.apa.pdfwlclient.ui.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R
import audio.AudioPlayer
import audio.AudioPlayerHelper
import app.databinding.ActivityAudioPodcastPlaylistBinding
import event.RxAudioPlayerBus
import javax.inject.Inject
import listener.PlaylistClickListener
import logging.Logger
import app.manager.DataManager
import app.adapter.PlaylistAdapter
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.AppUtils
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.RxUtils
import app.util.ViewUtil
import app.util.setMarginsOnTablet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AudioPodcastPlaylistActivity : BaseActivity(), AudioPlayer.PlayerListener {

    @Inject
    lateinit var viewUtil: ViewUtil

    @Inject
    lateinit var mDateUtil: DateUtil

    @Inject
    lateinit var mDeviceHelper: DeviceHelper

    @Inject
    lateinit var statsManager: StatsManager

    @Inject
    lateinit var playlistHelper: DataManager

    @Inject
    lateinit var rxAudioPlayerObjectBus: RxAudioPlayerBus

    @Inject
    lateinit var connectionHelper: AudioPlayerHelper

    @Inject
    lateinit var audioPlayer: AudioPlayer

    @Inject
    lateinit var ttsPlayer: TTSPlayer

    private lateinit var binding: ActivityAudioPodcastPlaylistBinding
    /**
     * The adapter stays null until the first bus emission. Every callback uses `?.`, so player
     * events that arrive earlier are dropped.
     */
    private var adapter: PlaylistAdapter? = null
    /**
     * One instance lives for the whole activity and is re-attached to each new adapter in
     * initViews.
     */
    private val playbackListener = PlaylistItemClickListener()

    private var audioPlayerObject: AudioPlayerObject? = null
    private var disposable: Disposable? = null

    /**
     * Progress for one row, matched by playlist item id, is handed to the adapter so that row can
     * update.
     */
    override fun onProgressSaved(playlistItemId: String, progressInMillis: Long) {
        Logger.log("Audio -> onProgressSaved $TAG, playlistItemId=$playlistItemId, progressInMillis: $progressInMillis")
        adapter?.updateProgress(playlistItemId, progressInMillis)
    }

    override fun onMediaMetadataChange(audioPlayerUiState: AudioPlayer.UiState) {
        Logger.log("Audio -> onMediaMetadataChange $TAG, audioPlayerUiState=$audioPlayerUiState")
        adapter?.updatePlayerState(audioPlayerUiState)
    }

    override fun onItemLoadingChanged(playlistItemId: String, isLoading: Boolean) {

    }

    override fun onPodcastStop() {
        Logger.log("Audio -> onPodcastStop $TAG")
        adapter?.onPodcastStopped()
    }

    override fun onPlayerConnected(audioPlayerUiState: AudioPlayer.UiState) {
        Logger.log("Audio -> onPlayerConnected $TAG, audioPlayerUiState=$audioPlayerUiState")
        adapter?.updatePlayerState(audioPlayerUiState)
    }

    override fun onPlaybackStateChanged(audioPlayerUiState: AudioPlayer.UiState) {
        Logger.log("Audio -> onPlaybackStateChanged $TAG, audioPlayerUiState=$audioPlayerUiState")
        adapter?.updatePlayerState(audioPlayerUiState)
    }

    /**
     * Visible reserves an end margin equal to the bottom overlay height through
     * setMarginsOnTablet. Hidden empties the container and resets that margin to 0.
     */
    private fun setMinifiedPlayerVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.audioRoot.setMarginsOnTablet(
                    endMarginDpOnTablet = resources.getDimension(R.dimen.audioplayer_bottomoverlay_height)
            )
        } else {
            binding.minifiedPlayerContainer.removeAllViews()
            binding.audioRoot.setMarginsOnTablet(endMarginDpOnTablet = 0f)
        }
    }

    /**
     * Does nothing while audioPlayerObject is null. Each bus emission creates a new
     * PlaylistAdapter and replaces the one held in the field.
     */
    fun initViews() {
        if (audioPlayerObject != null) {
            Logger.log("Audio -> initViews")

            binding.podcastTitle.text = audioPlayerObject?.title

            //the subtitle may contain HTML with links
            val rawString = audioPlayerObject?.subtitle ?: ""
            binding.podcastSubtitle.text = HtmlCompat.fromHtml(rawString, HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.podcastSubtitle.movementMethod = LinkMovementMethod.getInstance()

            //setup the recyclerView
            val adapter = PlaylistAdapter(true, this, mDateUtil, mDeviceHelper).also {
                this.adapter = it
            }
            binding.playlistRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                // Inside apply, the right-hand `adapter` is the local val, which shadows the
                // activity field, while `this.adapter` is the RecyclerView's property.
                this.adapter = adapter
            }
            // A null playlist becomes an empty list, so the recycler shows no rows instead of
            // failing.
            adapter.setItems(audioPlayerObject?.playListItems ?: emptyList(), binding.playlistRecyclerView)

            adapter.setOnItemInfoClickListener { item ->
                AudioPodcastDetailsActivity.start(this, item.title, item.lead)
            }

            // The click listener is bound to the freshly built adapter and the injected player
            // after the items are set.
            playbackListener.attach(adapter, audioPlayer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)

        binding = ActivityAudioPodcastPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarLayout.toolbar)
        // setSupportActionBar on the line above installs the toolbar, so supportActionBar is
        // non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        // The view is kept invisible until the bus subscription below has filled it and sets it to
        // VISIBLE.
        binding.audioRoot.visibility = View.INVISIBLE

        if (resources.getBoolean(R.bool.isTablet)) {
            val margins = viewUtil.getTabletSideMargins()
            val margin = binding.audioRoot.layoutParams as FrameLayout.LayoutParams
            // setMargins takes left, top, right, bottom, so margins[0] is the left side,
            // margins[1] is the right side, and the bottom is 0.
            margin.setMargins(margins[0], viewUtil.getTopMargin(), margins[1], 0)

            binding.audioRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.main_background))
            binding.audioRoot.elevation = viewUtil.dpToPx(8f).toFloat()
            // The minified player gets 12dp elevation against the root's 8dp, so it draws above
            // the playlist.
            binding.minifiedPlayerContainer.elevation = viewUtil.dpToPx(12f).toFloat()
        }

        //Open Analytics View event
        statsManager.trackEvent(AnalyticsEvent(StatsEvent2.AudioPlayerPodcast))

        //Receive audio object from calling activity
        RxUtils.dispose(disposable)
        // Any earlier subscription is disposed first, so only one is live. Emissions are delivered
        // on the main thread because the handler touches views.
        disposable = rxAudioPlayerObjectBus
            .observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                audioPlayerObject = it
                Logger.log("Audio -> audioPlayerObject=$audioPlayerObject")
                initViews()
                // The key TAG matches the removeListener(TAG) call in onDestroy.
                audioPlayer.addListener(TAG, this)
                // This runs after initViews so that the adapter exists. Rows then show a podcast
                // that is already playing before any callback fires.
                refreshPlayerState()
                binding.audioRoot.visibility = View.VISIBLE

            }
    }

    // Shows the player's current item and state in the rows, e.g. a podcast already playing.
    private fun refreshPlayerState() {
        adapter?.updatePlayerState(audioPlayer.uiState())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops further bus emissions from rebuilding views of a destroyed activity.
        disposable?.dispose()
        audioPlayer.removeListener(TAG)

        //If talkback is on, the audio player is stopped completely (including audio service)
        if(mDeviceHelper.isTouchExplorationOn(this)) {
            audioPlayer.shutdown()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else
            return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume. The first callback reserves space for the minified player,
        // and the second clears the container and the margin.
        showMinifiedPlayer(
                binding.minifiedPlayerContainer,
                { view ->
                    setMinifiedPlayerVisible(true)
                },
                {
                    setMinifiedPlayerVisible(false)
                }
        )
    }

    /**
     * An inner class, so it can read the activity's audioPlayerObject, ttsPlayer and binding.
     */
    private inner class PlaylistItemClickListener : PlaylistClickListener() {

        override fun onPlayClicked(item: PlaylistItem, playlistItemPosition: Int, audioPlayer: AudioPlayer) {
            // The currently loaded media URI is compared with this podcast's URL. Any other value
            // means this podcast is not the one loaded.
            val mediaItemUri = audioPlayer.currentMediaUri()
            // check if this is a different podcast
            if (mediaItemUri != this@AudioPodcastPlaylistActivity.audioPlayerObject?.podcastUrl) {
                if (AppUtils.isTtsServiceRunning(
                                this@AudioPodcastPlaylistActivity
                        )
                ) {
                    // A running text-to-speech service is stopped before the podcast starts, so
                    // the two do not play at once.
                    ttsPlayer.stop()
                }
                // Playback starts at the tapped position and resumes from that item's saved
                // currentProgress.
                audioPlayer.play(this@AudioPodcastPlaylistActivity.audioPlayerObject, playlistItemPosition, item.currentProgress)
                // After a new podcast starts, the minified player is requested again with the same
                // callbacks as in onResume.
                showMinifiedPlayer(
                        binding.minifiedPlayerContainer,
                        { view ->
                            setMinifiedPlayerVisible(true)
                        },
                        {
                            setMinifiedPlayerVisible(false)
                        }
                )
            } else {
                // When this podcast is already loaded, the tap is left to PlaylistClickListener's
                // own handling.
                super.onPlayClicked(item, playlistItemPosition, audioPlayer)
            }
        }
    }

    companion object {

        val TAG = AudioPodcastPlaylistActivity::class.java.simpleName

        /**
         * The object is published before startActivity, and the new activity receives it by
         * subscribing to this same bus in onCreate.
         */
        fun start(context: Context, audioPlayerObject: AudioPlayerObject, rxAudioPlayerObjectBus: RxAudioPlayerBus) {
            rxAudioPlayerObjectBus.publish(audioPlayerObject)
            context.startActivity(Intent(context, AudioPodcastPlaylistActivity::class.java))
        }
    }
}
