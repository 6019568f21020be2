/*
 * Declares the callbacks a home screen implements for login changes, client update notices,
 * opening fragments, channels and news ticker items, and dialogs.
 */
package app.reader

import base.BaseView
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo

interface HomeView : BaseView {
    fun onLoginChanged(loggedIn: Boolean)

    fun showClientUpdate(clientUpdateInfo: ClientUpdateInfo)

    fun openFragment(fragmentTag: String)

    fun openChannelAnchor(channelId: String, anchor: String)

    fun openNewsTickerItem(channelId: String?, newsTickerItemId: String?)

    fun dismissDialog()

    fun showRatingDialog()
}
