package at.apa.pdfwlclient.ui.main

import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity
import logging.Logger

suspend fun MainActivity.archiveOpen() {
    val setting = dataManager.getArchiveConfig(preferencesHelper.archiveUrl)
    when (setting) {
        is RemoteResult.Success -> {
            // Only the title and the category are used; a null category silently skips opening the
            // archive.
            val (_, title, id) = setting.data
            if(null != id)
            GridShelfActivity.start(this, id, title, false, true)
            }
        is RemoteResult.Error -> Logger.e(setting.exception, "Error while getting archive")
    }
}
