package com.syneno.photoeffects.bgerraseer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser layer. The whole image is fitted into the view, and touches are mapped to image
 * pixels. While touch clearing is enabled, the edit point is the finger shifted up by the offset
 * and a ring shows it. MODE 0 (zoom) and 5 (the green layer) only show the image; 1 erases with a
 * round brush of the set radius (view pixels), 2 erases the connected pixels whose colour lies
 * within the threshold of the touched one, 4 brings back the original pixels with the brush.
 * Each stroke or auto touch is one change for undoChange and redoChange.
 */
public class DrawingView_Nature extends View {
    private static final PorterDuffXfermode CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private static final PorterDuffXfermode SRC = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private BitmapShader original;
    private Bitmap image;
    private Canvas imageCanvas;
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();
    private final Paint brush = new Paint();
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchClear;
    private boolean touching;
    private int MODE;
    private int offset;
    private int radius = 28;
    private int threshold = 30;
    private float pointX, pointY, lastX, lastY;

    public DrawingView_Nature(Context context) {
        super(context);
        // Hard brush edges: a restore stroke over a cut one brings back whole pixels.
        brush.setAntiAlias(false);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3.0f);
        ring.setColor(Color.RED);
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = new BitmapShader(bitmap.copy(Bitmap.Config.ARGB_8888, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        imageCanvas = new Canvas(image);
        undoList.clear();
        redoList.clear();
        invalidate();
    }

    public void enableTouchClear(boolean enable) {
        touchClear = enable;
    }

    public void setMODE(int mode) {
        MODE = mode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undoChange() {
        step(undoList, redoList);
    }

    public void redoChange() {
        step(redoList, undoList);
    }

    /** The edited image at the original's size, erased pixels transparent. */
    public Bitmap getFinalBitmap() {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        to.add(image);
        image = from.remove(from.size() - 1);
        imageCanvas = new Canvas(image);
        invalidate();
    }

    /** Keeps the pixels before a change for undo; a new change drops what redo could bring back. */
    private void saveChange() {
        undoList.add(image.copy(Bitmap.Config.ARGB_8888, true));
        redoList.clear();
    }

    private float scale() {
        return Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        float scale = scale();
        canvas.save();
        canvas.translate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(image, 0.0f, 0.0f, null);
        canvas.restore();
        if (touching) {
            canvas.drawCircle(pointX, pointY, MODE == 2 ? 6 : radius, ring);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchClear || image == null || (MODE != 1 && MODE != 2 && MODE != 4)) {
            return false;
        }
        float scale = scale();
        pointX = event.getX();
        pointY = event.getY() - offset;
        float x = (pointX - (getWidth() - image.getWidth() * scale) / 2) / scale;
        float y = (pointY - (getHeight() - image.getHeight() * scale) / 2) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (MODE == 2) {
                    autoCut((int) x, (int) y);
                } else {
                    saveChange();
                    brush(x, y, x, y, scale);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching && MODE != 2) {
                    brush(lastX, lastY, x, y, scale);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Erases (MODE 1) or restores (MODE 4) along the segment, with round ends. */
    private void brush(float x0, float y0, float x1, float y1, float scale) {
        if (MODE == 4) {
            brush.setXfermode(SRC);
            brush.setShader(original);
        } else {
            brush.setXfermode(CLEAR);
            brush.setShader(null);
        }
        if (x0 == x1 && y0 == y1) {
            brush.setStyle(Paint.Style.FILL);
            imageCanvas.drawCircle(x1, y1, radius / scale, brush);
        } else {
            brush.setStyle(Paint.Style.STROKE);
            brush.setStrokeWidth(2 * radius / scale);
            imageCanvas.drawLine(x0, y0, x1, y1, brush);
        }
    }

    /** Clears the 4-connected pixels whose red, green and blue each lie within the threshold of (x, y)'s. */
    private void autoCut(int x, int y) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        if (Color.alpha(seed) == 0) {
            return;
        }
        saveChange();
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int p = stack[--top];
            int c = pixels[p];
            if (Color.alpha(c) == 0 || Math.abs(Color.red(c) - Color.red(seed)) > threshold
                    || Math.abs(Color.green(c) - Color.green(seed)) > threshold
                    || Math.abs(Color.blue(c) - Color.blue(seed)) > threshold) {
                continue;
            }
            pixels[p] = Color.TRANSPARENT;
            int px = p % w;
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, p - w, p + w < w * h ? p + w : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n]) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        image.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
