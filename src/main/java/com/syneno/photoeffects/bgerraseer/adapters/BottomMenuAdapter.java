/*
 * Feeds a RecyclerView of bottom-menu rows, each showing a MenuModel's icon and name, and keeps at
 * most one row highlighted. The list starts empty. add inserts into it and addData replaces it
 * wholesale, and each change calls the matching notify method so the RecyclerView rebinds. Binding
 * tints a row with the selected colour when its position equals setlectedID, and with the
 * unselected colour otherwise. A tap moves setlectedID, rebinds the old and new rows, and reports
 * the new position to the listener given to setClickListener, which must be set before the first
 * tap.
 */
package com.syneno.photoeffects.bgerraseer.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.model.MenuModel;

import java.util.ArrayList;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<MenuModel> mPersonList;
    private BottomMenuClickLister clickListener;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    /**
     * -1 means no row is highlighted. Any value that is not a current position leaves every row in
     * the unselected colour. The field is public, so a caller can preselect a row and then trigger
     * a rebind.
     */
    public int setlectedID = -1;

    public BottomMenuAdapter(Context mContext) {
        this.mContext = mContext;
        this.mPersonList = new ArrayList<>();
        mPref = mContext.getSharedPreferences("person", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * position must lie in 0..size, or ArrayList throws IndexOutOfBoundsException before any
     * notify call is made.
     */
    public void add(int position, MenuModel item) {
        mPersonList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes the first element equal to item. An item not in the list gives index -1, and
     * remove(-1) throws IndexOutOfBoundsException.
     */
    public void remove(MenuModel item) {
        int position = mPersonList.indexOf(item);
        mPersonList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Copies the caller's elements into the adapter's own list, so later changes to dataList do
     * not reach the adapter until addData is called again.
     */
    public void addData(ArrayList<MenuModel> dataList) {
        mPersonList.clear();
        mPersonList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params are resolved, but attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.iv_menuIcon.setImageResource(mPersonList.get(position).getMenuIcon());
        holder.tv_menuName.setText(mPersonList.get(position).getMenuName());

        // Both branches set colours because holders are recycled, and a tint left over from an
        // earlier row would otherwise remain. With setlectedID 2 and five rows, row 2 is drawn in
        // menu_selected_color and rows 0, 1, 3 and 4 in menu_unselected_color.
        if (setlectedID == position) {
            holder.iv_menuIcon.setColorFilter(mContext.getResources().getColor(R.color.menu_selected_color));
            holder.tv_menuName.setTextColor(mContext.getResources().getColor(R.color.menu_selected_color));
        } else {
            holder.iv_menuIcon.setColorFilter(mContext.getResources().getColor(R.color.menu_unselected_color));
            holder.tv_menuName.setTextColor(mContext.getResources().getColor(R.color.menu_unselected_color));
        }

        holder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebinds the old selection first so it returns to the unselected colour, then
                // rebinds the new one. The row's position is read at tap time, as rows inserted
                // or removed later shift it without rebinding it.
                if (setlectedID >= 0) {
                    notifyItemChanged(setlectedID);
                }
                setlectedID = holder.getAdapterPosition();
                notifyItemChanged(setlectedID);

                clickListener.onBottomMenuClick(view, setlectedID);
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

    public void setClickListener(BottomMenuClickLister clickListener) {
        this.clickListener = clickListener;
    }
}
