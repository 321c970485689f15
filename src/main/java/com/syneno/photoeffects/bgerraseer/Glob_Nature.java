/*
 * Holds static state shared between screens: screen sizes and the working bitmap.
 */
package com.syneno.photoeffects.bgerraseer;

import android.graphics.Bitmap;

public class Glob_Nature
{
    public static int intScreenHeight = 0;
    public static int intScreenWidth = 0;
    public static Bitmap bitmap;

}
