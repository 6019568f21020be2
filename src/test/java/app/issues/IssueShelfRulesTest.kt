/*
 * Checks two shelf rules in isolation: the offsets GridItemDecoration gives tiles in a two-column
 * grid with a spacing of 12, with and without edge spacing, and the order BlockFirstComparator
 * gives blocks. offsetsOfGrid lays out a 400 by 800 RecyclerView holding four fixed 100 by 100
 * items, which form two rows of two, then asks the decoration for each child's Rect.
 */
package app.issues

import android.app.Application
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.sorting.BlockFirstComparator
import at.apa.pdfwlclient.data.model.issue.Block
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IssueShelfRulesTest {

    private fun offsetsOfGrid(includeEdge: Boolean): List<Rect> {
        val context = RuntimeEnvironment.getApplication()
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(100, 100)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 4
        }
        // Span count 2 and spacing 12. Across a row, the 12 is split into 6 on each side of the
        // gap between the two columns.
        val decoration = GridItemDecoration(2, 12, includeEdge)
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 400, 800)
        return (0 until recyclerView.childCount).map { i ->
            Rect().also { decoration.getItemOffsets(it, recyclerView.getChildAt(i), recyclerView, RecyclerView.State()) }
        }
    }

    @Test
    fun gridSpacingWithEdgesFramesTheWholeGrid() {
        val offsets = offsetsOfGrid(includeEdge = true)
        // first row: spacing above, outer edges full spacing, half spacing between the columns
        assertEquals(Rect(12, 12, 6, 12), offsets[0])
        assertEquals(Rect(6, 12, 12, 12), offsets[1])
        // second row: no extra top spacing
        assertEquals(Rect(12, 0, 6, 12), offsets[2])
    }

    @Test
    fun gridSpacingWithoutEdgesOnlySeparatesTiles() {
        val offsets = offsetsOfGrid(includeEdge = false)
        // Without edges, the outer sides and the first row's top get 0, and only the 6 at the gap
        // between the columns remains.
        assertEquals(Rect(0, 0, 6, 0), offsets[0])
        assertEquals(Rect(6, 0, 0, 0), offsets[1])
        // The 12 moves to the top of the second row, so it falls only between rows.
        assertEquals(Rect(0, 12, 6, 0), offsets[2])
    }

    @Test
    fun firstBlocksSortAfterOtherBlocks() {
        val first = Block().apply { isFirstBlock = true }
        val other = Block().apply { isFirstBlock = false }
        val unknown = Block()
        // A block flagged as first sorts after an unflagged one, whatever the input order.
        assertEquals(listOf(other, first), listOf(first, other).sortedWith(BlockFirstComparator()))
        // A Block whose flag is never set compares equal to a first block.
        assertEquals(0, BlockFirstComparator().compare(unknown, first))
    }
}
