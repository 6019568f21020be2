/*
 * Settings screen for text-to-speech playback, with a speech-rate slider, an autoplay-next switch
 * and a list of voices. The slider and switch start from PreferencesHelper. A finished slider drag
 * sends the rate to TTSPlayer, while the switch writes its preference directly. The voice list
 * appears only when the player returns voices. The on-screen back button and system back both pop
 * the parent back stack. applyDarkMode recolours the views, but only when ArticleReaderActivity
 * hosts the screen.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.whitelabel.R
import audioplayer.VoiceListAdapter
import com.google.android.material.slider.Slider
import app.config.PreferencesHelper
import app.databinding.FragmentSettingsBinding
import javax.inject.Inject
import logging.Logger
import app.util.DeviceHelper
import app.util.roundToDecimals

class AudioTTSSettingsFragment: BaseFragment() {

    @Inject
    lateinit var ttsPlayer: TTSPlayer

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var settingsRepository : DeviceHelper

    //Fragment layout
    lateinit var binding: FragmentSettingsBinding

    // Fragment specific listeners
    private var backPressedCallback: OnBackPressedCallback? = null

    // Adapter collections
    private var voiceAdapter: VoiceListAdapter? = null

    companion object {
        private val TAG = AudioTTSSettingsFragment::class.java.simpleName
        fun getTag(): String = TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().inject(this)
        // This fragment adds no items to the host's options menu.
        setHasOptionsMenu(false)
    }

    @SuppressLint("NotifyDataSetChanged", "RestrictedApi")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // binding is assigned before any view access below. applyDarkMode also needs it, so
        // calling that method before onCreateView throws on the uninitialized lateinit.
        this.binding = FragmentSettingsBinding.inflate(inflater, container, false)

        // Set listeners
        binding.backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The callback is tied to the view lifecycle, so system back pops this screen only while
        // its view exists.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            parentFragmentManager.popBackStack()
        }

        // Restore the speech rate saved in preferencesHelper
        binding.slider.value = preferencesHelper.getSpeechRate()

        binding.slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                // Responds to when slider's touch event is being started
            }

            // Only a completed touch gesture reaches the player. Dragging gives no live updates,
            // and value changes made without touch are not sent. The value passes through
            // roundToDecimals(1) before being handed to ttsPlayer.
            override fun onStopTrackingTouch(slider: Slider) {
                // Responds to when slider's touch event is being stopped
                val value = slider.value.roundToDecimals(1)
                Logger.log("Audio -> seekbar onStopTrackingTouch=${value}")
                ttsPlayer.setSpeechRate(value)
            }
        })

        binding.autoplaySwitch.isChecked = preferencesHelper.isAutoplayNextItem()
        // The listener is attached after the saved state is restored. Setting isChecked therefore
        // does not trigger a preference write or log line.
        binding.autoplaySwitch.setOnCheckedChangeListener { _, isChecked ->
            Logger.log("Audio -> switch autoplayNextItem=${isChecked}")
            preferencesHelper.setAutoplayNextItem(isChecked)
        }

        // When getVoices returns null, no adapter is created and the list stays empty.
        // voiceAdapter then remains null, so the later notifyDataSetChanged call is skipped.
        ttsPlayer.getVoices()?.let {

            //Initializes recycler view
            voiceAdapter = VoiceListAdapter(it, requireActivity(), preferencesHelper, ttsPlayer)

            val layoutManager = LinearLayoutManager(binding.voiceList.context)

            binding.voiceList.apply {
                this.layoutManager = layoutManager
                // This tells RecyclerView that adapter content changes do not alter the list's own
                // size, so it can skip relayout of the view itself.
                setHasFixedSize(true)
                adapter = voiceAdapter
            }
        }

        // Setup Theme
        applyDarkMode(preferencesHelper.isDarkModeEnabled())

        return binding.root
    }

    /**
     * Changes colours only when the host is ArticleReaderActivity; other hosts keep the layout's
     * colours. It needs an inflated binding and an attached fragment, because it calls
     * requireActivity and requireContext.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun applyDarkMode(darkMode: Boolean) {
        Logger.log("Audio -> onDarkModeChange ${TAG}}, darkMode=${darkMode}")
        if  (requireActivity() is ArticleReaderActivity) {
            // Both branches set the same eleven properties: five slider tints, the background, the
            // header and secondary header text, the title text, the back button filter and the
            // list background. Switching modes therefore overwrites every colour. A newly themed
            // view must be added to both branches.
            if ( darkMode ) {
                binding.slider.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_thumb_darkmode))
                binding.slider.tickActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_tick_active_darkmode))
                binding.slider.tickInactiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_tick_inactive_darkmode))
                binding.slider.trackActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_track_active_darkmode))
                binding.slider.trackInactiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_track_inactive_darkmode))

                binding.backgroundView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_background_darkmode))
                binding.headerText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_header_darkmode))
                binding.secondaryHeaderText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_header_darkmode))
                binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_title_darkmode))
                binding.backButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_navigation_button_darkmode))
                binding.voiceList.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_background_darkmode))
            } else {
                binding.slider.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_thumb))
                binding.slider.tickActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_tick_active))
                binding.slider.tickInactiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_tick_inactive))
                binding.slider.trackActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_track_active))
                binding.slider.trackInactiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_track_inactive))

                binding.backgroundView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_background))
                binding.headerText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_header))
                binding.secondaryHeaderText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_header))
                binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_title))
                binding.backButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_navigation_button))
                binding.voiceList.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_background))
            }
            // Rebinds every voice row after a mode change. It is skipped when no voice list was
            // built.
            voiceAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the back handler as soon as the view is destroyed, so system back no longer pops
        // the parent back stack for this screen.
        backPressedCallback?.remove()
    }
}
