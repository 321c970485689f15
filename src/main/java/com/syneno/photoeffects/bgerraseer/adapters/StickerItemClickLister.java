/*
 * Callback through which SuitListAdapter reports a tapped row's view and adapter position.
 */
package com.syneno.photoeffects.bgerraseer.adapters;

import android.view.View;

public interface StickerItemClickLister {
    void onStickerListClick(View view, int position);
}
