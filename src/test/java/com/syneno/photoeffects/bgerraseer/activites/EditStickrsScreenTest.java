/*
 * Robolectric tests of the sticker editor, its text-sticker screen and its save. open() fixes a
 * 320-pixel app width and a 40x30 green photo with one blue corner, then builds EditStickrsScreen.
 * Helpers tap rows by adapter position and read back what the image views show. Looper time is
 * advanced by hand, and settleUntil adds real sleeps where work finishes off the main thread.
 * Several tests read the editor's package-visible fields and adapters directly.
 */
package com.syneno.photoeffects.bgerraseer.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photoeffects.bgerraseer.AppController;
import com.syneno.photoeffects.bgerraseer.Glob_Nature;
import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.RealMediaDecode;
import com.syneno.photoeffects.bgerraseer.model.MenuModel;
import com.syneno.photoeffects.bgerraseer.views.ImageSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The sticker editor, its text-sticker screen and its save, driven through their menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealMediaDecode.class)
public class EditStickrsScreenTest {
    private EditStickrsScreen editor;

    @Before
    public void open() {
        // Stickers are sized from AppController.width, so fixing it at 320 makes their widths
        // predictable.
        AppController.width = 320;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // The lone blue pixel at (0, 0) is what the mirror test follows.
        photo.setPixel(0, 0, Color.BLUE);
        Glob_Nature.bitmap = photo;
        editor = Robolectric.buildActivity(EditStickrsScreen.class).setup().get();
        settle();
    }

