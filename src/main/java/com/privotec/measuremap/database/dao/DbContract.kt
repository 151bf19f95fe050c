/*
 * Holds the table and column names that the DAOs place in their SQL, one nested object per table.
 * Keeping them in one place means a renamed table or column must be changed here as well, or the
 * queries using it fail.
 */
package com.privotec.measuremap.database.dao

/**
 * Table and column names for the DAOs' queries; each value must equal the Room name of its
 * entity: the entity's tableName, else its class name, and a field's @ColumnInfo name, else the
 * field name.
 */
object DbContract {

    object ContourData {
        const val TABLE_NAME = "ContourData"
        const val COLUMN_NAME_ID = "id"
    }

    object OfflineAreaData {
        const val TABLE_NAME = "OfflineAreaData"
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_DOWNLOAD_TYPE = "downloadType"
    }

    object PointData {
        /**
         * This table name differs from the object's name, so the object name cannot be used to
         * form the query.
         */
        const val TABLE_NAME = "point"
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_POLYGON_ID = "polygonId"
    }

    /**
     * "polygons" and "title" as in the generated PolygonDao_Impl.
     */
    object PolygonData {
        const val TABLE_NAME = "polygons"
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_NAME = "title"
    }

    /**
     * updatedOn is set when an entry is saved, i.e. when the place was last viewed.
     */
    object SearchHistory {
        const val TABLE_NAME = "search_history"
        const val COLUMN_NAME_ID = "id"
        /**
         * The constant's name and the column's name differ; queries must use this value, not the
         * constant's name.
         */
        const val COLUMN_NAME_LAST_VIEW_DATE = "updatedOn"
    }

    object SpotData {
        const val TABLE_NAME = "SpotData"
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_NAME = "name"
    }
}
