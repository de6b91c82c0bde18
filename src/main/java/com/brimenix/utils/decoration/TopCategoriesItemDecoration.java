package com.brimenix.utils.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing, given in dp, between the items of a horizontal row and before the first one.
 */
public class TopCategoriesItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public TopCategoriesItemDecoration(Context context, int spacingDp) {
        spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets space on its right and only the first also on its left, so all gaps are
        // equal. For example, 4 dp at density 2 gives 8 px.
        outRect.right = spacing;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing;
        }
    }
}