    private static void settle() {
        // Runs main-looper tasks due within the next 100 ms of simulated time; it does not wait
        // for other threads.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Settles, giving background work (Glide, the save) real time, until done holds; 2 s at most. */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 10 ms give background threads about 2 s of real time. On timeout the loop
        // just stops, and the assertions that follow fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            settle();
        }
    }

    /** Clicks the view clickId (the row itself by default) of row position in the list listId. */
    private static void tap(Activity activity, int listId, int position, int... clickId) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        settle();
        // Scrolling and settling first lets the row be laid out; findViewHolderForAdapterPosition
        // finds only bound rows and would give null otherwise.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (clickId.length > 0 ? row.findViewById(clickId[0]) : row).performClick();
        settle();
    }

    private void menu(int position) {
        tap(editor, R.id.recycler_bottom_menu, position);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        settle();
    }

    private Bitmap shown(int id) {
        // Assumes the image view holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    private ArrayList<ImageSticker> stickers() {
        ArrayList<ImageSticker> found = new ArrayList<>();
        RelativeLayout root = editor.findViewById(R.id.mContentRootView);
        for (int i = 0; i < root.getChildCount(); i++) {
            // Only direct ImageSticker children of the content root count; its other children are
            // skipped.
            if (root.getChildAt(i) instanceof ImageSticker) found.add((ImageSticker) root.getChildAt(i));
        }
        return found;
    }

    private ImageSticker addCap() {
        // Position 2 is Caps, and row 0 of the sticker list adds the first cap, which is taken as
        // the last sticker found.
        menu(2);
        tap(editor, R.id.recycler_sticker_list, 0);
        return stickers().get(stickers().size() - 1);
    }

    private boolean shows(int id) {
        return editor.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void builtInBackgroundIsShownWhenTapped() {
        // assertSame checks for the exact bitmap object in the bg list, not just equal pixels.
        assertSame(editor.bg.get(0), shown(R.id.iv_background));
        menu(0);
        tap(editor, R.id.recycler_sticker_list, 1);
        assertSame(editor.bg.get(1), shown(R.id.iv_background));
    }

    @Test
    public void galleryPickBecomesTheBackgroundAndACancelChangesNothing() throws Exception {
        File file = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(editor);
        menu(1);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // A cancelled pick must leave background 0 in place.
        assertSame(editor.bg.get(0), shown(R.id.iv_background));

        menu(1);
        chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A width of 24 shows the decoded file is displayed, not a built-in background.
        assertEquals(24, shown(R.id.iv_background).getWidth());
    }

    @Test
    public void capsAndQuotesAddStickers() {
        // The new cap holds the very bitmap at index 0 of capsList.
        assertSame(editor.capsList.get(0), addCap().getMainBitmap());
        // Adding brings the content to the front: it stays above the menus.
        int[] content = new int[2], menu = new int[2];
        editor.findViewById(R.id.mContentRootView).getLocationOnScreen(content);
        editor.findViewById(R.id.lin_bottom_menu).getLocationOnScreen(menu);
        // Compares screen y positions: the content root must start higher than the bottom menu.
        assertTrue(content[1] < menu[1]);
        menu(3);
        // Position 3 is Quotes; row 1 adds the second quote, which becomes the second sticker.
        tap(editor, R.id.recycler_sticker_list, 1);
        assertEquals(2, stickers().size());
        assertSame(editor.textQuoteList.get(1), stickers().get(1).getMainBitmap());
        // A sticker with no bitmap still gets the sticker width.
        editor.addSticker1(null);
        // (int) (320 / 2.2f) truncates 145.45 to 145.
        assertEquals((int) (320 / 2.2f), stickers().get(2).getLayoutParams().width);
    }

    @Test
    public void rowsInsertedOrRemovedLaterKeepTapsOnTheRightRow() {
        MenuModel extra = new MenuModel(R.drawable.menu_text, "Extra");
        editor.menuListAdapter.add(0, extra);
        menu(3);
        // With a row inserted at the front, a tap on adapter position 3 is expected to record 3 as
        // both the selected id and the sticker type.
        assertEquals(3, editor.menuListAdapter.setlectedID);
        assertEquals(3, editor.stickerType);
        editor.menuListAdapter.remove(extra);
        // Removing the extra row brings the count back to the six entries from Constant.
        assertEquals(6, editor.menuListAdapter.getItemCount());

        menu(0);
        editor.suitListAdapter.add(0, editor.capsList.get(0));
        tap(editor, R.id.recycler_sticker_list, 1);
        // In the background list, with a cap inserted at 0, a tap on row 1 is expected to set
        // background_position to 1.
        assertEquals(1, editor.background_position);
        editor.suitListAdapter.remove(editor.capsList.get(0));
        assertEquals(editor.bg.size(), editor.suitListAdapter.getItemCount());
    }

    @Test
    public void mirrorFlipsTheMainImage() {
        menu(5);
        // Mirroring flips left to right, so the blue pixel moves from (0, 0) to (39, 0), the last
        // column of the 40-wide photo, and (0, 0) takes the green.
        assertEquals(Color.BLUE, shown(R.id.iv_police_img).getPixel(39, 0));
        assertEquals(Color.GREEN, shown(R.id.iv_police_img).getPixel(0, 0));
    }

    @Test
    public void textStickerIsRenderedInTheChosenFontAndFill() throws InterruptedException {
        CreateFontActivity font = Robolectric.buildActivity(CreateFontActivity.class).setup().get();
        font.et_fontTxt.setText("Hi");
        Typeface before = font.et_fontTxt.getTypeface();
        tap(font, R.id.recycler_fonts, 1);
        // Font row 1 must give the text view a different Typeface object from the one it started
        // with.
        assertNotSame(before, font.et_fontTxt.getTypeface());
        tap(font, R.id.recycler_fills, 0);
        ImageView swatch = font.<RecyclerView>findViewById(R.id.recycler_fills).getChildAt(0).findViewById(R.id.item_img);
        // The swatch loads asynchronously, so the test waits with real sleeps until a drawable
        // arrives.
        settleUntil(() -> swatch.getDrawable() != null);
        assertTrue(swatch.getWidth() > 20 && swatch.getHeight() > 20);
        // The first fill's corner is expected to be 0xFFFFC107, and that exact value is what the
        // rendered text is then counted for.
        assertEquals(0xFFFFC107, ((BitmapDrawable) swatch.getDrawable()).getBitmap().getPixel(0, 0));
        font.findViewById(R.id.btn_done).performClick();

        assertTrue(font.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(font).getResultCode());
        Bitmap text = CreateFontActivity.getBitmap();
        int fill = 0, clear = 0;
        for (int y = 0; y < text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                int pixel = text.getPixel(x, y);
                if (pixel == 0xFFFFC107) fill++;
                if (Color.alpha(pixel) == 0) clear++;
            }
        }
        // More than 20 pixels in the fill colour and more than 20 clear ones show the text was
        // drawn with the fill on a transparent background, neither a solid block nor a blank
        // bitmap.
        assertTrue(fill > 20 && clear > 20);

        menu(4);
        ShadowActivity shadow = shadowOf(editor);
        // Position 4 is Text, which opens CreateFontActivity for a result.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CreateFontActivity.class.getName(), request.getComponent().getClassName());
        shadow.receiveResult(request, Activity.RESULT_OK, null);
        // RESULT_OK with no data is enough: the editor is expected to take
        // CreateFontActivity.getBitmap(), the same object rendered above.
        assertSame(text, stickers().get(0).getMainBitmap());
    }

    @Test
    public void doneWithNoTextStaysAndBackReturnsNothing() {
        CreateFontActivity font = Robolectric.buildActivity(CreateFontActivity.class).setup().get();
        font.findViewById(R.id.btn_done).performClick();
        assertFalse(font.isFinishing());
        // Done with no text keeps the screen open and shows a toast.
        assertNotNull(ShadowToast.getLatestToast());

        font.findViewById(R.id.btn_back).performClick();
        assertTrue(font.isFinishing());
        // Back finishes without calling setResult, so the recorded code is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(font).getResultCode());
    }

    @Test
    public void editBarFlipsColoursAndFadesTheSticker() {
        ImageSticker sticker = addCap();
        // The unedited source; the flip and colour checks compare the edited main bitmap against
        // it.
        Bitmap root = sticker.getRootBitmap();
        sticker.performClick();
        assertTrue(shows(R.id.bottom_relative2_sixpacks));

        click(R.id.flip_sixpacks);
        // A horizontal flip sends column x to width - 1 - x, so column 10 lands at width - 11.
        assertEquals(root.getPixel(10, 50), sticker.getMainBitmap().getPixel(root.getWidth() - 11, 50));
        // This also requires column 2 of the source at row 50 to be clear.
        assertEquals(Color.TRANSPARENT, sticker.getMainBitmap().getPixel(root.getWidth() - 3, 50));
        assertTrue(shows(R.id.bottom_relative2_sixpacks));

        click(R.id.color_sixpacks);
        assertTrue(shows(R.id.pick_color_sixpacks));
        // Clicks the imsingleffect view inside row 1 of the colour list rather than the row
        // itself.
        tap(editor, R.id.pick_color_sixpacks, 1, R.id.imsingleffect);
        // MULTIPLY by #FF9800: each channel becomes source * colour / 255, and the flip is kept.
        int source = root.getPixel(10, 50);
        int pixel = sticker.getMainBitmap().getPixel(root.getWidth() - 11, 50);
        // The colour's red is 0xFF, so red stays the same within rounding; its green 0x98 = 152
        // scales green by 152/255; its blue of 0 zeroes blue.
        assertEquals(Color.red(source), Color.red(pixel), 1);
        assertEquals(Color.green(source) * 0x98 / 255f, Color.green(pixel), 1);
        assertEquals(0, Color.blue(pixel));

        click(R.id.opacity_sixpacks);
        assertTrue(shows(R.id.seekbar_opacity_radius1_sixpacks));
        ((SeekBar) editor.findViewById(R.id.opacity_seekbar_sixpacks)).setProgress(51);
        // 51 / 255 = 0.2, so opacity is expected to be the progress divided by 255.
        assertEquals(0.2f, sticker.getOpacity(), 0.001f);

        click(R.id.yes_sixpacks);
        // Yes closes the edit bar and keeps the sticker.
        assertFalse(shows(R.id.bottom_relative2_sixpacks));
        assertEquals(1, stickers().size());
    }

    @Test
    public void cancelAndTheDeleteHandleRemoveTheSticker() {
        addCap().performClick();
        click(R.id.no_sixpacks);
        // No removes the sticker being edited and also closes the bar.
        assertEquals(0, stickers().size());
        assertFalse(shows(R.id.bottom_relative2_sixpacks));

        // The del handle inside the sticker removes it directly, without the edit bar.
        addCap().findViewById(R.id.del).performClick();
        assertEquals(0, stickers().size());
    }

    @Test
    public void dragMovesAndTheRotateHandleTurnsTheSticker() {
        ImageSticker sticker = addCap();
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 70, 40, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 60, 0));
        settle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        // The drag from (70, 40) to (100, 60) moves the sticker by (30, 20), so from starting
        // margins of 0 the margins equal the finger's travel.
        assertEquals(30, params.leftMargin);
        assertEquals(20, params.topMargin);

        int[] parent = new int[2];
        editor.findViewById(R.id.mContentRootView).getLocationOnScreen(parent);
        // The pivot is the sticker's centre on screen: the root's location plus the margins plus
        // half the sticker's size.
        int pivotX = parent[0] + 30 + sticker.getWidth() / 2;
        int pivotY = parent[1] + 20 + sticker.getHeight() / 2;
        View rotate = sticker.findViewById(R.id.rotate);
        rotate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pivotX + 50, pivotY, 0));
        rotate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, pivotX, pivotY + 50, 0));
        // Moving the handle from 50 px right of the pivot to 50 px below it sweeps the angle from
        // 0 to 90 degrees, since y grows downward on screen.
        assertEquals(90f, sticker.getRotation(), 0.001f);
    }

    @Test
    public void saveWritesAPngAndOpensTheShareScreen() throws Exception {
        click(R.id.iv_save);
        ShadowActivity shadow = shadowOf(editor);
        // The save finishes off the main thread, so the test waits up to 2 s for the share intent.
        settleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(ShareViewActivity.class.getName(), share.getComponent().getClassName());
        // FinalImage holds the saved file's path; the file must sit in Background Eraser under
        // external storage, and its name must not contain a colon.
        File saved = new File(share.getStringExtra("FinalImage"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Background Eraser"), saved.getParentFile());
        assertFalse(saved.getName().contains(":"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(4, in.read(head));
        }
        // Bytes 1 to 3 of the PNG signature read as the ASCII letters PNG.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        // The saved image must be as wide as the content root, so the save captures that view at
        // its own size.
        assertEquals(editor.findViewById(R.id.mContentRootView).getWidth(), BitmapFactory.decodeStream(new FileInputStream(saved)).getWidth());
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNoShareScreen() throws Exception {
        // A file where the save folder belongs: the image can't be written.
        File folder = new File(Environment.getExternalStorageDirectory(), "Background Eraser");
        folder.getParentFile().mkdirs();
        // createNewFile returns false if anything already occupies the path, so the assert makes
        // sure the blocking file is really in place.
        assertTrue(folder.createNewFile());

        click(R.id.iv_save);
        settleUntil(() -> ShadowToast.getLatestToast() != null);
        // An extra 100 ms lets any share-screen start queued after the toast run before the check.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        // No share screen may open after a failed save.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
