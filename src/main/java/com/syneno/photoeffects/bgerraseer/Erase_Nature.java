/*
 * Runs a background-erasing editor on the bitmap held in Glob_Nature.bitmap. Once main_rel is laid
 * out, ImportRunnable stacks two DrawingView_Nature layers in it: the image on top and a
 * green-tinted copy below. It also sets the starting seek bar values. Tool buttons switch the top
 * layer's mode, touch clearing, touch listener and visible seek bar panel, and the seek bars feed
 * offset, radius and threshold into that layer. Undo and redo run on the UI thread behind a short
 * modal dialog, and Save writes the top layer's final bitmap back to Glob_Nature.bitmap before
 * opening EditStickrsScreen. drawingView_cut1 exists only after ImportRunnable runs, and every
 * listener and tool case uses it.
 */
package com.syneno.photoeffects.bgerraseer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.myandroid.views.MultiTouchListener;
import com.syneno.photoeffects.bgerraseer.activites.EditStickrsScreen;

public class Erase_Nature extends Activity implements View.OnClickListener {
    /**
     * Top, editable layer: it gets the seek bar values, mode changes and undo/redo, and it
     * supplies the saved bitmap.
     */
    public DrawingView_Nature drawingView_cut1;
    /**
     * Green-tinted layer drawn beneath drawingView_cut1; the tool cases make it visible only in
     * Restore.
     */
    private DrawingView_Nature drawingView_cut2;
    public LinearLayout iv_Auto_cut;
    /**
     * Seek bar panels: Manual shows the offset panel, Auto shows the threshold panel, and
     * callvisibility hides both.
     */
    private LinearLayout lay_offset_seek;
    private LinearLayout lay_threshold_seek;
    ImageView iv_Back;
    ImageView iv_save;
    public LinearLayout iv_Zoom;
    public LinearLayout iv_Restore_cut;
    public LinearLayout iv_Manual_cut;
    ImageView iv_Redo;
    ImageView iv_Undo;
    /**
     * offset_seekbar (manual panel) and offset_seekbar1 (auto panel) share one listener, so both
     * drive the same offset on drawingView_cut1.
     */
    private SeekBar offset_seekbar;
    private SeekBar offset_seekbar1;
    private SeekBar radius_seekbar;
    private SeekBar threshold_seekbar;
    private RelativeLayout main_rel;
    private FrameLayout frameLayout;
    /**
     * Icon and label pairs for the four tools; callcolor_cut greys them all and each tool case
     * then highlights its own pair.
     */
    private ImageView image_restore_cut, image_zoom_cut, image_auto_cut, image_manual_cut;
    private TextView ttzoom, ttrestore, ttauto, tt_manual;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.erase_nature);

        iv_Back = findViewById(R.id.iv_Back);
        iv_Back.setOnClickListener(this);

        iv_save = findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);

        iv_Zoom = findViewById(R.id.iv_Zoom);
        iv_Zoom.setOnClickListener(this);

        iv_Restore_cut = findViewById(R.id.iv_Restore_cut);
        iv_Restore_cut.setOnClickListener(this);

        iv_Auto_cut = findViewById(R.id.iv_Auto_cut);
        iv_Auto_cut.setOnClickListener(this);

        iv_Manual_cut = findViewById(R.id.iv_Manual_cut);
        iv_Manual_cut.setOnClickListener(this);

        iv_Redo = findViewById(R.id.iv_Redo);
        iv_Redo.setOnClickListener(this);

        iv_Undo = findViewById(R.id.iv_Undo);
        iv_Undo.setOnClickListener(this);

        lay_offset_seek = findViewById(R.id.lay_offset_seek);
        radius_seekbar = findViewById(R.id.radius_seekbar);
        offset_seekbar = findViewById(R.id.offset_seekbar);

        lay_threshold_seek = findViewById(R.id.lay_threshold_seek);
        threshold_seekbar = findViewById(R.id.threshold_seekbar);

        offset_seekbar1 = findViewById(R.id.offset_seekbar1);

        // One shared instance, so whichever offset bar moves, the same mapping (progress - 300) is
        // applied.
        OffsetSeekBarListener offsetListener = new OffsetSeekBarListener();
        offset_seekbar1.setOnSeekBarChangeListener(offsetListener);
        offset_seekbar.setOnSeekBarChangeListener(offsetListener);

        main_rel = findViewById(R.id.main_rel);
        // Posting defers the import until main_rel has been attached and laid out, so the width
        // and height read from main_rel_parent are measured sizes rather than the zeros of an
        // unmeasured view.
        main_rel.post(new ImportRunnable());


        // These listeners are registered before the posted import runs, so the setProgress calls
        // inside importImageFromBitmap reach them and push their starting values into
        // drawingView_cut1.
        radius_seekbar.setOnSeekBarChangeListener(new RadiusSeekBarListener());
        threshold_seekbar.setOnSeekBarChangeListener(new ThresholdSeekBarListener());



        image_restore_cut=findViewById(R.id.image_restore_cut);
        ttrestore=findViewById(R.id.ttrestore);

        image_zoom_cut=findViewById(R.id.image_zoom);
        ttzoom=findViewById(R.id.ttzoom);

        image_auto_cut=findViewById(R.id.image_auto_cut);
        ttauto=findViewById(R.id.ttauto);

        image_manual_cut=findViewById(R.id.image_manual_cut);
        tt_manual=findViewById(R.id.tt_manual);

        frameLayout=findViewById(R.id.frameLayout);

        // Must follow the findViewById calls above, because it sets colours on every icon and
        // label.
        callcolor_cut();

    }

    class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {


        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Seek bar progress is shifted by 300 so the offset can be negative
            drawingView_cut1.setOffset(seekBar.getProgress() - 300);
            // Redraws at once so the new offset shows while the bar is being dragged.
            drawingView_cut1.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Runs on the UI thread through main_rel.post and loads whatever bitmap is in the shared field
     * at that moment.
     */
    class ImportRunnable implements Runnable {

        public void run() {
            importImageFromBitmap(Glob_Nature.bitmap);
        }
    }

    class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {

            // Radius is progress + 10, so the smallest radius is 10; the starting progress of 18
            // gives 18 + 10 = 28.
            drawingView_cut1.setRadius(seekBar.getProgress() + 10);
            drawingView_cut1.invalidate();
        }
    }

    class ThresholdSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Threshold is progress + 10; the starting progress of 20 gives 30.
            drawingView_cut1.setThreshold(seekBar.getProgress() + 10);
        }
    }

    /**
     * Builds both layers from one bitmap and swaps them into main_rel. drawingView_cut2 is added
     * first so drawingView_cut1, added later, draws on top of it.
     */
    public void importImageFromBitmap(Bitmap bitmap) {
        this.drawingView_cut1 = new DrawingView_Nature(this);
        // Second view shows the image under a green tint, used while restoring
        this.drawingView_cut2 = new DrawingView_Nature(this);
        this.drawingView_cut1.setImageBitmap(bitmap);
        this.drawingView_cut2.setImageBitmap(getGreenLayerBitmap(bitmap));
        drawingView_cut1.enableTouchClear(false);
        // Starts with touch clearing off and mode 0, the same settings the Zoom tool uses.
        drawingView_cut1.setMODE(0);
        drawingView_cut1.invalidate();
        // If this differs from the current progress, OffsetSeekBarListener sets the offset
        // to 500 - 300 = 200.
        offset_seekbar.setProgress(500);
        // As with the offset, these fire their listeners only when the value differs from the
        // bar's current progress.
        radius_seekbar.setProgress(18);
        threshold_seekbar.setProgress(20);
        RelativeLayout mainRelParent = findViewById(R.id.main_rel_parent);
        int width = mainRelParent.getWidth();
        int height = mainRelParent.getHeight();
        // Fixes main_rel_parent at its current measured size in pixels; it is applied below, after
        // the layers are added.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

        // Clearing children and resetting scale lets a repeat import replace the earlier layers
        // and drop any scale left on main_rel.
        main_rel.removeAllViews();
        main_rel.setScaleX(1.0f);
        main_rel.setScaleY(1.0f);
        main_rel.addView(drawingView_cut2);
        main_rel.addView(drawingView_cut1);
        mainRelParent.setLayoutParams(layoutParams);
        drawingView_cut2.setMODE(5);
        drawingView_cut2.enableTouchClear(false);
        drawingView_cut1.invalidate();
        // The green layer stays hidden until Restore shows it.
        drawingView_cut2.setVisibility(View.GONE);
    }

    /**
     * Returns a new bitmap of the same size and config. It copies the image and then fills the
     * whole canvas with green at alpha 90 of 255 (about 35%). With the paint's default source-over
     * blending, transparent areas of the source also end up translucent green.
     */
    public Bitmap getGreenLayerBitmap(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(90);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawPaint(paint);
        return createBitmap;
    }

    /**
     * Save is handled in the else branch; every other id goes through the switch, and unknown ids
     * do nothing.
     */
    public void onClick(View view) {

        // translateAnimation2 slides frameLayout up from 200 px below, and setFillAfter keeps it at
        // the end position.
        Animation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        int id = view.getId();
        if (id != R.id.iv_save) {
            switch (id) {
                case R.id.iv_Auto_cut:
                    // Resetting all highlights and panels first means only this tool's icon and
                    // panel end up active.
                    callcolor_cut();
                    callvisibility();
                    image_auto_cut.setColorFilter(getResources().getColor(R.color.menu_selected_color));
                    ttauto.setTextColor(getResources().getColor(R.color.menu_selected_color));
                    this.drawingView_cut2.setVisibility(View.GONE);
                    // Inverse of OffsetSeekBarListener (offset + 300), so the auto-cut bar opens
                    // at the current offset.
                    this.offset_seekbar1.setProgress(this.drawingView_cut1.getOffset() + 300);
                    this.lay_threshold_seek.setVisibility(View.VISIBLE);
                    translateAnimation2.setDuration(500);
                    translateAnimation2.setFillAfter(true);
                    this.frameLayout.startAnimation(translateAnimation2);
                    this.drawingView_cut1.enableTouchClear(true);
                    // Removes the MultiTouchListener that Zoom installs, so touches reach the
                    // drawing view for erasing instead of moving the container.
                    this.main_rel.setOnTouchListener(null);
                    this.drawingView_cut1.setMODE(2);
                    this.drawingView_cut1.invalidate();

                    break;
                case R.id.iv_Back:
                    callcolor_cut();
                    callvisibility();
                    this.drawingView_cut2.setVisibility(View.GONE);
                    // Leaves without copying the edited layer into Glob_Nature.bitmap, so only
                    // Save passes edits on.
                    finish();
                    break;
                case R.id.iv_Manual_cut:
                    callcolor_cut();
                    callvisibility();
                    image_manual_cut.setColorFilter(getResources().getColor(R.color.menu_selected_color));
                    tt_manual.setTextColor(getResources().getColor(R.color.menu_selected_color));
                    this.drawingView_cut2.setVisibility(View.GONE);
                    // The offset bar is synced to the current offset before the manual panel is
                    // shown below.
                    this.offset_seekbar.setProgress(this.drawingView_cut1.getOffset() + 300);
                    this.drawingView_cut1.enableTouchClear(true);
                    this.main_rel.setOnTouchListener(null);
                    this.drawingView_cut1.setMODE(1);
                    this.drawingView_cut1.invalidate();
                    this.lay_offset_seek.setVisibility(View.VISIBLE);
                    translateAnimation2.setDuration(500);
                    translateAnimation2.setFillAfter(true);
                    this.frameLayout.startAnimation(translateAnimation2);

                    break;
                case R.id.iv_Redo:
                    // The dialog cannot be cancelled. The worker thread posts the redo to the UI
                    // thread, then sleeps 500 ms so the dialog stays up for about half a second,
                    // then dismisses it.
                    final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                    redoDialog.setCancelable(false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // The change to the drawing view itself runs on the UI thread.
                                Erase_Nature.this.runOnUiThread(new RedoRunnable());
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            redoDialog.dismiss();
                        }

                        class RedoRunnable implements Runnable {
                            public void run() {
                                Erase_Nature.this.drawingView_cut1.redoChange();
                            }
                        }
                    }).start();
                    break;
                case R.id.iv_Restore_cut:
                    callcolor_cut();
                    callvisibility();
                    // The bar is synced here, but its panel stays hidden for this tool.
                    image_restore_cut.setVisibility(View.VISIBLE);
                    image_restore_cut.setColorFilter(getResources().getColor(R.color.menu_selected_color));
                    ttrestore.setTextColor(getResources().getColor(R.color.menu_selected_color));
                    // Shows the green layer under drawingView_cut1 while restoring.
                    this.drawingView_cut2.setVisibility(View.VISIBLE);
                    this.offset_seekbar.setProgress(this.drawingView_cut1.getOffset() + 300);
                    this.lay_offset_seek.setVisibility(View.GONE);
                    translateAnimation2.setDuration(500);
                    translateAnimation2.setFillAfter(true);
                    this.frameLayout.startAnimation(translateAnimation2);

                    this.drawingView_cut1.enableTouchClear(true);
                    this.main_rel.setOnTouchListener(null);
                    // Mode 4 is set on the top layer only; drawingView_cut2 keeps the mode 5 set
                    // during import.
                    this.drawingView_cut1.setMODE(4);
                    this.drawingView_cut1.invalidate();
                    break;
                case R.id.iv_Undo:
                    // Same pattern as redo: a non-cancellable dialog, undo posted to the UI
                    // thread, a 500 ms sleep, then dismiss.
                    final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                    undoDialog.setCancelable(false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Erase_Nature.this.runOnUiThread(new UndoRunnable());
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            undoDialog.dismiss();
                        }

                        class UndoRunnable implements Runnable {
                            public void run() {
                                Erase_Nature.this.drawingView_cut1.undoChange();
                            }
                        }
                    }).start();
                    break;
                case R.id.iv_Zoom:
                    callcolor_cut();
                    callvisibility();
                    image_zoom_cut.setColorFilter(getResources().getColor(R.color.menu_selected_color));
                    ttzoom.setTextColor(getResources().getColor(R.color.menu_selected_color));
                    this.drawingView_cut2.setVisibility(View.GONE);
                    this.drawingView_cut1.enableTouchClear(false);
                    // Zoom turns erasing off and puts MultiTouchListener on main_rel, so gestures
                    // act on the container that holds both layers.
                    this.main_rel.setOnTouchListener(new MultiTouchListener());
                    this.drawingView_cut1.setMODE(0);
                    this.drawingView_cut1.invalidate();
                    break;
                default:
                    break;
            }
        } else {
            callcolor_cut();
            callvisibility();
            // Overwrites the same static field this screen imported from. This activity is not
            // finished, so returning from EditStickrsScreen lands back here.
            Glob_Nature.bitmap = this.drawingView_cut1.getFinalBitmap();
            this.drawingView_cut2.setVisibility(View.GONE);
            startActivity(new Intent(getApplicationContext(), EditStickrsScreen.class));

        }
    }

    /**
     * Hides both seek bar panels; the Auto and Manual cases then reveal theirs.
     */
    private void callvisibility() {
        this.lay_offset_seek.setVisibility(View.GONE);
        this.lay_threshold_seek.setVisibility(View.GONE);
    }

    /**
     * Greys all four tool icons and labels with menu_unselected_color.
     */
    private void callcolor_cut() {
        image_manual_cut.setColorFilter(getResources().getColor(R.color.menu_unselected_color));
        tt_manual.setTextColor(getResources().getColor(R.color.menu_unselected_color));
        image_auto_cut.setColorFilter(getResources().getColor(R.color.menu_unselected_color));
        ttauto.setTextColor(getResources().getColor(R.color.menu_unselected_color));
        image_restore_cut.setColorFilter(getResources().getColor(R.color.menu_unselected_color));
        ttrestore.setTextColor(getResources().getColor(R.color.menu_unselected_color));
        image_zoom_cut.setColorFilter(getResources().getColor(R.color.menu_unselected_color));
        ttzoom.setTextColor(getResources().getColor(R.color.menu_unselected_color));
    }
}
