/*
 * Hosts one audio player, TTS or podcast, in a child container chosen by the AudioType that
 * newInstance stores in the arguments. Player, playlist and settings screens live in the child
 * fragment manager. They are found again by tag to forward dark-mode changes, or by container id
 * to pop a playlist or settings screen. Back and dismiss handling goes to listeners set by the
 * host, and invokeDismissListeners fires the back listener and then the dismiss listener.
 */
package at.apa.pdfwlclient.ui.audio.player.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlayerFragment
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastPlaylistFragment
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSPlayerFragment
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSPlaylistFragment
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSSettingsFragment
import at.apa.pdfwlclient.whitelabel.R
import app.databinding.WrapperBinding
import logging.Logger

class AudioSharedWrapperFragment : BaseFragment() {
    private lateinit var binding: WrapperBinding
    /**
     * Null until onCreateView reads the arguments; while it is null, onDarkModeChange does
     * nothing.
     */
    private var audioType: AudioType? = null
    private var onBackListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    fun setOnBackListener(onBackListener: (() -> Unit)?) {
        this.onBackListener = onBackListener
    }

    fun setOnDismissListener(onDismissListener: (() -> Unit)?) {
        this.onDismissListener = onDismissListener
    }

    /**
     * Either listener may be unset; the back listener always runs before the dismiss one.
     */
    fun invokeDismissListeners() {
        onBackListener?.invoke()
        onDismissListener?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)

        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = WrapperBinding.inflate(inflater, container, false)

        arguments?.let { bundle ->
            audioType = BundleCompat.getParcelable(bundle, BUNDLE_AUDIOTYPE, AudioType::class.java)
        }

        // The guard stops a second player being added when the child fragment manager has restored
        // one after recreation; a null audioType adds nothing.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainer) == null) audioType?.let {
            childFragmentManager.commit {
                // Lets the fragment manager reorder and merge the operations in this transaction.
                setReorderingAllowed(true)
                when (it) {
                    // The tag given here is what onDarkModeChange later looks up.
                    AudioType.TTS -> add(
                        R.id.fragmentContainer,
                        AudioTTSPlayerFragment::class.java,
                        null,
                        AudioTTSPlayerFragment.tag
                    )
                    AudioType.Podcast -> add(
                        R.id.fragmentContainer,
                        AudioPodcastPlayerFragment::class.java,
                        null,
                        AudioPodcastPlayerFragment.tag
                    )
                }
            }
        }

        return binding.root
    }

    fun invokeBackListener() {
        onBackListener?.invoke()
    }

    fun onDarkModeChange(darkMode: Boolean) {
        Logger.d("Audio -> onDarkModeChange AudioSharedWrapperFragment, darkMode=$darkMode")

        // Each child is restyled only if it is found by tag and isAdded; the casts rely on each
        // tag belonging to that class, and the else branch covers Podcast.
        audioType?.let {
            when (it) {
                AudioType.TTS -> {
                    childFragmentManager.findFragmentByTag(AudioTTSPlayerFragment.tag)?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioTTSPlayerFragment).applyDarkMode(darkMode)
                        }
                    }
                    childFragmentManager.findFragmentByTag(AudioTTSPlaylistFragment.getTag())?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioTTSPlaylistFragment).applyDarkMode(darkMode)
                        }
                    }
                    childFragmentManager.findFragmentByTag(AudioTTSSettingsFragment.getTag())?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioTTSSettingsFragment).applyDarkMode(darkMode)
                        }
                    }
                }
                else -> {
                    childFragmentManager.findFragmentByTag(AudioPodcastPlayerFragment.tag)?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioPodcastPlayerFragment).applyDarkMode(darkMode)
                        }
                    }
                    childFragmentManager.findFragmentByTag(AudioPodcastPlaylistFragment.tag)?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioPodcastPlaylistFragment).applyDarkMode(darkMode)
                        }
                    }
                }
            }
        }
    }

    fun popPlaylistFragment() {
        val fragment: Fragment? = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        // Pops only when a playlist or settings screen fills the container, so the player screen
        // itself is never popped from here.
        if (fragment is AudioSharedPlaylistFragment || fragment is AudioTTSSettingsFragment) {
            childFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Putting the type in the arguments lets it survive recreation, and onCreateView reads it
         * back.
         */
        fun newInstance(audioType: AudioType): AudioSharedWrapperFragment {
            val fragment = AudioSharedWrapperFragment()
            val bundle = Bundle().apply {
                putParcelable(BUNDLE_AUDIOTYPE, audioType)
            }
            fragment.arguments = bundle

            return fragment
        }

        private const val BUNDLE_AUDIOTYPE = "BUNDLE_AUDIOTYPE"
    }
}
