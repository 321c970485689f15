/*
 * Robolectric tests of the eraser screen. Each test puts a bitmap in Glob_Nature.bitmap, builds
 * Erase_Nature, picks a tool with its button, then touches chosen image pixels and checks the
 * alpha of getFinalBitmap. touch() inverts DrawingView_Nature's fit-and-centre mapping and adds
 * back the offset, so tests name image pixels rather than screen points. Undo and redo are awaited
 * through the dialog they show.
 */
package com.syneno.photoeffects.bgerraseer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The eraser screen, driven through its tool bar and touches on the cut layer. */
@RunWith(RobolectricTestRunner.class)
public class EraseNatureTest {
    private Erase_Nature erase;
    private DrawingView_Nature view;
    /**
     * The same bitmap object handed to the screen; sameAs checks against it show whether the final
     * image is back to the untouched photo.
     */
    private Bitmap photo;

    private void open(Bitmap image) {
        photo = image;
        Glob_Nature.bitmap = image;
        erase = Robolectric.buildActivity(Erase_Nature.class).setup().get();
        // Idling the main looper runs the work posted during startup before the test reads the
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        // Read straight from the activity's field; every touch in these tests goes to this view.
        view = erase.drawingView_cut1;
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private void click(int id) {
        erase.findViewById(id).performClick();
    }

    /** Undo and Redo run behind a dialog for about 500 ms. */
    private void clickAndWait(int id) throws InterruptedException {
        click(id);
        // Each real sleep gives the dialog's timed work time to pass, and idling after it delivers
        // whatever that work posted to the main thread.
        while (ShadowDialog.getLatestDialog().isShowing()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private float scale() {
        // The same fit factor as DrawingView_Nature.scale(): the smaller of the width and height
        // ratios, so the whole photo fits inside the view.
        return Math.min(view.getWidth() / (float) photo.getWidth(), view.getHeight() / (float) photo.getHeight());
    }

    /** Sends a touch whose edit point (the finger shifted up by the offset) is image pixel (x, y). */
    private boolean touch(int action, int x, int y) {
        float s = scale();
        // The fitted image is centred, so its edge sits at half the spare room, and +0.5 aims at
        // the pixel's centre so the view's cast to int lands on x. Example: a 400x800 view and a
        // 100x100 photo give s = 4 and an image top at 200, so y = 20 maps to 200 + 20.5 * 4 = 282
        // before the offset.
        float viewX = (view.getWidth() - photo.getWidth() * s) / 2 + (x + 0.5f) * s;
        // Adding the offset cancels the view's subtraction of it, so the edit point lands on (x,
        // y), not the finger.
        float viewY = (view.getHeight() - photo.getHeight() * s) / 2 + (y + 0.5f) * s + view.getOffset();
        // The return value is false when no touch listener or onTouchEvent takes the event, which
        // lets a test see whether the current tool accepted the touch.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, viewX, viewY, 0));
    }

    private void dab(int x, int y) {
        // A DOWN then an UP makes one filled circle for the brush or one flood fill for auto cut,
        // and either way one undo step.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private int alpha(int x, int y) {
        // getFinalBitmap is at the photo's own size, so (x, y) are image pixels.
        return Color.alpha(view.getFinalBitmap().getPixel(x, y));
    }

    /** Every pixel nearer than radius - 1 to (cx, cy) is clear, every one farther than radius + 1 is kept. */
    private void assertClearedDisc(Bitmap result, int cx, int cy, float radius) {
        for (int y = 0; y < result.getHeight(); y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                double d = Math.hypot(x - cx, y - cy);
                int a = Color.alpha(result.getPixel(x, y));
                // The band within one pixel of the edge is left unchecked, since rim pixels of the
                // drawn circle may fall either way.
                if (d < radius - 1) assertEquals("(" + x + "," + y + ")", 0, a);
                if (d > radius + 1) assertEquals("(" + x + "," + y + ")", 255, a);
            }
        }
    }

    @Test
    public void manualCutClearsTheBrushAtTheOffsetPointOnly() {
        open(solid(100, 100, Color.RED));
        click(R.id.iv_Manual_cut);
        // Manual cut is expected to set an offset of 200, so the finger sits 200 view pixels below
        // the pixel it erases.
        assertEquals(200, view.getOffset());

        dab(50, 20);

        // The brush radius of 28 is in view pixels; divided by the fit scale it becomes image
        // pixels, as in brush()'s radius / scale.
        assertClearedDisc(view.getFinalBitmap(), 50, 20, 28 / scale());
    }

    @Test
    public void manualStrokeClearsItsWholePath() {
        open(solid(100, 100, Color.RED));
        click(R.id.iv_Manual_cut);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 90, 10);
        touch(MotionEvent.ACTION_UP, 90, 10);

        // The MOVE draws a stroke from the DOWN point, so every sampled pixel between the two
        // touches clears, while a point 20 pixels below the line stays opaque.
        for (int x = 10; x <= 90; x += 5) assertEquals(0, alpha(x, 10));
        assertEquals(255, alpha(50, 30));
    }

    @Test
    public void autoCutClearsTheSimilarConnectedRegionAndKeepsOtherColours() {
        Bitmap image = solid(100, 40, Color.BLUE);
        for (int y = 0; y < 40; y++) {
            // The two reds differ by 15, 10 and 5 per channel, so the fill seeded at (10, 10),
            // which holds the first red, spreads across the left half; pure blue differs from it
            // by 200 in red and is kept.
            for (int x = 0; x < 50; x++) image.setPixel(x, y, (x + y) % 2 == 0 ? Color.rgb(200, 0, 0) : Color.rgb(215, 10, 5));
        }
        open(image);
        click(R.id.iv_Auto_cut);

        dab(10, 10);

        for (int x = 0; x < 100; x += 7) {
            // Columns step by 7, so 49 and 56 are both checked, one on each side of the boundary
            // at 50.
            for (int y = 0; y < 40; y += 3) assertEquals(x < 50 ? 0 : 255, alpha(x, y));
        }
    }

    @Test
    public void autoCutThresholdComesFromItsBarAndIsInclusive() {
        Bitmap image = solid(100, 10, Color.rgb(100, 100, 100));
        for (int y = 0; y < 10; y++) {
            for (int x = 40; x < 50; x++) image.setPixel(x, y, Color.rgb(115, 100, 100));
            // The band at x 40 to 49 is 15 above the grey in red only; the band at x 50 to 59 is
            // 16 above it in green only.
            for (int x = 50; x < 60; x++) image.setPixel(x, y, Color.rgb(100, 116, 100));
        }
        open(image);
        click(R.id.iv_Auto_cut);
        ((SeekBar) erase.findViewById(R.id.threshold_seekbar)).setProgress(5);

        // The assertions only hold if bar progress 5 gives a threshold of 15. The +15 band clears,
        // because a difference equal to the threshold passes the strict greater-than test, and the
        // +16 band stops the fill, so the grey past it at x 75 is never reached.
        dab(5, 5);

        assertEquals(0, alpha(0, 0));
        assertEquals(0, alpha(49, 9));
        assertEquals(255, alpha(50, 0));
        assertEquals(255, alpha(75, 5));
    }

    @Test
    public void radiusAndOffsetComeFromTheSeekBars() {
        open(solid(100, 100, Color.RED));
        click(R.id.iv_Manual_cut);
        ((SeekBar) erase.findViewById(R.id.radius_seekbar)).setProgress(6);
        SeekBar offsetBar = erase.findViewById(R.id.offset_seekbar);
        offsetBar.setProgress(100);
        // getOffset reads the value back, and touch() uses it too, so the later dab reaches (60,
        // 70) whatever offset progress 300 gives.
        assertEquals(-200, view.getOffset());
        offsetBar.setProgress(300);

        dab(60, 70);

        // Radius progress 6 is expected to give a brush radius of 16 view pixels, divided by the
        // fit scale as before.
        assertClearedDisc(view.getFinalBitmap(), 60, 70, 16 / scale());
    }

    @Test
    public void restoreBringsBackTheOriginalPixels() {
        open(solid(100, 100, Color.RED));
        click(R.id.iv_Manual_cut);
        dab(50, 20);
        click(R.id.iv_Restore_cut);

        dab(50, 20);

        // The restore dab uses the same spot and radius, so it covers the whole cut disc and the
        // image matches the photo exactly.
        assertTrue(view.getFinalBitmap().sameAs(photo));
    }

    @Test
    public void zoomEditsNothingAndRestoreTakesTheTouchesBack() {
        open(solid(100, 100, Color.RED));
        click(R.id.iv_Zoom);

        // Zoom is not one of the touch-edit modes, so onTouchEvent returns false and the image
        // stays untouched.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 50, 20));
        touch(MotionEvent.ACTION_UP, 50, 20);

        assertTrue(view.getFinalBitmap().sameAs(photo));
        // Zoom is expected to put a touch listener on main_rel, and switching to Restore is
        // expected to remove it.
        assertNotNull(shadowOf(erase.<View>findViewById(R.id.main_rel)).getOnTouchListener());
        click(R.id.iv_Restore_cut);
        assertNull(shadowOf(erase.<View>findViewById(R.id.main_rel)).getOnTouchListener());
    }

    @Test
    public void undoAndRedoStepThroughStrokes() throws InterruptedException {
        open(solid(100, 100, Color.RED));
        click(R.id.iv_Manual_cut);
        dab(50, 20);

        // clickAndWait returns only after the dialog closes, so the undo has taken effect before
        // the check.
        clickAndWait(R.id.iv_Undo);
        assertTrue(view.getFinalBitmap().sameAs(photo));
        clickAndWait(R.id.iv_Redo);
        assertEquals(0, alpha(50, 20));
    }

    @Test
    public void aNewChangeClearsRedoAndEmptyUndoChangesNothing() throws InterruptedException {
        open(solid(100, 100, Color.RED));
        click(R.id.iv_Manual_cut);
        dab(20, 20);
        clickAndWait(R.id.iv_Undo);
        // This dab calls saveChange, which empties the redo list, so the Redo below has nothing to
        // bring back.
        dab(80, 20);

        clickAndWait(R.id.iv_Redo);
        assertEquals(255, alpha(20, 20));
        assertEquals(0, alpha(80, 20));

        // The first undo takes back the second dab; the second finds the undo list empty and
        // changes nothing.
        clickAndWait(R.id.iv_Undo);
        clickAndWait(R.id.iv_Undo);
        assertTrue(view.getFinalBitmap().sameAs(photo));
    }

    @Test
    public void saveHandsTheCutImageToTheEditor() {
        open(solid(100, 100, Color.RED));
        click(R.id.iv_Manual_cut);
        dab(50, 20);

        click(R.id.iv_save);

        assertEquals("com.syneno.photoeffects.bgerraseer.activites.EditStickrsScreen",
                shadowOf(erase).getNextStartedActivity().getComponent().getClassName());
        // Save is expected to start EditStickrsScreen with the cut image in Glob_Nature.bitmap at
        // the photo's 100-pixel width; (50, 80) lies outside the disc and stays red.
        assertEquals(100, Glob_Nature.bitmap.getWidth());
        assertEquals(0, Color.alpha(Glob_Nature.bitmap.getPixel(50, 20)));
        assertEquals(Color.RED, Glob_Nature.bitmap.getPixel(50, 80));
    }

    @Test
    public void backFinishes() {
        open(solid(10, 10, Color.RED));
        click(R.id.iv_Back);
        // Back is only checked for finishing; no result or next screen is asserted.
        assertTrue(erase.isFinishing());
    }
}
