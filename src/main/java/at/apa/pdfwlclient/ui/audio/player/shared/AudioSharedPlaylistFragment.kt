/*
 * Abstract base for an audio playlist screen. In onCreateView it inflates the playlist layout,
 * fills a PlaylistAdapter from the subclass's player object, and then calls the subclass hooks
 * onPlaylistReady and initPlayerView. onViewCreated wires the back button to pop the parent
 * fragment manager. It then applies dark-mode colours from the stored preference, and
 * applyDarkMode can apply them again later. Subclasses supply the player object and free their
 * resources each time the view is destroyed.
 */
package at.apa.pdfwlclient.ui.audio.player.shared

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PlaylistAdapter
import app.config.PreferencesHelper
import app.databinding.PlaylistBinding
import app.util.DateUtil
import app.util.DeviceHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlaylistFragment
import at.apa.pdfwlclient.whitelabel.R
import audio.AudioPlayerHelper
import logging.Logger
import javax.inject.Inject

abstract class AudioSharedPlaylistFragment : BaseFragment() {
    private lateinit var binding: PlaylistBinding

    /**
     * Unlike the fields below, this one is not injected here, so it must be assigned before its
     * first read or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var contentHelper: AudioPlayerHelper

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Kept so that onDestroyView can remove the callback it registered.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    private var adapter: PlaylistAdapter? = null
    /**
     * Returns null until onCreateView has run setupPlaylist.
     */
    fun getAdapter(): PlaylistAdapter? {
        return adapter
    }

    /**
     * Podcast mode is decided by the concrete subclass type and passed on to the adapter.
     */
    private fun isPodcast(): Boolean {
        return this is AudioPodcastPlaylistFragment
    }

    abstract fun getPlayerObject(): AudioPlayerObject?

    open fun getPlayerKey(): String = TAG

    abstract fun releaseResources()

    abstract fun onPlaylistReady()

    /**
     * The adapter is attached before setItems, and onPlaylistReady runs last, so the subclass hook
     * always sees a filled adapter; a null player object gives a null title and an empty list.
     */
    private fun setupPlaylist() {
        binding.playlistTitle.text = getPlayerObject()?.title
        adapter = PlaylistAdapter(isPodcast(), requireActivity(), dateUtil, deviceHelper)
        binding.playlistRecyclerView.apply {
            isNestedScrollingEnabled = true
            layoutManager = LinearLayoutManager(this.context)
            // The qualified this is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@AudioSharedPlaylistFragment.adapter
        }
        adapter?.setItems(getPlayerObject()?.playListItems ?: emptyList(), binding.playlistRecyclerView)
        onPlaylistReady()
    }

    abstract fun initPlayerView()

    @SuppressLint("NotifyDataSetChanged")
    fun applyDarkMode(darkMode: Boolean) {
        Logger.d("Audio -> onDarkModeChange $TAG}, darkMode=$darkMode")

        if (requireActivity() is ArticleReaderActivity) {
            if (darkMode) {
                binding.playlistLayout.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_background_darkmode)
                )
                binding.playlistTitle.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_playlist_title_darkmode)
                )
                binding.backButton.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_navigation_button_darkmode)
                )
                binding.playlistRecyclerView.apply {
                    setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_playlist_background_darkmode)
                    )
                }
            } else {
                binding.playlistLayout.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_background)
                )
                binding.playlistTitle.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_playlist_title)
                )
                binding.backButton.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_navigation_button)
                )
                binding.playlistRecyclerView.apply {
                    setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_playlist_background)
                    )
                }
            }

            // Forces visible rows to rebind after the colour switch.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onCreateView, where setupPlaylist already uses dateUtil
        // and deviceHelper.
        component.inject(this)

        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = PlaylistBinding.inflate(inflater, container, false)

        // The playlist is built before initPlayerView, so the player setup can rely on the adapter
        // existing.
        setupPlaylist()
        initPlayerView()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs on every view teardown, since the fragment may create its view again later.
        releaseResources()
        backPressedCallback?.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backButton: ImageButton = view.findViewById(R.id.backButton)
        backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        // Registered disabled, so it does not take system back presses until enabled; bound to
        // viewLifecycleOwner.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            parentFragmentManager.popBackStack()
        }

        // Applied here because the views exist only after onCreateView.
        applyDarkMode(preferencesHelper.isDarkModeEnabled())
    }

    companion object {
        /**
         * Also the default value of getPlayerKey.
         */
        private val TAG = AudioSharedPlaylistFragment::class.java.simpleName
    }
}
