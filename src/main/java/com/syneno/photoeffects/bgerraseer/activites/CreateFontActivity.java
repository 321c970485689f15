/*
 * Builds a text sticker from one shared LetterSpacingTextView. The font and fill lists restyle
 * that view, and done() copies the view's paint and draws the trimmed text into a bitmap sized to
 * it. The result intent carries no data: the bitmap stays in a static field, so the caller must
 * read getBitmap() once it gets RESULT_OK. Back finishes without setting a result.
 */
package com.syneno.photoeffects.bgerraseer.activites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.adapters.ColorListAdapter;
import com.syneno.photoeffects.bgerraseer.adapters.FontListAdapter;
import com.syneno.photoeffects.bgerraseer.views.LetterSpacingTextView;

/**
 * The text-sticker screen: the user types text and picks a font (assets/fonts/) and a fill
 * (the bitmaps in assets/fill/). Done renders the text on a transparent bitmap, which the editor
 * reads back with getBitmap() after RESULT_OK.
 */
public class CreateFontActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and holds the last rendered sticker until the next
     * done() replaces it; it is null until done() first succeeds.
     */
    private static Bitmap bitmap;
    LetterSpacingTextView et_fontTxt;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_font);
        this.et_fontTxt = findViewById(R.id.et_fontTxt);

        RecyclerView recyclerFonts = findViewById(R.id.recycler_fonts);
        recyclerFonts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Font entries come from EditStickrsScreen.getAssetPaths and fill entries from
        // getAssetList; each adapter is handed the text view it restyles.
        recyclerFonts.setAdapter(new FontListAdapter(this, EditStickrsScreen.getAssetPaths(this, "fonts"), this.et_fontTxt));

        RecyclerView recyclerFills = findViewById(R.id.recycler_fills);
        recyclerFills.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerFills.setAdapter(new ColorListAdapter(this, EditStickrsScreen.getAssetList(this, "fill"), this.et_fontTxt));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                done();
            }
        });
    }

    private void done() {
        // Trimmed, so text made only of spaces counts as empty and leaves the screen open with a
        // toast.
        String text = this.et_fontTxt.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.enter_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // The view's paint carries the chosen typeface and the fill's shader.
        Paint paint = new Paint(this.et_fontTxt.getPaint());
        // The copy carries the view's typeface and shader, and using it leaves the view's own
        // paint untouched.
        paint.setColor(this.et_fontTxt.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the advance of the whole string, rounded up. The height spans ascent to
        // descent: an ascent of -20.3 and a descent of 5.1 give ceil(25.4) = 26 rows.
        int width = (int) Math.ceil(paint.measureText(text));
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The ascent is negative, so a baseline at -ascent puts the top of the tallest glyph on
        // row 0 and the descent on the last row; the rest of the new bitmap stays transparent.
        new Canvas(bitmap).drawText(text, 0.0f, -metrics.ascent, paint);
        // No data intent is attached; RESULT_OK only signals that getBitmap() now holds a fresh
        // sticker.
        setResult(RESULT_OK);
        finish();
    }
}
