/*
 * Caches Google Maps BitmapDescriptors for a fixed set of drawable pins, label bubbles and a
 * cluster icon, shared across the process through static maps. The KEY_* integers map to drawable
 * ids through getIdFromKey and back through getKeyFromResId. Native-size descriptors live in one
 * SparseArray, and scaled ones live in a HashMap keyed by "key-width-height". So the scaled
 * lookups by key and by resource id share entries whenever the resource is one of the mapped
 * drawables. Nothing is ever removed from either cache.
 */
package com.privotec.measuremap.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.privotec.measuremap.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.HashMap;

public class BitmapHolder {

    /**
     * Keys range from 0 to 11. Any other value maps to no drawable, so no descriptor is ever
     * created for it.
     */
    public static final int KEY_PIN_RED          = 0;
    public static final int KEY_PIN_BLUE         = 1;
    public static final int KEY_PIN_GRAY         = 2;
    public static final int KEY_PIN_PURPLE       = 3;
    public static final int KEY_PIN_GREEN        = 4;
    public static final int KEY_LABEL_BLUE       = 5;
    public static final int KEY_LABEL_WHITE      = 6;
    public static final int KEY_LABEL_ORANGE     = 7;
    public static final int KEY_LABEL_GREEN      = 8;
    public static final int KEY_LABEL_PURPLE     = 9;
    public static final int KEY_LABEL_RED        = 10;
    public static final int KEY_CLUSTER          = 11;


    /**
     * Native-size descriptors, filled lazily by getBitmap and getBitmapFromResource.
     */
    private static SparseArray<BitmapDescriptor> bitmaps = new SparseArray<>();
    /**
     * Scaled descriptors keyed by a string of key, width and height, so each size of an icon is
     * decoded and scaled only once.
     */
    private static HashMap<String,BitmapDescriptor> scaledBitmaps = new HashMap<String,BitmapDescriptor>();


    /**
     * Returns the cached descriptor, or creates it from the mapped drawable on first use. For an
     * unmapped key nothing is created, and null comes back unless an entry already exists.
     */
    public static BitmapDescriptor getBitmap(int key) {
        BitmapDescriptor descriptor = bitmaps.get(key);
        int resId = getIdFromKey(key);

        if ((descriptor == null) && (resId != -1)) {
            descriptor = BitmapDescriptorFactory.fromResource(resId);
            if (descriptor != null) {
                bitmaps.put(key, descriptor);
            }

        }
        return descriptor;
    }

    //retrieve BitmapDescriptor cache via resourceId
    public static BitmapDescriptor getBitmapFromResource(int resId) {

        int key = getKeyFromResId(resId);
        BitmapDescriptor descriptor = bitmaps.get(key);

        if ((descriptor == null) && (resId != -1)) {
            descriptor = BitmapDescriptorFactory.fromResource(resId);
            if (descriptor != null) {
                bitmaps.put(resId, descriptor);
            }

        }
        return descriptor;
    }

    /**
     * Caches by the KEY_* value when the resource is one of the mapped drawables, and by the raw
     * resource id otherwise. For example, R.drawable.ic_pin_red at 48x64 uses "0-48-64", the same
     * entry getBitmapFromKey fills for KEY_PIN_RED at that size.
     */
    public static BitmapDescriptor getBitmapFromResource(Context context,int resId, int width , int height) {

        int key = getKeyFromResId(resId);
        if (key == -1) key = resId;
        BitmapDescriptor descriptor = scaledBitmaps.get(key + "-" + width + "-" + height);

        if ((descriptor == null) && (resId != -1)) {
            Bitmap bitmap = getScaledBitmap(context,resId,width,height);
            if(bitmap!=null){
                descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                if (descriptor != null) {
                    scaledBitmaps.put(key + "-" + width + "-" + height, descriptor);
                }
            }
        }
        return descriptor;
    }

