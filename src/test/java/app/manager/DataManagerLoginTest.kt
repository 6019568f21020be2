package app.manager

import android.app.Application
import app.config.LoginHelper
import app.network.BookmarkSyncHelper
import app.util.DateUtil
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import event.RxStringMessageBus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** Log in and out, renew an OAuth2 token, redeem a voucher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataManagerLoginTest {

    private val rig = BackendRig()

    @After
    fun close() = rig.close()

    @Test
    fun logInWithUserNameAndPasswordThenLogOut() = runBlocking {
        rig.registerDevice()
        rig.logIn("leser", "geheim")
        assertTrue(rig.loginHelper.isLoggedIn())
        assertEquals("u-1", rig.preferences.userId)
        rig.dataManager.loadPremiumContentTypes(rig.loginHelper.getAboCredentials(), rig.loginHelper)
        assertEquals(setOf("PREMIUM", "PLUS"), rig.preferences.getPremiumContentTypes())
        // the device is in leser's bookmark list; logout as the app's binding builds the login helper
        val bookmarkSync = BookmarkSyncHelper(rig.dataManager, rig.preferences, DateUtil(rig.context, rig.preferences, rig.databaseHelper))
        bookmarkSync.register("leser") {}
        assertEquals("leser", rig.preferences.syncKey)
        LoginHelper(rig.context, rig.dataManager, rig.statsManager, rig.preferences, rig.config, bookmarkSync, RxStringMessageBus())
            .logout().join()
        assertFalse(rig.loginHelper.isLoggedIn())
        assertEquals(AboCredentials(), rig.loginHelper.getAboCredentials())
        // nothing of the user stays: not the user id (the feedback mail's, the bookmark sync's), not the abo's premium types
        assertEquals(null, rig.preferences.userId)
        assertEquals(null, rig.preferences.getPremiumContentTypes())
        // the device left leser's list: the next user's bookmarks sync into no list before their own registration
        assertEquals("", rig.preferences.syncKey)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersReason() = runBlocking {
        rig.registerDevice()
        val refused = try {
            rig.dataManager.verifyLogin(AboCredentials("leser", "falsch"), rig.loginHelper); null
        } catch (e: HttpException) { e }
        assertEquals(401, refused?.code())

        val result = rig.dataManager.loadPremiumContentTypes(AboCredentials("leser", "falsch"), rig.loginHelper)
        val exception = (result as RemoteResult.Error).exception as RetrofitException
        assertEquals(RetrofitException.Kind.HTTP, exception.kind)
        assertEquals("invalid_credentials", exception.errorBody()?.error)
    }

    @Test
    fun aTokenLoginSendsTheStoredAccessTokenNotThePassword() = runBlocking {
        rig.registerDevice()
        rig.preferences.accessToken = "at-leser"
        // the user name is wrong: only the access token can let this login through
        val result = rig.dataManager.loadPremiumContentTypes(AboCredentials("x", "y"), rig.loginHelper)
        assertEquals(listOf("PREMIUM", "PLUS"), (result as RemoteResult.Success).data.premiumContentTypes)
    }

    @Test
    fun renewAnOAuth2TokenWithSecretOrBasicAuthentication() = runBlocking {
        val url = "${rig.backend.url}/oauth2/token"
        val renewed = rig.dataManager.renewOAuth2AccessToken(url, "rt-leser", "app", "s")
        assertNotEquals(null, renewed.accessToken)
        // the new refresh token replaces the old one for the next renewal
        val again = rig.dataManager.renewOauth2AccessTokenWithBasicAuthentication(url, renewed.refreshToken!!, "app", "s")
        assertNotEquals(renewed.accessToken, again.accessToken)
        val unknown = try {
            rig.dataManager.renewOAuth2AccessToken(url, "unknown", "app", "s"); null
        } catch (e: HttpException) { e }
        assertEquals(400, unknown?.code())
    }

    @Test
    fun redeemAVoucherOnce() = runBlocking {
        rig.registerDevice()
        val first = rig.dataManager.redeemVoucher("WEIHNACHT")
        assertEquals("2027-01-31", (first as RemoteResult.Success).data.validUntil)
        val second = rig.dataManager.redeemVoucher("WEIHNACHT") as RemoteResult.Error
        assertEquals(422, (second.exception as RetrofitException).response?.code())
    }
}
