/*
 * Calls OnboardingActivity.pagesFor directly, with no Robolectric runner or activity, and compares
 * the page lists it returns for two sets of flags.
 */
package at.apa.pdfwlclient.ui.onboarding

import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity.Page
import org.junit.Assert.assertEquals
import org.junit.Test

/** The onboarding's pages in their order, on a first start and after an update. */
class OnboardingPagesTest {

    @Test
    fun pagesComeInOrderAndOnlyWhenDue() {
        assertEquals(
            listOf(Page.WELCOME, Page.PRIVACY, Page.REGIONS, Page.LOGIN, Page.ABOCODE),
            OnboardingActivity.pagesFor(isFirstStart = true, privacyAccepted = false, regionsAvailable = true, loginAvailable = true)
        )
        // Not a first start and privacy already accepted: only the version page comes back.
        assertEquals(
            listOf(Page.VERSION),
            OnboardingActivity.pagesFor(isFirstStart = false, privacyAccepted = true, regionsAvailable = false, loginAvailable = false)
        )
    }
}
