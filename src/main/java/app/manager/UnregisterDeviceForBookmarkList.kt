package app.manager

import app.util.logRequest
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import gd.a_2

internal suspend fun unregisterDeviceForBookmarkList(
    deviceToken: String,
    bookmarkListId: String,
    manager: DataManager,
) {
    // Only the device token goes in the body; the list id is passed to apiService separately.
    val deviceForBookmarkListRequest =
        BookmarkListRegisterRequest(deviceToken = deviceToken)
    a_2.a.logRequest("DataManager -> unregisterDeviceForBookmarkList (bookmarkListId=$bookmarkListId, request=${deviceForBookmarkListRequest.toString()})")
    manager.apiService.unregisterDeviceForBookmarkList(bookmarkListId, deviceForBookmarkListRequest)
}
