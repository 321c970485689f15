/*
 * Shows a row of colour swatches, one per int in rainbow, each an icon tinted with that colour,
 * and marks the selected swatch with an indicator view. selected_pos starts at 0, so the first
 * swatch shows as selected before any tap. A tap stores the position, rebinds every row, and calls
 * the listener held in the static positionClicked3.
 */
package com.syneno.photoeffects.bgerraseer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photoeffects.bgerraseer.R;

public class RecycropAdapter extends RecyclerView.Adapter<RecycropAdapter.My2ViewHolder> {
    Context context;
    /**
     * Colour ints, one per swatch. The array length is the item count.
     */
    int[] rainbow;
    public int selected_pos = 0;
    /**
     * Static, so it is shared by all instances: whichever instance called setPositionClicked3 last
     * decides where every instance's taps are reported. It must be set before the first tap.
     */
    public static PositionClicked3 positionClicked3;
    private int type;

    public RecycropAdapter(Context context, int[] rainbow) {
        this.context = context;
        this.rainbow = rainbow;
    }

    @Override
    public My2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new My2ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layouteffects, parent, false));
    }

    @Override
    public void onBindViewHolder(final My2ViewHolder holder, final int position) {
        // ImageView.setColorFilter(int) uses SRC_ATOP, so the icon's opaque pixels take the swatch
        // colour and its transparent pixels stay clear.
        holder.imsingleffect.setColorFilter(rainbow[position]);
        holder.imsingleffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecycropAdapter.this.selected_pos = position;
                // notifyDataSetChanged rebinds every row, which hides the old indicator and shows
                // the new one.
                RecycropAdapter.this.notifyDataSetChanged();

                RecycropAdapter.positionClicked3.EffectsClick1(view, position);
            }
        });
        // Both branches are needed because holders are recycled. With selected_pos 3, row 3's
        // indicator is VISIBLE and every other row's is GONE.
        if (this.selected_pos == position) {
            holder.colorsel.setVisibility(View.VISIBLE);
        } else {
            holder.colorsel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.rainbow.length;
    }

    public void setPositionClicked3(PositionClicked3 positionClicked3) {
        RecycropAdapter.positionClicked3 = positionClicked3;
    }

    public interface PositionClicked3 {
        void EffectsClick1(View view, int position);
    }

    public class My2ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView colorsel;
        public ImageView imsingleffect;

        public My2ViewHolder(View itemView) {
            super(itemView);
            this.imsingleffect = itemView.findViewById(R.id.imsingleffect);
            this.colorsel = itemView.findViewById(R.id.colorselect);
        }
    }
}