    //retrieve BitmapDescriptor cache via key
    public static BitmapDescriptor getBitmapFromKey(Context context,int key, int width , int height) {

        BitmapDescriptor descriptor = null;
        int resId = getIdFromKey(key);

        descriptor = scaledBitmaps.get(key + "-" + width + "-" + height);

        // A missing entry is filled only when the key maps to a drawable. The bitmap is then
        // decoded and scaled once for each key and size.
        if ((descriptor == null) && (resId != -1)) {
            Bitmap bitmap = getScaledBitmap(context, resId, width, height);

            if (bitmap != null) {
                descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                if (descriptor != null) {
                    scaledBitmaps.put(key + "-" + width + "-" + height, descriptor);
                }
            }
        }

        return descriptor;
    }


    /**
     * Decodes the resource at full size, then scales it to exactly width by height with filtering,
     * ignoring the source aspect ratio.
     */
    private static Bitmap getScaledBitmap(Context context, int resourceId, int width, int height){

        Bitmap resource  = BitmapFactory.decodeResource(context.getResources(),
                resourceId);

        resource = Bitmap.createScaledBitmap(resource,width,height,true);

        return resource;
    }


    /**
     * Returns -1 for any key outside the twelve constants, and callers use -1 to skip creating a
     * descriptor.
     */
    private static int getIdFromKey(int key) {

        int id = -1;

        switch (key) {

            case KEY_PIN_RED:
                id = R.drawable.ic_pin_red;
                break;
            case KEY_PIN_BLUE:
                id = R.drawable.ic_pin_blue;
                break;
            case KEY_PIN_GRAY:
                id = R.drawable.ic_pin_grey;
                break;
            case KEY_PIN_PURPLE:
                id = R.drawable.ic_pin_purple;
                break;

            case KEY_PIN_GREEN:
                id = R.drawable.ic_pin_green;
                break;

            case KEY_LABEL_BLUE:
                id = R.drawable.bubble_blue;
                break;

            case KEY_LABEL_WHITE:
                id = R.drawable.bubble_white;
                break;

            case KEY_LABEL_ORANGE:
                id = R.drawable.bubble_orange;
                break;

            case KEY_LABEL_GREEN:
                id = R.drawable.bubble_green;
                break;

            case KEY_LABEL_PURPLE:
                id = R.drawable.bubble_purple;
                break;

            case KEY_LABEL_RED:
                id = R.drawable.bubble_red;
                break;

            case KEY_CLUSTER:
                id = R.drawable.ic_cluster_markers;
                break;
        }

        return id;

    }

    /**
     * Reverses getIdFromKey and returns -1 for any drawable not in the table. The scaled lookup
     * then falls back to the resource id itself.
     */
    private static int getKeyFromResId(int redId) {

        int key = -1;

        if (redId == R.drawable.ic_pin_blue) {
            key = KEY_PIN_BLUE;
        } else if (redId == R.drawable.ic_pin_grey) {
            key = KEY_PIN_GRAY;
        } else if (redId == R.drawable.ic_pin_purple) {
            key = KEY_PIN_PURPLE;
        } else if (redId == R.drawable.ic_pin_red) {
            key = KEY_PIN_RED;
        }else if (redId == R.drawable.ic_pin_green) {
            key = KEY_PIN_GREEN;
        }else if (redId == R.drawable.bubble_blue) {
            key = KEY_LABEL_BLUE;
        }else if (redId == R.drawable.bubble_green) {
            key = KEY_LABEL_GREEN;
        }else if (redId == R.drawable.bubble_orange) {
            key = KEY_LABEL_ORANGE;
        }else if (redId == R.drawable.bubble_purple) {
            key = KEY_LABEL_PURPLE;
        }else if (redId == R.drawable.bubble_white) {
            key = KEY_LABEL_WHITE;
        }else if (redId == R.drawable.bubble_red) {
            key = KEY_LABEL_RED;
        }else if (redId == R.drawable.ic_cluster_markers) {
            key = KEY_CLUSTER;
        }

        return key;

    }

}
