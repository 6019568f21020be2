package app.util

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A link that opens the app is turned into a DeepLink only when its action has what it needs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkResolverTest {

    /**
     * Only the query differs between cases; the scheme and host stay fixed.
     */
    private fun resolve(query: String) = DeepLinkResolver.resolveDeepLink(Uri.parse("epaper://deeplink?$query"))

    @Test
    fun openIssueLinkCarriesIssueMutationDateAndPage() {
        // All four parameters of openIssue are copied, and pagePosition is parsed as a number.
        val link = resolve("action=openIssue&issueId=1001&mutationShortcut=WIEN&date=2026-12-17&pagePosition=3")!!
        assertEquals("1001", link.issueId)
        assertEquals("WIEN", link.mutation)
        assertEquals("2026-12-17", link.date)
        assertEquals(3, link.pagePosition)
    }

    @Test
    fun badPagePositionKeepsTheLinkWithoutAPage() {
        // A pagePosition that is not a number yields -1, and the link itself still resolves.
        assertEquals(-1, resolve("action=openIssue&issueId=1001&pagePosition=first")!!.pagePosition)
    }

    @Test
    fun shelfAndRedeemNeedTheirKeys() {
        assertEquals("archive", resolve("action=openShelf&shelfKey=archive")!!.shelfKey)
        // An empty shelfKey counts as missing, so the link is rejected.
        assertNull(resolve("action=openShelf&shelfKey="))
        assertEquals("ABC123", resolve("action=redeem&token=ABC123")!!.voucherToken)
        assertNull(resolve("action=redeem"))
    }

    @Test
    fun linksWithoutAKnownActionAreRejected() {
        // A null Uri resolves to null.
        assertNull(DeepLinkResolver.resolveDeepLink(null))
        assertNull(resolve("issueId=1001"))
        // The action is matched case-sensitively, so "OPENISSUE" is unknown.
        assertNull(resolve("action=OPENISSUE&issueId=1001"))
    }
}
