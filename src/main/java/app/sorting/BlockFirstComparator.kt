package app.sorting

import at.apa.pdfwlclient.data.model.issue.Block
import java.util.Comparator

class BlockFirstComparator : Comparator<Block> {
    // Blocks flagged as first block are ordered after blocks that are not
    override fun compare(b1: Block, b2: Block): Int {
        // Only a true/false pair decides order; a null flag ties with anything.
        return when {
            b1.isFirstBlock == true && b2.isFirstBlock == false -> 1
            b1.isFirstBlock == false && b2.isFirstBlock == true -> -1
            else -> 0
        }
    }
}
