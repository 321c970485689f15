/*
 * Drives the home screen's pick flow with no real gallery. pick() clicks the button, takes the
 * chooser the activity started, checks that it wraps an ACTION_PICK intent, and feeds a chosen
 * result back. With the RealMediaDecode shadow the picked PNG is actually decoded, so its 30x20
 * size can be checked in Glob_Nature.bitmap.
 */
package com.syneno.photoeffects.bgerraseer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The home screen: a picked photo goes to the eraser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealMediaDecode.class)
public class StartActivityTest {

    private ShadowActivity pick(StartActivity home, int resultCode, Intent data) {
        home.findViewById(R.id.btn_pick).performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The chooser is also queued as a started activity; taking it off here leaves
        // getNextStartedActivity for whatever the result opens.
        shadow.getNextStartedActivity();
        // The chooser keeps the picker intent in EXTRA_INTENT, so the action is read from there.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.receiveResult(chooser, resultCode, data);
        return shadow;
    }

    @Test
    public void pickedPhotoReachesTheEraser() throws Exception {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        File file = new File(home.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared first, so the size checks can pass only if this pick wrote the field.
        Glob_Nature.bitmap = null;

        Intent next = pick(home, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file))).getNextStartedActivity();

        assertEquals(Erase_Nature.class.getName(), next.getComponent().getClassName());
        assertEquals(30, Glob_Nature.bitmap.getWidth());
        assertEquals(20, Glob_Nature.bitmap.getHeight());
    }

    @Test
    public void cancelledPickStartsNothing() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        Glob_Nature.bitmap = null;

        // RESULT_CANCELED with no data fails onActivityResult's check, so nothing starts and the
        // field stays null.
        assertNull(pick(home, Activity.RESULT_CANCELED, null).getNextStartedActivity());
        assertNull(Glob_Nature.bitmap);
    }
}
