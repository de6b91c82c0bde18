/*
 * Converts the dp spacing to pixels once, rounding to the nearest pixel; for example, 8 dp at
 * density 2.0 becomes 16 px. That offset is set on all four sides, so two neighbouring items end
 * up twice the offset apart.
 */
package com.brimenix.utils.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing, given in dp, on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public ItemOffsetDecoration(Context context, int spacingDp) {
        offset = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
