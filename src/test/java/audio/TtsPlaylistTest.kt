/*
 * Tests TTSPlayer reading articles aloud through Robolectric's ShadowTextToSpeech. Articles are
 * written as text files under the FileUtil directory and wrapped by PlaylistItem.createForTTS
 * behind a leading header row. Each test reports the engine's init result, starts playback at a
 * chosen row and then ends utterances by id to move through the list. The cases are playlist order
 * and whitespace collapsing, left-out blank articles, autoplay off and a failed init. The last
 * case taps rows of a PlaylistAdapter wired to the player through PlaylistItemClickHandler.
 */
package audio

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.adapter.PlaylistAdapter
import app.manager.DatabaseHelper
import app.util.DateUtil
import app.util.DeviceHelper
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import org.robolectric.Robolectric
import playlist.PlaylistItemClickHandler
import org.robolectric.RuntimeEnvironment
import app.config.PreferencesHelper
import app.util.FileUtil
import at.apa.pdfwlclient.audio.tts.TTSAudioService
import at.apa.pdfwlclient.audio.tts.TTSPlayer
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.NewsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TtsPlaylistTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val fileUtil = FileUtil(context)
    private val preferencesHelper = PreferencesHelper(context)
    private lateinit var player: TTSPlayer

    @Before
    fun setUp() {
        player = TTSPlayer(context, preferencesHelper)
    }

    /**
     * The item's text field names a file relative to issue1/articles under fileUtil.getDir(), and
     * that file is written here so createForTTS can read it. mkdirs does nothing when the
     * directory already exists.
     */
    private fun article(id: String, text: String): NewsItem = NewsItem(id).apply {
        owningIssueId = "issue1"
        directory = "articles"
        this.text = "$id.txt"
        title = "Title $id"
        File(fileUtil.getDir(), "issue1/articles").mkdirs()
        File(fileUtil.getDir(), "issue1/articles/$id.txt").writeText(text)
    }

    /**
     * Index 0 is a header row with an empty id, so article rows start at index 1. mapNotNull drops
     * any article createForTTS returns null for, as with the whitespace-only text in the second
     * test.
     */
    private fun playlist(vararg items: NewsItem): AudioPlayerObject =
            AudioPlayerObject("Issue", "17.12.2026", "",
                    listOf(PlaylistItem("Politics", true)) +
                            items.mapNotNull { PlaylistItem.createForTTS(context, fileUtil, it) })

    /**
     * The last TextToSpeech instance created is taken as the player's engine. Reporting SUCCESS to
     * its init listener and idling the main looper lets the player act on the init before any
     * playback starts.
     */
    private fun connect(): ShadowTextToSpeech {
        player.registerListener("test", object : TTSPlayer.TTSPlayerListener {})
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        shadowOf(Looper.getMainLooper()).idle()
        return engine
    }

    /**
     * The utterance id matches the article id. Idling afterwards lets the player queue the next
     * article or stop.
     */
    private fun finishUtterance(engine: ShadowTextToSpeech, id: String) {
        engine.utteranceProgressListener.onDone(id)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun engineReadsArticleTextsInPlaylistOrder() {
        // The double space and the newline in the first text must reach the engine as single
        // spaces.
        val audio = playlist(article("a1", "First  article\ntext."), article("a2", "Second one."),
                article("a3", "Third."))
        val engine = connect()

        // Index 1 is the first article, and starting playback must also start TTSAudioService.
        player.startPlayback(audio, "issue1", audio.playListItems[1], true)
        assertEquals(TTSAudioService::class.java.name, shadowOf(context).nextStartedService.component?.className)
        finishUtterance(engine, "a1")
        finishUtterance(engine, "a2")
        finishUtterance(engine, "a3")

        // All three texts are spoken in playlist order; after the last one the player has stopped
        // and the service is stopped too.
        assertEquals(listOf("First article text.", "Second one.", "Third."), engine.spokenTextList)
        assertEquals(false, player.isPlaying())
        assertEquals(TTSAudioService::class.java.name, shadowOf(context).nextStoppedService.component?.className)
    }

    @Test
    fun articlesWithoutTextAreLeftOutAndAutoplayOffStopsAfterOneItem() {
        // With autoplay of the next item turned off, playback ends after the article that was
        // chosen.
        preferencesHelper.setAutoplayNextItem(false)
        val audio = playlist(article("a1", "Only this."), article("a2", "   "), article("a3", "Not read."))
        // The whitespace-only a2 yields no row, leaving the header, a1 and a3.
        assertEquals(listOf("", "a1", "a3"), audio.playListItems.map { it.id })
        val engine = connect()

        player.startPlayback(audio, "issue1", audio.playListItems[1], true)
        finishUtterance(engine, "a1")

        // a3 is never spoken, because autoplay is off.
        assertEquals(listOf("Only this."), engine.spokenTextList)
        assertEquals(false, player.uiState().isPlaying)
    }

    @Test
    fun failedEngineInitReportsErrorAndPlaysNothing() {
        // Only onInitError is overridden, and each call raises the count.
        var errors = 0
        player.registerListener("test", object : TTSPlayer.TTSPlayerListener {
            override fun onInitError() { errors++ }
        })
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // ERROR must lead to exactly one error callback and no speech at all.
        engine.onInitListener.onInit(TextToSpeech.ERROR)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, errors)
        assertNull(engine.lastSpokenText)
    }

    @Test
    fun tappedPlaylistRowIsReadAndTappingItAgainPauses() {
        val audio = playlist(article("a1", "One."), article("a2", "Two."))
        val engine = connect()
        player.startPlayback(audio, "issue1", audio.playListItems[1], false)

        // The adapter needs a DateUtil, which needs a DatabaseHelper, so an in-memory database is
        // built for this test alone and closed at its end.
        val db = Room.inMemoryDatabaseBuilder(context, MpsRoomDb::class.java).allowMainThreadQueries().build()
        val databaseHelper = DatabaseHelper(
            db, db.issueDao(), db.subIssueDao(), db.pageDao(), db.sectionDao(), db.addOnDao(), db.blockDao(),
            db.newsItemDao(), db.deviceDao(), db.regionDao(), db.regionGroupDao(), db.regionGroupWithRegionsDao(),
            db.bookmarkDao(), db.clientUpdateInfoDao(), db.applicationSettingsDao(), db.aboSettingsDao(),
            db.applicationFeaturesDao(), db.dashboardWidgetConfigDao(), db.multishelfRowConfigDao(),
            db.podcastProgressDao(), db.cacheObjectDao(), db.contentGroupDao(), db.loadableItemDao(),
            db.contentGroupWithItemsDao()
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = PlaylistAdapter(false, activity, DateUtil(context, preferencesHelper, databaseHelper),
                DeviceHelper(context, preferencesHelper))
        list.adapter = adapter
        PlaylistItemClickHandler().attach(adapter, player)
        adapter.setItems(audio.playListItems, list)
        // Measuring and laying out at 800x1600 creates view holders for the visible rows; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1600)

        // Adapter position 2 is the a2 row, after the header and a1. The click reaches the player
        // through the click handler, so the engine's last text becomes "Two.".
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("Two.", engine.lastSpokenText)
        // A second click on the row that is playing pauses it rather than restarting it.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertFalse(player.isPlaying())
        // stopping after the pause ends the audio service too
        player.stop()
        assertEquals(TTSAudioService::class.java.name, shadowOf(context).nextStoppedService?.component?.className)
        db.close()
    }
}
