package at.apa.pdfwlclient.ui.main

suspend fun MainActivity.drawerDeveloperInfo() {
    // Creates the developer info dialog, whereas drawerFeedback calls sendFeedback instead.
    mainPresenter.createDeveloperInfoDialog()
}
