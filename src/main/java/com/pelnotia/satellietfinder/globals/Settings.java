package com.pelnotia.satellietfinder.globals;

import android.graphics.Color;
import android.os.Build;

import com.pelnotia.satellietfinder.R;

public class Settings {

    // checks if hardware acceleration can be used
    // hardware acceleration can not be used with android 7.0 and later
    public static boolean canEnableHardwareAcceleration() {

        boolean result = true;
        String currentAndroidVersion = android.os.Build.VERSION.RELEASE;
        Double revision;

        // A release string whose major part is not numeric leaves result true.
        try{
            // major version is everything before the first dot
            int dot = currentAndroidVersion.indexOf('.');
            // "7.1.2" gives "7", parsed as 7.0, so false; "6.0.1" gives 6.0, so true; a string
            // without a dot is parsed whole.
            String major = dot >= 0 ? currentAndroidVersion.substring(0, dot) : currentAndroidVersion;
            revision = Double.valueOf(major);
            if (revision >= 7.0)
                result = false;
        }
        catch (NumberFormatException e)
        {

        }

        return result;
    }

    // TEXT COLOR
    public static int getTextColor(){
        return Color.WHITE;
    }

    public static int getAzimutBitmapRessourceID() { return R.drawable.satellite_azimuth;};
}
