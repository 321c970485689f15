/*
 * Lists font asset paths. Each row draws the word "Preview" in its font, and tapping the row
 * applies that font to the given LetterSpacingTextView. A Typeface is built from assets on every
 * bind and again on every tap, so nothing is cached between rows.
 */
package com.syneno.photoeffects.bgerraseer.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.views.LetterSpacingTextView;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.SubAdapter> {
    private Context context;
    private ArrayList<String> fontList;
    private LetterSpacingTextView et_fontTxt;
    /**
     * Points at the preview text of the row bound most recently, and is reassigned on each bind.
     */
    private TextView item_fontTxt;

    public FontListAdapter(Context context, ArrayList<String> fontList, LetterSpacingTextView et_fontTxt) {
        this.context = context;
        this.fontList = fontList;
        this.et_fontTxt = et_fontTxt;
    }

    @Override
    public SubAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubAdapter(LayoutInflater.from(context).inflate(R.layout.item_fontview, null));
    }

    @Override
    public void onBindViewHolder(SubAdapter holder, final int position) {
        item_fontTxt = holder.itemView.findViewById(R.id.item_fontTxt);
        // Each entry is a path relative to the assets folder. If no asset exists at that path,
        // createFromAsset throws a RuntimeException while the row binds.
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontList.get(position));

        item_fontTxt.setText("Preview");
        item_fontTxt.setTypeface(font);
        item_fontTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a new Typeface from the same asset path instead of reusing the one
                // created during binding.
                et_fontTxt.setTypeface(Typeface.createFromAsset(context.getAssets(), fontList.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public class SubAdapter extends RecyclerView.ViewHolder {
        public SubAdapter(View itemView) {
            super(itemView);
        }
    }
}
