/*
 * Downloads an audio player description from the given URL and parses it. It then fills in the
 * saved playback progress of each non-section playlist item from the local database. Each call
 * builds its own OkHttp client with the user-agent interceptor and uses the blocking execute, so
 * the network request runs on whatever thread the calling coroutine uses. The outcome is wrapped
 * in a RemoteResult.
 */
package app.util

import logging.Logger
import app.network.UserAgentInterceptor
import app.parser.AudioPlayerObjectParser
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.remote.RemoteResult
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

class AudioPlayerObjectLoader(
    private val url: String,
    private val urlHelper: UrlHelper
) {

    /**
     * A non-success status, an absent body, an IOException, an XML parse error or a null parse
     * result all end in the same generic Error. The original exception is only logged.
     */
    suspend fun load(): RemoteResult<AudioPlayerObject> {
        Logger.debug("Audio -> getAudioPlayerObject: $url")

        var audioPlayerObject: AudioPlayerObject? = null
        try {
            val request = Request.Builder()
                .url(url)
                .build()
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor.getInterceptor(urlHelper.context))
                .build()
            // use closes the response, and with it the body, on every path.
            okHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body?.use { responseBody ->
                        audioPlayerObject = AudioPlayerObjectParser().parse(responseBody.string())
                        audioPlayerObject?.let { parsedObject ->
                            // Restore the stored playback progress of every podcast entry
                            parsedObject.playListItems.forEach { podcastPlayerObject ->
                                if (!podcastPlayerObject.isSection) {
                                    podcastPlayerObject.currentProgress = urlHelper.dataManager.databaseHelper.getProgressForPodcast(podcastPlayerObject.id).toLong()
                                }
                            }
                        }
                    }
                }
            }
        } catch (e1: IOException) {
            Logger.error(e1, "Audio -> getAudioPlayerObject error: ${e1.message}")
        } catch (e2: XmlPullParserException) {
            Logger.error(e2, "Audio -> getAudioPlayerObject error: ${e2.message}")
        }

        return if (audioPlayerObject != null) {
            // The !! is needed because a var captured in a lambda cannot be smart-cast.
            RemoteResult.Success(audioPlayerObject!!)
        }
        else {
            RemoteResult.Error(Exception("Audio - getAudioPlayerObject: audioPlayerObject is null"))
        }
    }
}
