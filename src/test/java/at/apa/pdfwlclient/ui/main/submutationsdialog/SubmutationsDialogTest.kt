package at.apa.pdfwlclient.ui.main.submutationsdialog

import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment
import at.apa.pdfwlclient.ui.gridshelf.shelf
import at.apa.pdfwlclient.ui.gridshelf.tileOf
import at.apa.pdfwlclient.ui.appConfigSays
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tap on the tile of an issue with supplements offers them in the sub-issue picker; picking a paid one without an abo shows the not-authorized hint. */
@RunWith(RobolectricTestRunner::class)
class SubmutationsDialogTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theSupplementIsOfferedAndPickingItWithoutAnAboShowsTheNotAuthorizedHint() {
        appConfigSays("URL_ABO", "") // an app whose config names no abo page
        val shelf = shelf(backend)
        val fragment = shelf.supportFragmentManager.fragments.filterIsInstance<GridShelfFragment>().single()
        tileOf(shelf.findViewById(R.id.gridshelf_recycler), "1001").performClick()
        var picker: SubmutationsDialog? = null
        idleUntil { picker = fragment.childFragmentManager.findFragmentByTag("SubmutationsDialog") as? SubmutationsDialog; picker?.view != null }
        val list = picker!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // issues.json: 1002 is the supplement of 1001; not free, so a device without an abo is told so
        // (no abo page, and no native sign-in stored by a splash: the not-authorized hint)
        tileOf(list, "1002").performClick()
        idleUntil { shelf.supportFragmentManager.findFragmentByTag("SubmutationsDialog") is UserGuidanceBottomSheetFragment }
        assertTrue(shelf.supportFragmentManager.findFragmentByTag("SubmutationsDialog") is UserGuidanceBottomSheetFragment)
    }
}
