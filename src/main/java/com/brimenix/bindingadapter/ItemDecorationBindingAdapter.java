/*
 * Lets layouts add spacing to a RecyclerView through data-binding attributes, passing the spacing
 * value into a vertical or horizontal decoration.
 */
package com.brimenix.bindingadapter;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.utils.decoration.ItemOffsetDecoration;
import com.brimenix.utils.decoration.TopCategoriesItemDecoration;

public class ItemDecorationBindingAdapter {

    @BindingAdapter({"setItemDecorationVertical"})
    public static void itemDecorationVertical(RecyclerView view, int spacing) {

        // addItemDecoration appends, so each time this runs, another decoration with its own
        // offsets is added.
        view.addItemDecoration(new ItemOffsetDecoration(view.getContext(), spacing));
    }

    @BindingAdapter({"setItemDecorationHorizontal"})
    public static void itemDecorationHorizontal(RecyclerView view, int spacing) {

        view.addItemDecoration(new TopCategoriesItemDecoration(view.getContext(), spacing));

    }
}
