package com.syneno.photoeffects.bgerraseer;

/**
 * App-wide values. StartingActivity stores the display width here, and ImageSticker sizes new
 * stickers from it.
 */
public class AppController {
    public static int width;
}
