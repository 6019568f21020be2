package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.drawerSettings() {
    // Creates the developer info dialog, whereas drawerItem calls showDeveloperInfo instead.
    mainPresenter.createDeveloperInfoDialog()
}
