package at.apa.pdfwlclient.ui.onboarding.abocode

import app.stats.StatsEvent2
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.ui.abocode.AboCodeFragment
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity

/**
 * The abo code page of the onboarding: the code of [AboCodeFragment], redeemed with the next
 * button; an empty field passes the page, a redeemed code goes on to the next page.
 */
class OnboardingAboCodeFragment : AboCodeFragment(), OnboardingActivity.Step {

    override val screenEvent: StatsEvent2? = null

    override fun injectMembers() {
        component.inject(this)
    }

    override fun onNextClicked(): Boolean {
        val code = binding.abocodeEditText.text.toString().trim()
        if (code.isEmpty()) return false
        redeem(code)
        return true
    }

    override fun onRedeemed(voucher: Voucher) {
        (requireActivity() as OnboardingActivity).showNextPage()
    }
}
