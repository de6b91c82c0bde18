/*
 * Loads a remote image into an ImageView with Glide when a layout binds imageUrl, showing the
 * placeholder drawable while loading and the error drawable on failure, center-cropped and at high
 * priority.
 */
package com.brimenix.bindingadapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class ImageBindingAdapter {

    /**
     * With the default requireAll, data binding calls this only on views that set all three
     * attributes.
     */
    @BindingAdapter({"imageUrl", "placeholder", "errorDrawable"})
    public static void loadImage(ImageView imageView, String imageUrl,
                                 Drawable placeholder, Drawable error) {
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(placeholder).error(error)
                .transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.HIGH);

        Glide.with(imageView.getContext()).load(imageUrl).apply(requestOptions).into(imageView);
    }
}
