/*
 * Unregisters a device from a bookmark list by sending a request that carries only the device
 * token, with the list id passed separately to the API service.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import logging.Logger

internal suspend fun unregisterDeviceForBookmarkList(
    deviceToken: String,
    bookmarkListId: String,
    manager: DataManager,
) {
    val deviceForBookmarkListRequest =
        BookmarkListRegisterRequest(deviceToken = deviceToken)
    Logger.log("DataManager -> unregisterDeviceForBookmarkList (bookmarkListId=$bookmarkListId, request=${deviceForBookmarkListRequest.toString()})")
    manager.apiService.unregisterDeviceForBookmarkList(bookmarkListId, deviceForBookmarkListRequest)
}
