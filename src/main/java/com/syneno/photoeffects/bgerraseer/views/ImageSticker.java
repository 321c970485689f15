/*
 * Builds a movable, resizable, rotatable image overlay for a RelativeLayout parent, inflating a
 * layout that holds the image plus a frame and seven control views that are shown or hidden
 * together. The constructor sizes the view from the bitmap's aspect ratio and gives each control
 * its own listener: dragging the body changes the left and top margins, the corner and one-axis
 * handles change width, height and margins, the rotate handle sets the view's rotation, and the
 * delete control removes the view from its parent. All touch listeners share the down, pivot and
 * start-size fields, so each gesture's ACTION_DOWN must reach the same handle before its
 * ACTION_MOVE events. Every editing path checks the frozen flag first.
 */
package com.syneno.photoeffects.bgerraseer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syneno.photoeffects.bgerraseer.AppController;
import com.syneno.photoeffects.bgerraseer.R;

public class ImageSticker extends RelativeLayout {

    public LayoutInflater mInflater;
    RelativeLayout.LayoutParams layoutParams;
    ImageView clipartView, deleteButton, rotateButton, scaleButton,
            frameImage;
    RelativeLayout hScaleHandle, v_scale, h_scale2, v_scale2;
    private final Animation zoomInScale;
    /**
     * Touch anchors written on ACTION_DOWN by whichever listener is active and read on its
     * following ACTION_MOVE events; what they hold differs by listener (finger offset from the
     * margins, raw or negated screen position, or the finger's vector from the centre).
     */
    int downX, downY, pivotX, pivotY;
    RelativeLayout parentLayout, stickerView;
    /**
     * Size and margins captured at ACTION_DOWN by the resize handles, so each move is measured
     * from the gesture's start rather than added up step by step; imgId is a counter added to the
     * view id by setImageId.
     */
    int imgId, startWidth, startHeight, startRightMargin, startBottomMargin, startLeftMargin,
            startTopMargin, imageViewId;
    /**
     * Rotation at the start of a rotate gesture; each move adds its angle to this value rather
     * than to the current rotation.
     */
    float startRotation;
    Bitmap tempBitmap;
    public int width, height;
    public OperationListener operationListener;
    Context context;


    /**
     * A null bitmap is accepted and leaves the square size.
     */
    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        stickerView = this;

        downY = 0;
        downX = 0;
        pivotY = 0;
        pivotX = 0;


        mInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.image_sticker, this, true);

        deleteButton = findViewById(R.id.del);
        rotateButton = findViewById(R.id.rotate);
        scaleButton = findViewById(R.id.sacle);

        frameImage = findViewById(R.id.image);


        hScaleHandle = findViewById(R.id.h_scale);
        v_scale = findViewById(R.id.v_scale);
        h_scale2 = findViewById(R.id.h_scale2);
        v_scale2 = findViewById(R.id.v_scale2);


        zoomInScale = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_in);
        // The side is the global width divided by 2.2 and truncated; a width of 1080 gives 490.
        int size = (int) (AppController.width / 2.2f);
        // With no bitmap the sticker is a square of that width.
        layoutParams = new RelativeLayout.LayoutParams(size, size);

        if (bitmap != null) {
            try {
                // Height keeps the bitmap's aspect ratio in integer arithmetic: an 800 by 600
                // bitmap at size 490 gives 600*490/800 = 367. A zero-width bitmap throws
                // ArithmeticException, which is caught, so the square params stay.
                layoutParams = new RelativeLayout.LayoutParams(size, bitmap.getHeight() * size / bitmap.getWidth());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        layoutParams.setMargins(0, 0, 0, 0);
        stickerView.setLayoutParams(layoutParams);
        clipartView = findViewById(R.id.clipart);

        // Both references start at the same bitmap; flips and changeBitmap later replace only
        // sourceBitmap, so getRootBitmap keeps returning the constructor's bitmap.
        sourceBitmap = bitmap;
        rootBitmap = bitmap;
        clipartView.setImageBitmap(bitmap);
        // The tag holds the last tint colour passed to setColor, starting at 0.
        clipartView.setTag(0);
        // The body gets the drag listener, and the delete control gets a click listener.
        setOnTouchListener(new onTouchMain());
        scaleButton.setOnTouchListener(new CornerScaleTouchListener());
        rotateButton.setOnTouchListener(new onTouchRotate());
        deleteButton.setOnClickListener(new onTouchDel());
        hScaleHandle.setOnTouchListener(new onTouchScal());
        v_scale.setOnTouchListener(new onTouchVScale());
        h_scale2.setOnTouchListener(new onTouchSacleH2());
        v_scale2.setOnTouchListener(new onTouchScaleV2());

    }

    boolean inTouch = false;
    /**
     * When true, touches are consumed without moving, resizing or rotating, and setFlip, both
     * flips and delete leave the sticker unchanged.
     */
    boolean frozen = false;
    Bitmap sourceBitmap;

    /**
     * Swaps only the displayed bitmap; the layout size is not recomputed from the new aspect
     * ratio.
     */
    public void changeBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        clipartView.setImageBitmap(bitmap);
        invalidate();
    }

    public Bitmap getMainBitmap() {
        return sourceBitmap;
    }

    private boolean flip;

    /**
     * Records the flag and, unless frozen, rebuilds sourceBitmap: mirrored across its vertical
     * axis when flip is true, or passed through an identity matrix when false, so a false call
     * leaves any earlier mirroring in place. Requires a RelativeLayout parent.
     */
    public void setFlip(boolean flip) {
        this.flip = flip;

        if (!frozen) {
            parentLayout = (RelativeLayout) getParent();
            // Runs the parent's click handler before the change, as flipHorizontally,
            // flipVertically and delete also do.
            parentLayout.performClick();
            Matrix matrix = new Matrix();
            if (this.flip) {
                matrix.preScale(-1.0f, 1.0f);
            }


            // createBitmap applies the matrix with filtering over the full bitmap; the result
            // replaces sourceBitmap, so the next flip starts from it.
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            clipartView.setImageBitmap(sourceBitmap);
            visiball();
            invalidate();

        }
    }

    public void setisIntouch(boolean isInTouch) {
        inTouch = isInTouch;
        invalidate();
    }

    public boolean getIsInTouch() {
        return inTouch;
    }

    private Bitmap rootBitmap;

    public Bitmap getRootBitmap() {
        return this.rootBitmap;
    }

    /**
     * Hides the frame and all seven controls while leaving the image visible; visiball shows the
     * same eight views again.
     */
    public void disableAll() {
        deleteButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        scaleButton.setVisibility(View.INVISIBLE);
        frameImage.setVisibility(View.INVISIBLE);
        hScaleHandle.setVisibility(View.INVISIBLE);
        v_scale.setVisibility(View.INVISIBLE);
        h_scale2.setVisibility(View.INVISIBLE);
        v_scale2.setVisibility(View.INVISIBLE);

    }

    public ImageView getImageView() {
        return this.clipartView;
    }

    public float getOpacity() {
        return this.clipartView.getAlpha();
    }

    /**
     * Alpha is set on the image view only, so the frame and controls keep their own opacity; View
     * alpha runs from 0 to 1.
     */
    public void setOpacity(float f) {
        this.clipartView.setAlpha(f);
    }

    /**
     * Clears tempBitmap, then triggers whatever long-click listener the host has set on this view.
     */
    public void resetImage() {
        this.tempBitmap = null;
        stickerView.performLongClick();
    }

    /**
     * Each output colour channel becomes 0.33 times the sum of the input red, green and blue plus
     * the matching channel of i, and alpha is kept; a pixel of (100,100,100) with a red of 50 in i
     * becomes (149,99,99). Requires the image view to hold a drawable.
     */
    public void setColor(int i) {
        this.clipartView.getDrawable().setColorFilter(null);
        this.clipartView.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, Color.red(i), 0.33f, 0.33f, 0.33f, 0.0f, Color.green(i), 0.33f, 0.33f, 0.33f, 0.0f, Color.blue(i), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        this.clipartView.setTag(i);
        stickerView.performLongClick();
    }

    public void setFreeze(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * The id is the view's id plus the counter, which then advances: for view id 5, the first call
     * gives 5 and the second gives 6.
     */
    public void setImageId() {
        imageViewId = stickerView.getId() + imgId;
        clipartView.setId(imageViewId);
        imgId++;
    }

    /**
     * Each call advances the counter, so repeated calls return different ids.
     */
    public int getImageID() {
        setImageId();
        return imageViewId;
    }

    public void setLocation() {
        parentLayout = (RelativeLayout) getParent();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();

        // Margins are random in [0, parent size minus 400), so the parent must be laid out first;
        // a parent smaller than 400 in a dimension gives a negative margin there.
        layoutParams.topMargin = (int) (Math.random() * (parentLayout.getHeight() - 400));
        layoutParams.leftMargin = (int) (Math.random() * (parentLayout.getWidth() - 400));
        stickerView.setLayoutParams(layoutParams);
    }

    public void visiball() {
        deleteButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(VISIBLE);
        scaleButton.setVisibility(View.VISIBLE);
        frameImage.setVisibility(View.VISIBLE);
        hScaleHandle.setVisibility(View.VISIBLE);
        h_scale2.setVisibility(View.VISIBLE);
        v_scale2.setVisibility(View.VISIBLE);
        v_scale.setVisibility(View.VISIBLE);

    }

    public boolean getFlip() {
        return this.flip;
    }

    /**
     * Toggles the flag even when frozen, but mirrors only when not frozen; each call mirrors the
     * current sourceBitmap again, so two calls bring back the starting orientation.
     */
    public void flipHorizontally() {
        if (!flip) {
            flip = true;
        } else {
            flip = false;
        }
        if (!frozen) {

            parentLayout = (RelativeLayout) getParent();
            parentLayout.performClick();

            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);

            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            clipartView.setImageBitmap(sourceBitmap);


            visiball();
            invalidate();
        }
    }




    /**
     * Mirrors top to bottom without touching the flip flag and without showing the controls,
     * unlike flipHorizontally.
     */
    public void flipVertically() {
        if (!frozen) {

            parentLayout = (RelativeLayout) getParent();
            parentLayout.performClick();

            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, -1.0f);

            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            clipartView.setImageBitmap(sourceBitmap);

            invalidate();
        }
    }

    /**
     * Removes this view from its RelativeLayout parent and only then notifies the listener; it
     * does the same work as the delete control's click handler.
     */
    public void delete() {
        if (!frozen) {

            parentLayout = (RelativeLayout) getParent();
            parentLayout.performClick();
            parentLayout.removeView(stickerView);
            if (operationListener != null) {
                operationListener.onDeleteClick();
            }
        }
    }


    /**
     * Drags the whole sticker by rewriting the left and top margins of the params made in the
     * constructor.
     */
    class onTouchMain implements OnTouchListener {
        /**
         * Receives only the ACTION_DOWN events passed in below; its listener returns false from
         * onDoubleTap.
         */
        final GestureDetector gestureDetector = new GestureDetector(context, new IgnoreDoubleTapListener());

        class IgnoreDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Controls are shown on every touch, before the frozen check, so even a frozen sticker
            // shows its frame when touched.
            visiball();
            if (frozen) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    stickerView.invalidate();
                    gestureDetector.onTouchEvent(event);
                    // Raises this view above its siblings so it draws and takes touches on top.
                    stickerView.bringToFront();
                    stickerView.performClick();
                    // Stores the finger's offset from the current margins, so each move keeps the
                    // same point of the sticker under the finger.
                    downX = (int) (event.getRawX() - layoutParams.leftMargin);
                    downY = (int) (event.getRawY() - layoutParams.topMargin);

                    break;

                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    parentLayout = (RelativeLayout) getParent();
                    int i = rawX - downX;
                    // A move is kept only while at least a third of the sticker stays inside the
                    // parent: for a 300-pixel sticker in a 1080-pixel parent the left margin must
                    // lie between -200 and 980, and each axis is checked on its own.
                    if (i > -(stickerView.getWidth() * 2 / 3) && i < parentLayout.getWidth() - (stickerView.getWidth() / 3)) {
                        layoutParams.leftMargin = rawX - downX;
                    }
                    i = rawY - downY;
                    if (i > -(stickerView.getHeight() * 2 / 3) && i < parentLayout.getHeight() - (stickerView.getHeight() / 3)) {
                        layoutParams.topMargin = rawY - downY;
                    }
                    // Very large negative far-side margins keep the right and bottom margins from
                    // limiting the view's size as it is dragged toward the parent's edges.
                    layoutParams.rightMargin = -9999999;
                    layoutParams.bottomMargin = -9999999;
                    stickerView.setLayoutParams(layoutParams);
                    break;

            }
            return true;
        }
    }


    /**
     * Resizes width and height together around the centre; the drag is projected onto the
     * sticker's rotated axes so it works at any rotation.
     */
    class CornerScaleTouchListener implements OnTouchListener {


        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (frozen) {
                return frozen;
            }

            int actionX = (int) event.getRawX();
            int actionY = (int) event.getRawY();
            // Reads the live params, so sizes set by other handles are the starting point.
            layoutParams = (RelativeLayout.LayoutParams) stickerView
                    .getLayoutParams();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    stickerView.invalidate();
                    downX = actionX;
                    downY = actionY;
                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;


                    break;

                case MotionEvent.ACTION_MOVE:

                    // Direction of the drag from the down point, in degrees from 0 to 360, with y
                    // growing downward as on screen.
                    float newAngle = (float) Math.toDegrees(Math.atan2(actionY - downY, actionX - downX));
                    if (newAngle < 0) {
                        newAngle += 360;
                    }

                    int xDif = actionX - downX;
                    int yDif = actionY - downY;
                    int yDifSquared = yDif * yDif;
                    // newHyp is the drag length projected on the sticker's x axis; newHyp2 then
                    // scales the length built from that projection and the vertical drag by the
                    // sine of the same angle. At rotation 0, a drag of (30,40) has length 50 at
                    // 53.13 degrees, so newHyp = 50*0.6 = 30 and newHyp2 = sqrt(900+1600)*0.8 =
                    // 40.
                    int newHyp = (int) (Math.sqrt(xDif * xDif + yDifSquared) * Math.cos(Math.toRadians(newAngle - stickerView.getRotation())));
                    int newHyp2 = (int) (Math.sqrt(newHyp * newHyp + yDifSquared) * Math.sin(Math.toRadians(newAngle - stickerView.getRotation())));

                    // Both sides grow by twice newHyp2, and the margins below move back by
                    // newHyp2, keeping the centre fixed: with newHyp2 = 40 a 300-wide sticker
                    // becomes 380 and its left margin drops by 40.
                    float growth = newHyp2 * 2;
                    int newWidth = (int) (startWidth + growth);
                    float newHeight = growth + startHeight;

                    // Each side is applied only if it stays above 140 pixels: from 300 by 200,
                    // newHyp2 = -100 gives 100 by 0, so neither side changes.
                    if (newWidth > 140) {
                        layoutParams.width = newWidth;
                        layoutParams.leftMargin = startLeftMargin - newHyp2;
                    }

                    if (newHeight > 140) {
                        layoutParams.height = (int) newHeight;
                        layoutParams.topMargin = startTopMargin - newHyp2;
                    }

                    stickerView.setLayoutParams(layoutParams);
                    // Fires the host's long-click listener after every resize step, as the other
                    // resize handles do.
                    stickerView.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Rotates the sticker around its centre by the angle the finger sweeps from its down point.
     */
    class onTouchRotate implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (frozen) {
                return frozen;
            }

            layoutParams = (RelativeLayout.LayoutParams) stickerView
                    .getLayoutParams();
            parentLayout = (RelativeLayout) getParent();
            int[] location = new int[2];
            parentLayout.getLocationOnScreen(location);
            // Positions are taken relative to the parent's top-left so they match the margins used
            // for the pivot.
            int actionX = (int) event.getRawX() - location[0];
            int actionY = (int) event.getRawY() - location[1];

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stickerView.invalidate();
                    startRotation = stickerView.getRotation();
                    // The pivot is the sticker's centre in parent coordinates; the down vector is
                    // stored with y flipped so up is positive.
                    pivotX = layoutParams.leftMargin + getWidth() / 2;
                    pivotY = layoutParams.topMargin + getHeight() / 2;
                    downX = actionX - pivotX;
                    downY = pivotY - actionY;
                    break;

                case MotionEvent.ACTION_MOVE:

                    // The angle is the down vector's angle minus the current one, so clockwise
                    // motion is positive: with the pivot at (500,500), a down at (600,500) is 0
                    // degrees and a move to (500,600) is -90, giving 90, and a start rotation of
                    // 30 becomes 120.
                    int angleN = (int) (Math
                            .toDegrees(Math.atan2(downY, downX)) - Math
                            .toDegrees(Math.atan2(pivotY - actionY, actionX
                                    - pivotX)));
                    if (angleN < 0) {
                        angleN += 360;
                    }
                    // Negative sweeps were shifted by 360 above, and the modulo keeps the sum
                    // below 360.
                    stickerView.setRotation((startRotation + angleN) % 360);
                    break;
            }

            return true;
        }

    }

    /**
     * Same removal and callback as delete(); a frozen sticker ignores the click.
     */
    class onTouchDel implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (!frozen) {


                parentLayout = (RelativeLayout) getParent();
                parentLayout.performClick();
                parentLayout.removeView(stickerView);
                if (operationListener != null) {
                    operationListener.onDeleteClick();
                }
            }
        }
    }

    /**
     * Changes width only: the left margin is untouched, so the left edge stays put and the right
     * edge follows the drag projected on the sticker's x axis.
     */
    class onTouchScal implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (frozen) {
                return frozen;
            }

            int actionX = (int) event.getRawX();
            int actionY = (int) event.getRawY();
            layoutParams = (RelativeLayout.LayoutParams) stickerView
                    .getLayoutParams();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    stickerView.invalidate();
                    downX = actionX;
                    downY = actionY;
                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;

                    break;

                case MotionEvent.ACTION_MOVE:

                    float newAngle = (float) Math.toDegrees(Math.atan2(actionY - downY, actionX - downX));
                    if (newAngle < 0) {
                        newAngle += 360;
                    }


                    int xDif = actionX - downX;
                    int yDif = actionY - downY;
                    int yDifSquared = yDif * yDif;


                    int newHyp = (int) (Math.sqrt(xDif * xDif + yDifSquared) * Math.cos(Math.toRadians(newAngle - stickerView.getRotation())));




                    // The guard tests startWidth plus twice the projection, while the width set is
                    // startWidth plus the projection once: from 300, a 50-pixel drag right at
                    // rotation 0 tests 400 and sets 350.
                    float newWidth = newHyp * 2 + startWidth;

                    if (newWidth > 140) {
                        layoutParams.width = (int) (newWidth - newHyp);
                    }

                    stickerView.setLayoutParams(layoutParams);
                    stickerView.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Changes height only, by the vertical term newHyp2, with the top margin untouched so the top
     * edge stays put.
     */
    class onTouchVScale implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (frozen) {
                return frozen;
            }

            int actionX = (int) event.getRawX();
            int actionY = (int) event.getRawY();
            layoutParams = (RelativeLayout.LayoutParams) stickerView
                    .getLayoutParams();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    stickerView.invalidate();
                    downX = actionX;
                    downY = actionY;
                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;

                    break;

                case MotionEvent.ACTION_MOVE:

                    float newAngle = (float) Math.toDegrees(Math.atan2(actionY - downY, actionX - downX));
                    if (newAngle < 0) {
                        newAngle += 360;
                    }


                    int xDif = actionX - downX;
                    int yDif = actionY - downY;
                    int yDifSquared = yDif * yDif;


                    int newHyp = (int) (Math.sqrt(xDif * xDif + yDifSquared) * Math.cos(Math.toRadians(newAngle - stickerView.getRotation())));


                    // Built as in the corner handle; a pure downward drag of 40 at rotation 0
                    // gives newHyp 0 and newHyp2 40, so the height grows by 40.
                    int newHyp2 = (int) (Math.sqrt(newHyp * newHyp + yDifSquared) * Math.sin(Math.toRadians(newAngle - stickerView.getRotation())));

                    float newHeight = newHyp2 * 2 + startHeight;

                    if (newHeight > 140) {
                        layoutParams.height = (int) (newHeight - newHyp2);
                    }

                    stickerView.setLayoutParams(layoutParams);
                    stickerView.performLongClick();
                    break;
            }
            return true;
        }
    }


    /**
     * Changes height from the opposite side: positions are negated, so dragging up gives a
     * positive difference, and the top margin moves with the growth so the bottom edge stays put.
     */
    class onTouchScaleV2 implements View.OnTouchListener {


        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (frozen) {
                return frozen;
            }

            // With negated positions, a 40-pixel drag up at rotation 0 gives xDif 0 and yDif 40,
            // an angle of 90, newHyp 0 and newHyp2 40.
            int actionX = -(int) event.getRawX();
            int actionY = -(int) event.getRawY();
            layoutParams = (RelativeLayout.LayoutParams) stickerView
                    .getLayoutParams();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    stickerView.invalidate();
                    downX = actionX;
                    downY = actionY;
                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;
                    break;

                case MotionEvent.ACTION_MOVE:

                    float newAngle = (float) Math.toDegrees(Math.atan2(actionY - downY, actionX - downX));
                    if (newAngle < 0) {
                        newAngle += 360;
                    }


                    int xDif = actionX - downX;
                    int yDif = actionY - downY;
                    int yDifSquared = yDif * yDif;


                    int newHyp = (int) (Math.sqrt(xDif * xDif + yDifSquared) * Math.cos(Math.toRadians(newAngle - stickerView.getRotation())));


                    int newHyp2 = (int) (Math.sqrt(newHyp * newHyp + yDifSquared) * Math.sin(Math.toRadians(newAngle - stickerView.getRotation())));


                    float newHeight = newHyp2 * 2 + startHeight;

                    if (newHeight > 140) {
                        layoutParams.height = (int) (newHeight - newHyp2);

                        // Moving the top margin up by the same 40 the height grew keeps the bottom
                        // edge in place; the bottom margin is reset to its start value.
                        layoutParams.topMargin = startTopMargin - newHyp2;
                        layoutParams.bottomMargin = startBottomMargin;
                    }

                    stickerView.setLayoutParams(layoutParams);
                    stickerView.performLongClick();


                    break;
            }
            return true;
        }
    }

    /**
     * Changes width from the left side: positions are negated, so dragging left gives a positive
     * difference and the left margin moves with the growth.
     */
    class onTouchSacleH2 implements View.OnTouchListener {


        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (frozen) {
                return frozen;
            }

            int actionX = -(int) event.getRawX();
            int actionY = -(int) event.getRawY();
            layoutParams = (RelativeLayout.LayoutParams) stickerView
                    .getLayoutParams();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    stickerView.invalidate();
                    downX = actionX;
                    downY = actionY;
                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;

                    break;

                case MotionEvent.ACTION_MOVE:

                    float newAngle = (float) Math.toDegrees(Math.atan2(actionY - downY, actionX - downX));
                    if (newAngle < 0) {
                        newAngle += 360;
                    }


                    int xDif = actionX - downX;
                    int yDif = actionY - downY;
                    int yDifSquared = yDif * yDif;


                    int newHyp = (int) (Math.sqrt(xDif * xDif + yDifSquared) * Math.cos(Math.toRadians(newAngle - stickerView.getRotation())));




                    float newWidth = newHyp * 2 + startWidth;


                    if (newWidth > 140) {
                        layoutParams.width = (int) (newWidth - newHyp);

                        // A 50-pixel drag left at rotation 0 gives newHyp 50: the width grows by
                        // 50 and the left margin drops by 50, so the right edge stays in place.
                        layoutParams.leftMargin = startLeftMargin - newHyp;
                        layoutParams.rightMargin = startRightMargin;
                    }


                    stickerView.setLayoutParams(layoutParams);
                    stickerView.performLongClick();
                    break;

            }
            return true;
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns the delete callback off.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Called after the sticker has been removed from its parent, by delete() or by the delete
     * control.
     */
    public interface OperationListener {
        void onDeleteClick();
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

}
