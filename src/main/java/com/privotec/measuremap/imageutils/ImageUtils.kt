package com.privotec.measuremap.imageutils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint

import com.privotec.measuremap.utils.Utils

import java.io.FileDescriptor

object ImageUtils  {

    fun decodeSampledBitmapFromResource(res : Resources,
                                               resId : Int, reqWidth : Int, reqHeight : Int) : Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            // The first decode only fills outWidth and outHeight; the second decode, after the
            // sample size is set, returns the pixels.
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(res, resId, this)
            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
            if(Utils.hasHoneycomb()) {
                addInBitmapOptions(this)
            }
            inJustDecodeBounds = false

            BitmapFactory.decodeResource(res, resId, this)
        }
    }

    fun decodeSampledBitmapFromFile(filename : String, reqWidth : Int, reqHeight : Int): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(filename, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
            if(Utils.hasHoneycomb()) {
                addInBitmapOptions(this)
            }
            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            BitmapFactory.decodeFile(filename, this)
        }
    }

    fun decodeSampledBitmapFromDescriptor(fileDescriptor : FileDescriptor, reqWidth : Int, reqHeight : Int) : Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight )

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            // Unlike the other decoders, inJustDecodeBounds is cleared before the mutable flag is
            // set; both are set before the final decode either way.
            if(Utils.hasHoneycomb()) {
                addInBitmapOptions(this)
            }
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, this)
        }
    }

    /**
     * This only marks the decoded bitmap mutable; no inBitmap is assigned here.
     */
    private fun addInBitmapOptions(options : BitmapFactory.Options) {
        //  inBitmap only works with mutable bitmaps
        options.inMutable = true
    }

    fun decodeGridBitmap(bitmaps: Array<Bitmap>?, rowCount: Int): Bitmap? {
        var bitmap: Bitmap? = null
        // A null or empty array, or a rowCount of zero or less, gives null instead of a bitmap.
        if (bitmaps != null && bitmaps.isNotEmpty()) {
            val tileCount = rowCount * rowCount
            // Any failure while building the grid is swallowed, and the method returns whatever
            // bitmap was made, possibly null or partly drawn.
            try {
                // Repeat the given tiles when there are fewer than the grid needs
                val tileArray = if (bitmaps.size < tileCount) {
                    val tmpList = mutableListOf<Bitmap>()
                    for (i in 0 until tileCount)
                        tmpList.add(bitmaps[i % bitmaps.size])
                    tmpList.toTypedArray()
                } else bitmaps
                bitmap = Bitmap.createBitmap(
                    tileArray[0].width * rowCount,
                    tileArray[0].height * rowCount,
                    Bitmap.Config.ARGB_8888
                )
                // Tile offsets use the first tile's width for both x and y, so tiles are expected
                // to be square and all the same size.
                val dim = bitmaps[0].width
                val myCanvas = Canvas(bitmap!!)
                val blendPaint = Paint()
                for (i in 0 until tileCount) {
                    val x = (i % rowCount) * (dim)
                    val y = (i / rowCount) * (dim)
                    myCanvas.drawBitmap(tileArray[i], x.toFloat(), y.toFloat(), blendPaint)
                }
            } catch (e: Exception) {
            }
        }
        return bitmap
    }

    fun decodeGridBitmap(bitmaps: Array<Bitmap>, bitmapSize : Int, rowCount: Int) : Bitmap? {
        // The grid is scaled to a square, so a non-square grid is stretched.
        return decodeGridBitmap(bitmaps, rowCount)?.run {
            Bitmap.createScaledBitmap(this, bitmapSize, bitmapSize, false)
        }
    }

    fun resizeBitmap(b: Bitmap, bitmapSize: Int): Bitmap {
        return Bitmap.createScaledBitmap(b, bitmapSize, bitmapSize,false)
    }

  fun calculateInSampleSize(options : BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        options.apply {
            val height = outHeight
            val width = outWidth
            var inSampleSize = 1

            // An image already within the requested size, or one whose bounds could not be read,
            // keeps a sample size of 1.
            if (height > reqHeight || width > reqWidth) {

                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                    inSampleSize *= 2
                }

                // This offers some additional logic in case the image has a strange
                // aspect ratio. For example, a panorama may have a much larger
                // width than height. In these cases the total pixels might still
                // end up being too large to fit into the memory budget of the
                // GPU. This block keeps raising the inSampleSize until the
                // memory requirements are  optimal.
                var totalPixels = (width * height / inSampleSize).toLong()

                // Anything more than 2x the requested pixels we'll sample down further
                val totalReqPixelsCap = (reqWidth * reqHeight * 2).toLong()

                // Worked example: a 4000x1000 image with a 400x100 request gives inSampleSize 4
                // from the first loop, then totalPixels 1,000,000 against a cap of 80,000 doubles
                // it four more times to 64.
                while (totalPixels > totalReqPixelsCap) {
                    inSampleSize *= 2
                    totalPixels /= 2
                }
            }
            return inSampleSize
        }
    }
}
