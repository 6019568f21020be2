/*
 * Shows a text-to-speech playlist for one audio object and drives the injected TTS player from it.
 * The launcher publishes the AudioPlayerObject on the Rx bus and then starts the activity with the
 * mode, issue id, optional news item id and autostart flag as extras. On each bus emission,
 * onCreate stores the object and registers the activity as the TTS listener. When the player
 * reports it is connected, the list is built, the item matching the news item id is started, and
 * the hidden screen is revealed. The TTSType picks between a minified player (Default) and an
 * accessibility player whose talkback actions stop speech (Accessibility); it also decides whether
 * speech stops on pause and whether the player is released on destroy.
 */
package at.apa.pdfwlclient.ui.audio

import app.adapter.PlaylistAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import compat.IntentCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilitySettingsActivity
import at.apa.pdfwlclient.whitelabel.R
import audio.AudioPlayer
import app.config.PreferencesHelper
import app.databinding.ActivityAudioTtsPlaylistBinding
import event.RxAudioPlayerBus
import javax.inject.Inject
import app.manager.DataManager
import playlist.PlaylistItemClickHandler
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.AccessibilityAnnouncer
import app.util.AppUtils
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.FileUtil
import app.util.RxUtils
import app.util.ViewUtil
import app.util.setMargins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Receives TTSPlayer callbacks only after registering under TAG; most callbacks update the screen
 * from the state they are given.
 */
class AudioTTSPlaylistActivity : BaseActivity(), TTSPlayer.TTSPlayerListener {
    private lateinit var binding: ActivityAudioTtsPlaylistBinding
    /**
     * Null until updatePlaylistUi runs, so player callbacks that arrive earlier do nothing through
     * the safe calls.
     */
    private var playlistAdapter: PlaylistAdapter? = null
    /**
     * Set only by the bus subscription and replaced on every emission; null until the first one.
     */
    private var audioPlayerObject: AudioPlayerObject? = null
    private var ttsType: TTSType? = null
    /**
     * The empty default is overwritten in onCreate by getStringExtra, which can return null.
     */
    private var issueId: String? = ""
    private var newsItemId: String? = null
    private var autoStart = false
    private var subscription: Disposable? = null
    /**
     * Inner class, so a click reads the activity's audioPlayerObject and issueId as they are at
     * click time.
     */
    private val itemClickHandler = TtsPlaylistItemClickHandler()

    @Inject lateinit var ttsPlayer: TTSPlayer
    @Inject lateinit var audioPlayer: AudioPlayer
    @Inject lateinit var fileUtil: FileUtil
    @Inject lateinit var preferencesHelper: PreferencesHelper
    @Inject lateinit var statsManager: StatsManager
    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var mViewUtil: ViewUtil
    @Inject lateinit var mDeviceHelper: DeviceHelper
    @Inject lateinit var mDateUtil: DateUtil

    @Inject lateinit var rxAudioPlayerObjectBus: RxAudioPlayerBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because every @Inject field below is used later in this
        // method.
        activityComponent.inject(this)

        ActivityAudioTtsPlaylistBinding.inflate(layoutInflater).run {
            binding = this
            setContentView(root)
        }

