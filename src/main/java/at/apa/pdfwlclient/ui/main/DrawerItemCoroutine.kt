package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.drawerItem() {
    // Only delegates to mainPresenter; this function touches no drawer state itself.
    mainPresenter.showDeveloperInfo()
}
