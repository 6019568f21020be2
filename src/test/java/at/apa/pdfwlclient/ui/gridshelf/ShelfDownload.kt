package at.apa.pdfwlclient.ui.gridshelf

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.issues.IssueItemAdapter
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.whitelabel.R
import backend.BackendServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tile of [issueId] in a shelf list, once the list shows it. */
fun tileOf(list: RecyclerView, issueId: String): View {
    val adapter = list.adapter as IssueItemAdapter
    idleUntil { adapter.indexOfIssue(issueId) >= 0 }
    // the list as the screen lays it out (Robolectric lays out a window only on a frame)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    val holder = list.findViewHolderForAdapterPosition(adapter.indexOfIssue(issueId))
    return holder!!.itemView.findViewById(R.id.cover_container)
}

/** The shelf of a category (GridShelfActivity, category 1 unless given) on a device registered with the backend. */
fun shelf(backend: BackendServer, category: Int = 1): GridShelfActivity {
    backend.registerThisDevice()
    val intent = Intent(RuntimeEnvironment.getApplication(), GridShelfActivity::class.java).putExtra("BUNDLE_CATEGORY_ID", category)
    return Robolectric.buildActivity(GridShelfActivity::class.java, intent).setup().get()
}

/**
 * A registered device opens [issueId] as a user does: a long tap on its tile in the shelf of its category
 * (GridShelfActivity) downloads it from the backend and, once it is readable, starts the reader. Returns
 * the reader's intent, after the download has ended.
 */
fun openFromShelf(backend: BackendServer, issueId: String, category: Int = 1): Intent {
    val shelf = shelf(backend, category)
    val fragment = shelf.supportFragmentManager.fragments.filterIsInstance<GridShelfFragment>().single()
    tileOf(shelf.findViewById(R.id.gridshelf_recycler), issueId).performLongClick()
    idleUntil { runBlocking { fragment.dataManager.databaseHelper.isIssueDownloaded(issueId) } && shadowOf(shelf).peekNextStartedActivity() != null }
    return shadowOf(shelf).nextStartedActivity
}
