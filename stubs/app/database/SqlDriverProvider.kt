// Stand-in for the publisher's statistics library (at.apa.statistictracker): the driver of its
// event database. The stand-in keeps its queue in memory (repository.StatisticsRepository), so the
// driver stores nothing.
package app.database

import android.content.Context
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement

object SqlDriverProvider {
    fun createDriver(context: Context): SqlDriver = object : SqlDriver {
        override fun executeQuery(identifier: Int?, sql: String, parameters: Int, binders: (SqlPreparedStatement.() -> Unit)?): SqlCursor =
            throw UnsupportedOperationException("no statistics database in the stand-in")

        override fun execute(identifier: Int?, sql: String, parameters: Int, binders: (SqlPreparedStatement.() -> Unit)?) {}

        override fun newTransaction(): Transacter.Transaction = throw UnsupportedOperationException("no statistics database in the stand-in")

        override fun currentTransaction(): Transacter.Transaction? = null

        override fun close() {}
    }
}
