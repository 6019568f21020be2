/*
 * Verifies login credentials through the API service once the manager has prepared them with the
 * login helper.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse
import app.config.LoginHelper
import logging.Logger

internal suspend fun verifyLogin(
    aboCredentials: AboCredentials,
    manager: DataManager,
    loginHelper: LoginHelper,
): AboUserInfoResponse {
    Logger.log("DataManager -> verifyLogin (${aboCredentials.toString()})")

    manager.prepareCredentials(aboCredentials, loginHelper)

    // A null or empty access token sends the original credentials unchanged; any other token sends
    // a copy without the password.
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