        setSupportActionBar(binding.toolbarInclude.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        issueId = intent.getStringExtra("BUNDLE_ISSUE_ID")
        // These keys must match the ones written in Launcher.start, or the values come back null.
        ttsType = IntentCompat.getParcelableExtra(intent, "BUNLDE_TTSMODE", TTSType::class.java)
        newsItemId = intent.getStringExtra("BUNDLE_NEWSITEM_ID")
        // Accessibility mode never autostarts, whatever the extra says; Default or a missing mode
        // uses the extra, which defaults to false.
        autoStart = when (ttsType) {
            TTSType.Accessibility -> false
            else -> intent.getBooleanExtra("BUNLDE_AUTOSTART", false)
        }

        // The progress stays visible and the root invisible until onPlayerConnected reveals the
        // screen; onInitError only hides the progress.
        showProgress()
        binding.audioRoot.visibility = View.INVISIBLE
        // Tablets get side and top margins and an opaque background; only Default mode lifts the
        // list and the minified player with elevation.
        if (resources.getBoolean(R.bool.isTablet)) {
            val rMargin = mViewUtil.getSideMargins()
            (binding.audioRoot.layoutParams as FrameLayout.LayoutParams).run {
                setMargins(rMargin[0], mViewUtil.getTopMargin(), rMargin[1], 0)
            }
            binding.audioRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.main_background))
            if (ttsType == TTSType.Default) {
                binding.audioRoot.elevation = mViewUtil.dpToPx(8f).toFloat()
                binding.minifiedPlayerContainer.elevation = mViewUtil.dpToPx(12f).toFloat()
            }
        }

        statsManager.logEvent(AnalyticsEvent(StatsEvent2.AudioPlayerTTS))

        // Drops any earlier bus subscription before creating a new one, so only one subscription
        // stores objects.
        RxUtils.safeDispose(subscription)
        rxAudioPlayerObjectBus.observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { audioPlayerObject ->
                    this.audioPlayerObject = audioPlayerObject
                    Logger.debug("Audio -> audioPlayerObject=$audioPlayerObject")
                    // Registration waits until an object has arrived, and it is repeated with the
                    // same TAG for each emission.
                    ttsPlayer.registerListener(TAG, this)
                }
                .also {
                    subscription = it
                    // _compositeDisposable may be null; in that case only the subscription field
                    // keeps a reference to it.
                    _compositeDisposable?.add(it)
                }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_accessibilityplayer, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        mViewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)

        // The settings entry is shown only in Accessibility mode.
        val devicePrintsTtsInApp = ttsType == TTSType.Accessibility
        mViewUtil.setMenuItemVisible(menu.findItem(R.id.menu_settings), devicePrintsTtsInApp)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.menu_settings -> {
                AudioTTSAccessibilitySettingsActivity.start(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Only Default mode shows the minified player; its two callbacks reserve or free bottom
        // space through setOverlayVisible.
        if (ttsType == TTSType.Default) {
            showMinifiedPlayer(binding.minifiedPlayerContainer,
                    { setOverlayVisible(true) },
                    { setOverlayVisible(false) })
        }
    }

    override fun onPause() {
        super.onPause()
        // Accessibility speech stops as soon as the screen pauses; Default mode leaves playback
        // running.
        if (ttsType == TTSType.Accessibility) {
            ttsPlayer.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is always unregistered, but the player is released only in Accessibility
        // mode.
        ttsPlayer.unregisterListener(TAG)
        if (ttsType == TTSType.Accessibility) {
            ttsPlayer.release()
        }
    }

    override fun onPlayerReset() {
        playlistAdapter?.reset()
    }

    /**
     * Init failure is terminal: the only button closes the dialog and finishes the activity.
     */
    override fun onInitError() {
        hideProgress()
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(R.string.audio_tts_init_error)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .show()
    }

    override fun onProgressChanged(current: Int, max: Int) {
        // not used
    }

    /**
     * Metadata and playback changes are both handled by passing the whole UI state to the adapter.
     */
    override fun onMediaMetadataChange(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) {
        Logger.debug("Audio -> onMediaMetadataChange, ttsPlayerUiState=$ttsPlayerUiState")
        playlistAdapter?.updateState(ttsPlayerUiState)
    }

    override fun onPlaybackStateChanged(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) {
        Logger.debug("Audio -> onPlaybackStateChanged, ttsPlayerUiState=$ttsPlayerUiState")
        playlistAdapter?.updateState(ttsPlayerUiState)
    }

    /**
     * The positive button retries by registering again, but only if an object is held; the neutral
     * button leaves the screen.
     */
    override fun onVoiceNotInstalled() {
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(R.string.audio_tts_init_voice_not_installed)
                .setPositiveButton(R.string.audio_tts_init_voice_not_installed_ok) { dialog, _ ->
                    if (audioPlayerObject != null) {
                        ttsPlayer.registerListener(TAG, this)
                    }
                    dialog.dismiss()
                }
                .setNeutralButton(R.string.audio_tts_init_voice_not_installed_cancel) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .show()
    }

    /**
     * Runs each time the player connects, and each time it rebuilds the list before applying the
     * state.
     */
    override fun onPlayerConnected(ttsPlayerUiState: TTSPlayer.TTSPlayerUiState) {
        Logger.debug("Audio -> onPlayerConnected, ttsPlayerUiState=$ttsPlayerUiState")

        updatePlaylistUi()
        playlistAdapter?.updateState(ttsPlayerUiState)

        // Local copies of the mutable fields let the null checks smart-cast.
        val issueId = issueId
        val newsItemId = newsItemId
        if (issueId != null && newsItemId != null) {
            // Example: with newsItemId "n2" and items n1, n2, n2 is started; with no match nothing
            // starts, yet the screen is still shown.
            val initItem = audioPlayerObject?.playListItems?.firstOrNull { it.id == newsItemId }
            initItem?.let {
                handleTtsStart(audioPlayerObject, issueId, it, autoStart)
            }
        }
        binding.audioRoot.visibility = View.VISIBLE
        hideProgress()
    }

    /**
     * Stops the separate audio player if its service is running before handing the item to the TTS
     * player.
     */
    private fun handleTtsStart(audioPlayerObject: AudioPlayerObject?,
                               issueId: String,
                               playlistItem: PlaylistItem,
                               autoStart: Boolean) {
        Logger.debug("Audio -> handleTtsStart")
        if (AppUtils.isAudioServiceRunning(this)) {
            audioPlayer.stop()
        }
        ttsPlayer.startPlayback(audioPlayerObject, issueId, playlistItem, autoStart)
        if (ttsType == TTSType.Default) {
            showMinifiedPlayer(binding.minifiedPlayerContainer,
                    { setOverlayVisible(true) },
                    { setOverlayVisible(false) })
        }
    }

    // reserves space at the bottom for the minified player while it is shown
    private fun setOverlayVisible(isVisible: Boolean) {
        if (isVisible) {
            // The bottom margin equals the overlay height dimension, so the list is not hidden
            // under the minified player.
            binding.audioRoot.setMargins(
                    bottom = resources.getDimension(R.dimen.audioplayer_bottomoverlay_height)
            )
        } else {
            // Hiding also clears the player container, and the margin returns to zero.
            binding.minifiedPlayerContainer.removeAllViews()
            binding.audioRoot.setMargins(
                    bottom = 0f
            )
        }
    }

    /**
     * Builds a new adapter each time it is called and attaches the click handler to it, then fills
     * it with the object's items; it does nothing while no object is held.
     */
    fun updatePlaylistUi() {
        if (audioPlayerObject != null) {
            binding.title.text = audioPlayerObject?.title
            binding.subtitle.text = audioPlayerObject?.subtitle
            // items
            playlistAdapter = PlaylistAdapter(
                    false,
                    this,
                    mDateUtil,
                    mDeviceHelper
            )
            binding.playlist.setLayoutManager(LinearLayoutManager(binding.playlist.context))
            binding.playlist.adapter = playlistAdapter
            playlistAdapter?.let { itemClickHandler.attach(it, ttsPlayer) } // add tts functionality
            audioPlayerObject?.playListItems?.let { playlistAdapter?.setItems(it, binding.playlist) }
            // accessibility player
            if (ttsType == TTSType.Accessibility) {
                binding.accessibilityContainer.run {
                    // Clearing the container first keeps repeated calls from stacking several
                    // accessibility players.
                    removeAllViews()
                    layoutInflater.inflate(R.layout.view_accessibility_player, this)
                    setupAccessibilityDelegates()
                }
                // Announces the opening of the screen with the title, or with an empty title if
                // none is set.
                val title = audioPlayerObject?.title ?: ""
                AccessibilityAnnouncer.announce(
                        this,
                        getString(R.string.audio_tts_accessibility_open_announcement, title)
                )
            }
        }
    }

    /**
     * Any accessibility action on the title, the subtitle, the list or a list item stops speech
     * first. Each delegate then calls super, so the action itself still runs.
     */
    private fun setupAccessibilityDelegates() {
        // we use a callback that stops the audio playback with any talkback action
        val titleDelegate: View.AccessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                Logger.debug("Accessibility Event: $action")
                ttsPlayer.stop()
                return super.performAccessibilityAction(host, action, args)
            }
        }
        binding.title.accessibilityDelegate = titleDelegate
        binding.subtitle.accessibilityDelegate = titleDelegate
        binding.playlist.run {
            setAccessibilityDelegateCompat(object : RecyclerViewAccessibilityDelegate(binding.playlist) {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    Logger.debug("Recycler Accessibility Event: $action")
                    ttsPlayer.stop()
                    return super.performAccessibilityAction(host, action, args)
                }

                override fun getItemDelegate(): AccessibilityDelegateCompat {
                    return object : AccessibilityDelegateCompat() {
                        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                            Logger.debug("Item Accessibility Event: $action")
                            ttsPlayer.stop()
                            return super.performAccessibilityAction(host, action, args)
                        }
                    }
                }
            })
        }
    }

    /**
     * Compares the player's playlist hash with the hashCode of the current object. If they differ,
     * the player holds another playlist, so the item starts fresh with autoStart true and a null
     * issueId becomes "". If they match, the base handler deals with the click.
     */
    private inner class TtsPlaylistItemClickHandler : PlaylistItemClickHandler() {
        override fun onItemClick(item: PlaylistItem, playlistItemPosition: Int, ttsPlayer: TTSPlayer) {
            val currentPlayerHash = ttsPlayer.currentPlaylistHash()
            if (currentPlayerHash != audioPlayerObject?.hashCode()) {
                Logger.debug("Audio -> onItemClick new playlist - initializing tts player")
                handleTtsStart(audioPlayerObject, issueId ?: "", item,true)
            } else {
                super.onItemClick(item, playlistItemPosition, ttsPlayer)
            }
        }
    }

    /**
     * Parcels the constant by its name; createFromParcel throws if the string is null or matches
     * no constant.
     */
    enum class TTSType : Parcelable {
        Accessibility,
        Default;

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        class TTSTypeCreator : Parcelable.Creator<TTSType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<TTSType>(size)
        }

        companion object {
            @JvmField
            val CREATOR = TTSTypeCreator()
        }
    }

    companion object Launcher {
        /**
         * Used as the listener key, so register and unregister refer to the same entry.
         */
        private val TAG = AudioTTSPlaylistActivity::class.java.simpleName

        fun start(activity: Activity,
                  type: TTSType,
                  issueId: String,
                  audioPlayerObject: AudioPlayerObject,
                  rxAudioPlayerObjectBus: RxAudioPlayerBus,
                  selectedNewsItemId: String?,
                  autoStart: Boolean) {
            // The object travels on the bus, not in the intent; it is published before the
            // activity is started.
            rxAudioPlayerObjectBus.publish(audioPlayerObject)

            Intent(activity, AudioTTSPlaylistActivity::class.java).also { intent ->
                val bundle = Bundle().apply {
                    putParcelable("BUNLDE_TTSMODE", type)
                    putString("BUNDLE_ISSUE_ID", issueId)
                    putBoolean("BUNLDE_AUTOSTART", autoStart)
                    // A null or empty id is left out, so onCreate reads null and onPlayerConnected
                    // starts no item.
                    if (selectedNewsItemId != null && selectedNewsItemId.isNotEmpty()) {
                        putString("BUNDLE_NEWSITEM_ID", selectedNewsItemId)
                    }
                }
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
        }
    }
}
