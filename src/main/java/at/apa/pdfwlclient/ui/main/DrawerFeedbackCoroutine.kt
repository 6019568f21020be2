/*
 * Drawer action that hands feedback sending to the main presenter.
 */
package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.drawerFeedback() {
    mainPresenter.sendFeedback()
}
