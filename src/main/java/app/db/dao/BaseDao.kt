/*
 * Shared write operations that the entity DAOs inherit for their own type.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Upsert

@Dao
interface BaseDao<T> {

    @Upsert
    suspend fun upsert(obj: T)

    /**
     * With IGNORE a conflicting row stays unchanged and Room returns -1 instead of a new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(obj: T): Long

    @Upsert
    suspend fun upsertAll(objs: List<T>)

    @Delete
    suspend fun delete(obj: T)
}
