/*
 * Lets Room store a download request state as a text column and turn the stored text back into a
 * state.
 */
package app.converters

import androidx.room.TypeConverter
import requests.DownloadRequest

class RequestStateConverter {

    @TypeConverter
    fun requestStateToString(requestState: DownloadRequest.RequestState): String {
        return requestState.value
    }

    @TypeConverter
    fun requestStateFromString(value: String): DownloadRequest.RequestState {
        // valueOf matches an enum constant name exactly and throws IllegalArgumentException for
        // any other text.
        return DownloadRequest.RequestState.valueOf(value)
    }
}
