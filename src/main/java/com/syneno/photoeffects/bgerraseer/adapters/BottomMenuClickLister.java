/*
 * Callback through which a BottomMenuAdapter row tap reports the tapped view and its adapter
 * position.
 */
package com.syneno.photoeffects.bgerraseer.adapters;

import android.view.View;

public interface BottomMenuClickLister {
    void onBottomMenuClick(View view, int position);
}
