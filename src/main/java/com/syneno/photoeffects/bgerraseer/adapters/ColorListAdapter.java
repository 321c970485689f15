/*
 * Shows a strip of bitmap swatches and, on a tap, paints the text of the given
 * LetterSpacingTextView with the chosen bitmap tiled as a shader. The bitmap list is the one
 * passed to the constructor, held by reference, so callers that change it must notify the adapter
 * themselves. Each row's image is loaded with Glide from the in-memory bitmap.
 */
package com.syneno.photoeffects.bgerraseer.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.views.LetterSpacingTextView;

import java.util.ArrayList;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.SubAdapter> {
    private Context context;
    private ArrayList<Bitmap> colorList;
    /**
     * These fields hold the views of whichever row was bound last. Each bind reassigns them before
     * using them.
     */
    ImageView item_img;
    LinearLayout lin_colorview;
    LetterSpacingTextView letterSpacingTextView;

    public ColorListAdapter(Context context, ArrayList<Bitmap> colorList, LetterSpacingTextView letterSpacingTextView) {
        this.context = context;
        this.colorList = colorList;
        this.letterSpacingTextView = letterSpacingTextView;
    }

    @Override
    public SubAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout_ attributes from the XML are not
        // applied and RecyclerView gives the row default layout params.
        return new SubAdapter(LayoutInflater.from(context).inflate(R.layout.item_color_view, null));
    }

    @Override
    public void onBindViewHolder(SubAdapter holder, final int position) {
        lin_colorview = holder.itemView.findViewById(R.id.lin_colorview);
        item_img = holder.itemView.findViewById(R.id.item_img);

        // The source bitmaps are already in memory, so DiskCacheStrategy.NONE keeps Glide from
        // writing them to its disk cache.
        Glide.with(context).load(colorList.get(position)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(item_img);

        lin_colorview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap mBitmap = colorList.get(position);
                // REPEAT on both axes tiles the swatch across the whole text, so a swatch smaller
                // than the text still fills every glyph.
                BitmapShader mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                letterSpacingTextView.getPaint().setShader(mBitmapShader);
                // Changing the Paint's shader directly does not schedule a redraw, so invalidate
                // is needed for the new fill to appear.
                letterSpacingTextView.invalidate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public class SubAdapter extends RecyclerView.ViewHolder {
        public SubAdapter(View itemView) {
            super(itemView);
        }
    }
}
