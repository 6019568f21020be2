/*
 * Drawer action that has the main presenter refresh the login state.
 */
package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.drawerRefreshLogin() {
    mainPresenter.refreshLoginState()
}
