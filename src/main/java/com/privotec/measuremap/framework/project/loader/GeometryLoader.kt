package com.privotec.measuremap.framework.project.loader

import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.database.model.SpotData
import com.privotec.measuremap.extensions.generic.toIntColor
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot

/**
 * Builds a new polygon from the stored row, reusing the row's id, and fills it through the private
 * updatePolygon; passing hasBigData as true turns the polygon's distance labels off whatever the
 * row says.
 */
suspend fun PolygonData.createPolygon(maxPoints:Int,hasBigData:Boolean=false): AwesomePolygon {
    val tmp = AwesomePolygon(this.shape,id)
    val atomicPolygonId = id

    updatePolygon(tmp,this,hasBigData,atomicPolygonId,maxPoints)
    return tmp
}

/**
 * Refills a polygon from a stored row: a null polygon is built fresh under the row's id, while an
 * existing one keeps its own id and has removeUi called on it before it is filled again.
 */
suspend fun updatePolygon(p:AwesomePolygon?, data: PolygonData) {
    val id = p?.id?: data.id

    val actualPolygon = if(p == null){
        AwesomePolygon(data.shape,id)
    }else{
        p.removeUi(false,false)
        p
    }
    updatePolygon(actualPolygon,data,false,id,-1)
}


private suspend fun updatePolygon(p: com.privotec.measuremap.model.map.AwesomePolygon, data: com.privotec.measuremap.database.model.PolygonData, hasBigData: Boolean, pid: String, maxPoints: Int) {

    p.isRemoved = false
    // Updates and database saves stay off until every field and point is set, and they are
    // switched back on only after update(true) has run.
    p.canUpdate = false
    p.disableSaveToDB()
    p.description = data.description
    p.showTitle = data.showTitle
    p.showAreaMeasure = data.showAreaMeasure
    p.showPerimeterMeasure = data.showPerimeterMeasure
    p.title = data.title
    p.strokeColor = data.strokeColor.toIntColor()
    p.strokeWidth = data.strokeWidth
    p.fillColor = data.fillColor.toIntColor()
    p.showPins = data.showPinsAlways
    p.showPinsWhenUnlocked = data.showPinsWhenUnlocked
    p.setNoSurface(data.noSurface, false)
    p.showDistances = if(hasBigData) false else data.showDistances
    p.showTitleLabelBackground = data.showTitleLabelBackground
    p.descriptionTextSize = data.descriptionTextSize
    p.distancesTextSize = data.distancesTextSize
    p.setDescriptionLabelAlpha(data.descriptionAlpha)
    p.setDistanceLabelsAlpha(data.distancesAlpha)

    p.isBuffer = data.isBuffer

    val grid = data.grid
    if(grid != null) {
        p.createGrid(grid)
    }

    p.titleLabelPosition = data.titlePosition
    // Paralelo dos pontos com banco Sqlite
    var hasShallowPoints = false
    // Points are keyed by id so the nextId chain can be followed; firstIndex starts at
    // Int.MAX_VALUE so the first point seen always replaces it.
    val pointsHashMap = HashMap<String, PolygonPoint>()
    var first: PolygonPoint? = null
    var firstIndex = Int.MAX_VALUE
    var counter = 0


    // Points carried inside the row are used as they are; the DAO is queried only when that list
    // is empty.
    if (data.points.isNotEmpty()) {
        hasShallowPoints = true
        data.points.forEach {
            val point = it.createPointFromData(p, counter++)
            pointsHashMap[point.id] = point

                // The start point is chosen by the stored index, not by counter; for stored
                // indexes 3, 1 and 2 the point with index 1 starts the chain.
                if(it.index < firstIndex){
                    firstIndex = it.index
                    first = point
                }


        }
    } else {
        // A failing query leaves the map empty and first null, so the polygon gets no points; a
        // point that fails to build is skipped and the rest still load.
        try {
            val points = AppDatabase.getDatabase().pointDao().getPolygonPoints(polygonId = pid)
            points.forEach {
                try{
                val point = it.createPointFromData(p, counter++)
                pointsHashMap[point.id] = point

                    if(it.index < firstIndex){
                        firstIndex = it.index
                        first = point
                    }


                }catch (ex:Exception){
                    ex.printStackTrace()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    first?.let {
        var nextPointId = "NO_ID"
        var currentPoint: PolygonPoint? = it
        // Walks the nextId links from the start point until they lead back to it. Points that this
        // chain never reaches are never added, and a missing link ends the walk because the map
        // lookup returns null.
        while (nextPointId != first!!.id) {

            if(currentPoint == null) break

            nextPointId = currentPoint.nextId ?: ""


            currentPoint.disableSaveToDB()

                p.addShallowPoint(currentPoint,false)


            currentPoint = pointsHashMap[nextPointId]


        }
    }
    p.isHole = data.isHole
    p.parentId = data.parentId
    // Shape 1 is always locked, whatever the row's isLocked flag says.
    p.setLocked(data.isLocked || (p.shape == 1), true, false, false)
    p.canUpdate = true

    p.update(true)

    // Only points taken from the row's own list are written back; points just read from the DAO
    // are not saved again.
    if (hasShallowPoints) {
        p.savePoints(false) {}
    }


        p.enablePointsSaveToDB()

    p.enableSaveToDB()

}

fun PointData.createPointFromData(poly:AwesomePolygon, index: Int):PolygonPoint {

    val point = PolygonPoint(
        poly,
        this.id,
        this.latitude,
        this.longitude,
        if (this.altitude > 0) this.altitude else -2.0,
        this.description
    )
    point.disableSaveToDB()
    point.setDescriptionVisible(this.showDescription)
    point.showLabelBackground = this.showLabelBackground
    point.setDescriptionLabelPosition(
        this.descriptionLabelPosition.latitude,
        this.descriptionLabelPosition.longitude
    )
    point.showInReport = (this.showInReport)


    // An index of -1 keeps the stored index; otherwise the caller's position wins, which
    // updatePolygon passes as 0, 1, 2 in list order.
    if(index == -1){
        point.index = this.index

    }else{
        point.index = index

    }
    point.nextId = this.nextPointId
    point.prevId = this.prevPointId


    point.enableSaveToDB()


    return point

}


    /**
     * Builds a spot from its stored row, with saves turned off while the fields are copied.
     */
    fun SpotData.createSpot(): Spot {
    val spot = Spot(
        this.id,
        this.latitude,
        this.longitude,
        if (this.altitude > 0) this.altitude else -2.0,
        this.description,
        this.iconId
    )

    spot.disableSaveToDB()
    spot.name = this.name
    // The name's setter writes its label text over the description, so the description follows it.
    spot.description = this.description
    spot.setNameLabelVisible(this.showName)
    spot.setNameLabelPosition(
        this.descriptionLabelPosition.latitude,
        this.descriptionLabelPosition.longitude
    )
    spot.showInReport = (this.showInReport)
    spot.showLabelBackground = this.showLabelBackground
    spot.setSpotIcon(this.iconId,this.iconColor)
    spot.enableSaveToDB()

    return spot
}
