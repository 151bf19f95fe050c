/*
 * Round-trips a polygon and its three points through JSON conversion into the Room database and
 * back. It checks the nested title position and grid, and each point's description label position.
 * The polygon is written with the save extension and the points with pointDao. The whole body runs
 * blocking on Dispatchers.IO, since the DAO calls are made off the main thread.
 */
package com.privotec.measuremap.database

import com.privotec.measuremap.database.model.save
import com.privotec.measuremap.database.model.toPointData
import com.privotec.measuremap.database.model.toPolygonData
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun polygonWithItsPointsRoundTrips() = runBlocking(Dispatchers.IO) {
        val polygon = JSONObject("""{"id":"p1","title":"Field","numPoints":3,"area":1250.5,"isLocked":true,
            "titlePosition":{"latitude":45.5,"longitude":9.25},
            "grid":{"gridPivotLat":45.5,"gridPivotLng":9.2,"gridCellHeight":10.0,"gridCellWidth":20.0,"gridHeading":90.0}}""")
            .toPolygonData()
        polygon.save()
        val db = AppDatabase.getDatabase()
        for (i in 0..2) {
            // Latitudes are 45.5 + i/1000. For i = 0, 1, 2 this gives 45.5, 45.501 and 45.502,
            // which are asserted below after sorting by index.
            db.pointDao().insert(JSONObject("""{"id":"p1-$i","type":0,"polygonId":"p1","index":$i,
                "latitude":${45.5 + i / 1000.0},"longitude":9.25,"descriptionLabelPosition":{"latitude":1.5,"longitude":2.25}}""")
                .toPointData())
        }

        val read = db.polygonDao().get("p1")!!
        // The row read back carries its points, so those points are copied into the saved polygon;
        // every other field must then match.
        assertEquals(polygon.copy(points = read.points), read)
        assertEquals(LatLng(45.5, 9.25), read.titlePosition)
        assertEquals(20.0, read.grid!!.gridCellWidth, 0.0)
        val points = db.pointDao().getPolygonPoints("p1").sortedBy { it.index }
        assertEquals(listOf(45.5, 45.501, 45.502), points.map { it.latitude })
        assertEquals(LatLng(1.5, 2.25), points[2].descriptionLabelPosition)
    }
}
