// Stand-in for android-maps-utils' kml.KmlStyle (com.google.maps.android.kml): a KML Style (IconStyle, LineStyle,
// PolyStyle, BalloonStyle) turned into marker, polyline and polygon options, with the colour helpers: KML colours
// are aabbggrr, Android's aarrggbb.
package com.google.maps.android.kml;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class KmlStyle {
    private static final Random RANDOM = new Random();

    /** Names of the values the KML gave explicitly, as isStyleSet() asks for them. */
    final Set<String> stylesSet = new HashSet<>();
    final HashMap<String, String> balloonOptions = new HashMap<>();
    boolean hasBalloonStyle;
    boolean fill = true;
    boolean outline = true;
    boolean lineRandomColorMode;
    boolean polyRandomColorMode;
    String iconUrl;
    double iconScale = 1.0;
    float heading;
    float anchorU = 0.5f;
    float anchorV = 1f;
    int markerColor;
    int outlineColor = Color.BLACK;
    float width = 1f;
    int fillColor = Color.WHITE;

    public boolean isStyleSet(String style) {
        return stylesSet.contains(style);
    }

    public boolean hasBalloonStyle() {
        return hasBalloonStyle;
    }

    public HashMap<String, String> getBalloonOptions() {
        return balloonOptions;
    }

    public boolean hasFill() {
        return fill;
    }

    public boolean hasOutline() {
        return outline;
    }

    public boolean isLineRandomColorMode() {
        return lineRandomColorMode;
    }

    public boolean isPolyRandomColorMode() {
        return polyRandomColorMode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public double getIconScale() {
        return iconScale;
    }

    /** New options each time, so a caller may change them freely. */
    public MarkerOptions getMarkerOptions() {
        MarkerOptions options = new MarkerOptions().rotation(heading).anchor(anchorU, anchorV);
        // With a colour set, this stub draws a 24-pixel round dot as the icon, where the library
        // tints the default marker pin with the colour's hue.
        if (isStyleSet("markerColor")) {
            // The icon colour of the style as a round dot.
            Bitmap dot = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(markerColor);
            new Canvas(dot).drawCircle(12, 12, 11, paint);
            options.icon(BitmapDescriptorFactory.fromBitmap(dot));
        }
        return options;
    }

    public PolylineOptions getPolylineOptions() {
        return new PolylineOptions().color(outlineColor).width(width);
    }

    public PolygonOptions getPolygonOptions() {
        return new PolygonOptions().fillColor(fill ? fillColor : Color.TRANSPARENT)
                .strokeColor(outlineColor).strokeWidth(outline ? width : 0f);
    }

    /** colorMode random: each of red, green and blue is scaled by its own random factor in [0, 1]. */
    public static int computeRandomColor(int color) {
        return Color.argb(Color.alpha(color), RANDOM.nextInt(Color.red(color) + 1),
                RANDOM.nextInt(Color.green(color) + 1), RANDOM.nextInt(Color.blue(color) + 1));
    }

    /**
     * Swaps the red and blue bytes of an eight-digit hex colour, so it turns KML's aabbggrr into aarrggbb and back.
     * Shorter input (as Integer.toHexString gives for a small alpha) is padded with leading zeros.
     */
    public static String convertColor(String color) {
        String hex = color.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        while (hex.length() < 8) hex = "0" + hex;
        // Six-digit input is padded to eight here, so bbggrr comes out as 00rrggbb with a zero
        // alpha byte; the library turns six digits into rrggbb without alpha.
        return hex.substring(0, 2) + hex.substring(6, 8) + hex.substring(4, 6) + hex.substring(2, 4);
    }

    /** The Android colour of a KML colour. */
    static int parseColor(String kmlColor) {
        return (int) Long.parseLong(convertColor(kmlColor), 16);
    }
}
