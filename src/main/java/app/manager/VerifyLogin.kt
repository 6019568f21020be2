package app.manager

import app.util.logRequest
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse
import app.config.LoginHelper
import gd.a_2

internal suspend fun verifyLogin(
    aboCredentials: AboCredentials,
    manager: DataManager,
    loginHelper: LoginHelper,
): AboUserInfoResponse {
    a_2.a.logRequest("DataManager -> verifyLogin (${aboCredentials.toString()})")

    // This runs before the accessToken check, so the branch below sees any change it makes to
    // aboCredentials.
    manager.prepareCredentials(aboCredentials, loginHelper)

    // A null token and an empty token both take this path and send the credentials unchanged.
    return if (aboCredentials.accessToken.isNullOrEmpty()) {
        manager.apiService.verifyLogin(aboCredentials)
    } else {
        // with an access token only the third credential field is cleared
        manager.apiService.verifyLogin(
            aboCredentials.copy(
                password = null
            )
        )
    }
}
