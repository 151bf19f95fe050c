/*
 * Room database that stores polygons, points, spots, search history, tiles, contours and offline
 * areas, and exposes one DAO per table. The companion object builds a single shared instance on
 * first request and keeps it for later calls. The two geometry helpers pick a DAO from a numeric
 * type code and run the query or insert on an IO coroutine scope. They then post the result or
 * completion callback to a main-thread scope, so callers never touch the database on the UI
 * thread.
 */
package com.privotec.measuremap.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.privotec.measuremap.database.dao.ContourDao
import com.privotec.measuremap.database.dao.OfflineAreaDao
import com.privotec.measuremap.database.dao.PointDao
import com.privotec.measuremap.database.dao.PolygonDao
import com.privotec.measuremap.database.dao.SearchHistoryDao
import com.privotec.measuremap.database.dao.SpotDao
import com.privotec.measuremap.database.dao.TileDao
import com.privotec.measuremap.database.model.ContourData
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.model.OfflineAreaData
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.database.model.toPointData
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.database.model.toPolygonData
import com.privotec.measuremap.database.model.SearchHistory
import com.privotec.measuremap.database.model.SpotData
import com.privotec.measuremap.database.model.TileData
import com.privotec.measuremap.database.model.toSpotData
import com.privotec.measuremap.database.util.Converters
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob

@Database(
    entities = [PolygonData::class, PointData::class, SpotData::class, SearchHistory::class, TileData::class,
        ContourData::class, OfflineAreaData::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase: RoomDatabase() {

    abstract fun polygonDao(): PolygonDao
    abstract fun pointDao(): PointDao
    abstract fun spotDao(): SpotDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun tileDao(): TileDao
    abstract fun contourDao(): ContourDao
    abstract fun offlineAreaDao(): OfflineAreaDao

    /**
     * Callbacks run here, on the main thread; the SupervisorJob keeps one failed callback from
     * cancelling the others.
     */
    internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * All DAO calls run here, off the main thread; its SupervisorJob likewise keeps one failing
     * job from cancelling the rest.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        private const val DB_NAME = "com.privotec.measuremaplite.prod.db"

        // Volatile, so a value written inside the synchronized block is visible to threads that
        // read it outside the lock.
        @Volatile private var instance: AppDatabase? = null

        fun getDatabase(): AppDatabase =
            instance ?: synchronized(this) {
                // With fallbackToDestructiveMigration, a schema version change that has no
                // migration drops and recreates the tables, losing stored rows.
                Room.databaseBuilder(
                    App.getInstance(),
                    AppDatabase::class.java,
                    DB_NAME
                )
                    .fallbackToDestructiveMigration()
                    .addCallback(DatabaseCallback())
                    .build()
                    .also { instance = it }
            }

        private class DatabaseCallback: RoomDatabase.Callback() {
            /**
             * Adds nothing beyond Room's default open handling.
             */
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }
    }

    // Geometry type codes: 3 = polygon, 0 = point, 2 = spot
    fun getGeometryData(geoType: Int, geoId: String, callback: (GeometryData?) -> Unit) =
        ioScope.launch {
            // A code outside the three handled ones, such as 1, gives null, and the callback still
            // fires with that null.
            val ret = when(geoType) {
                3 -> polygonDao().get(geoId)
                0 -> pointDao().get(geoId)
                2 -> spotDao().getSpot(geoId)
                else -> null
            }

            // The lookup has already finished on the IO thread, so the callback receives the
            // loaded row, or null.
            mainScope.launch {
                callback(ret)
            }
        }

    /**
     * Conversion to a table row happens on the caller's thread before any coroutine starts; an
     * unhandled type code returns at once and never invokes the callback.
     */
    fun saveGeometry(geometry: BaseGeometry, callback: (() -> Unit)?=null) {
        val type = geometry.type
        val data = when(type) {
            3 -> (geometry as AwesomePolygon).toPolygonData(false)
            0 -> (geometry as PolygonPoint).toPointData()
            2 -> (geometry as Spot).toSpotData()
            else -> null
        } ?: return

        ioScope.launch {
            // Each branch casts data back to the row class produced for the same code above.
            when(type) {
                BaseGeometry.TYPE_POLYGON -> polygonDao().insert(data as PolygonData)
                BaseGeometry.TYPE_POINT -> pointDao().insert(data as PointData)
                BaseGeometry.TYPE_SPOT -> spotDao().insert(data as SpotData)
            }

            // The callback fires only after the insert call returns.
            mainScope.launch {
                callback?.invoke()
            }
        }
    }

}
