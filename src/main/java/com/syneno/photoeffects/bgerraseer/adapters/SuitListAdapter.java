/*
 * Shows bitmaps in a RecyclerView, one image per row, and reports taps to a
 * StickerItemClickLister. The list starts empty. add inserts at a given position, remove deletes a
 * given bitmap, and addData replaces the whole list, and each calls the matching notify method so
 * only the affected rows rebind. A flag passed to the constructor is stored alongside the list.
 */
package com.syneno.photoeffects.bgerraseer.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photoeffects.bgerraseer.R;

import java.util.ArrayList;

public class SuitListAdapter extends RecyclerView.Adapter<SuitListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Bitmap> mPersonList;
    private StickerItemClickLister clickListener;
    /**
     * Set once from the constructor argument.
     */
    boolean isbackground = false;

    public SuitListAdapter(Context mContext, boolean isbackground) {
        this.mContext = mContext;
        this.isbackground = isbackground;
        this.mPersonList = new ArrayList<>();
    }

    /**
     * position must lie in 0..size, or ArrayList throws IndexOutOfBoundsException before any
     * notify call is made.
     */
    public void add(int position, Bitmap bitmap) {
        mPersonList.add(position, bitmap);
        notifyItemInserted(position);
    }

    /**
     * Removes the first element equal to item. A bitmap not in the list gives index -1, and
     * remove(-1) throws IndexOutOfBoundsException.
     */
    public void remove(Bitmap item) {
        int position = mPersonList.indexOf(item);
        mPersonList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Copies the caller's bitmaps into the adapter's own list, so later changes to dataList do not
     * reach the adapter until addData is called again.
     */
    public void addData(ArrayList<Bitmap> dataList) {
        mPersonList.clear();
        mPersonList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params are resolved, but attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_suit_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Only the image is bound, and tv_menuName is left as the layout defines it.
        holder.iv_menuIcon.setImageBitmap(mPersonList.get(position));
        holder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so setClickListener must have been called
                // first. So is the row's position, as rows inserted or removed later shift it
                // without rebinding it.
                clickListener.onStickerListClick(view, holder.getAdapterPosition());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lin_root;
        ImageView iv_menuIcon;
        TextView tv_menuName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lin_root = itemView.findViewById(R.id.lin_root);
            iv_menuIcon = itemView.findViewById(R.id.iv_menuIcon);
            tv_menuName = itemView.findViewById(R.id.tv_menuName);

            // Tags the row view with itself.
            itemView.setTag(itemView);
        }


    }

    /**
     * Replaces any earlier listener. Because the tap handler reads this field at tap time, a
     * listener set after binding still receives taps.
     */
    public void setClickListener(StickerItemClickLister clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelected(int position) {
    }
}
