/*
 * Robolectric tests of ShareViewActivity. Before each test, an 8x8 image is written to the
 * "Background Eraser" folder in external storage, and the activity is started with that file's
 * path as the "FinalImage" extra. Each test then clicks one view and checks the intent the
 * activity started, or that the activity is finishing.
 */
package com.syneno.photoeffects.bgerraseer.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The share screen over a file saved where the editor saves. */
@RunWith(RobolectricTestRunner.class)
public class ShareViewActivityTest {
    private ShareViewActivity share;

    @Before
    public void open() throws Exception {
        // The expected content URI in the share test ends in this file name, so the folder and
        // name here must match it.
        File dir = new File(Environment.getExternalStorageDirectory(), "Background Eraser");
        dir.mkdirs();
        File saved = new File(dir, "saved.jpeg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareViewActivity.class)
                .putExtra("FinalImage", saved.getAbsolutePath());
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        share = Robolectric.buildActivity(ShareViewActivity.class, intent).setup().get();
    }

    @Test
    public void eachShareButtonSendsTheFileToItsApp() {
        // Each row pairs a button id with the package its send intent must target; null for the
        // more button means no package is set.
        Object[][] buttons = {{R.id.iv_whatsapp, "com.whatsapp"}, {R.id.iv_facebook, "com.facebook.katana"},
                {R.id.iv_inastagram, "com.instagram.android"}, {R.id.iv_more, null}};
        for (Object[] button : buttons) {
            share.findViewById((Integer) button[0]).performClick();
            // This takes the oldest started intent off the queue, so each loop pass sees the
            // intent from its own click.
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(button[1], send.getPackage());
            assertEquals(Uri.parse("content://com.syneno.photoeffects.bgerraseer.provider/saved/saved.jpeg"),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void homeClearsTheTaskToTheHomeScreen() {
        share.findViewById(R.id.homeClick).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps only these two bits, so both must be set while other flags may also be
        // present.
        assertEquals(flags, home.getFlags() & flags);
        assertTrue(share.isFinishing());
    }

    @Test
    public void backFinishes() {
        share.findViewById(R.id.iv_back).performClick();
        assertTrue(share.isFinishing());
    }
}
