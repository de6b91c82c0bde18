/*
 * Shows a list of ServiceClass items as RecyclerView rows inflated from R.layout.row, each with a
 * Picasso-loaded image and the item's title. A tap on a row goes from the view holder to one
 * optional ItemClickListener with that row's adapter position. The list is stored by reference,
 * and getItemCount reads its current size directly.
 */
package com.brimenix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.brimenix.model.ServiceClass;
import com.brimenix.shaboxbuddy.R;

import java.util.List;

public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.MyViewHolder> {

    private Context mContext;
    private List<ServiceClass> serviceClassList;
    Typeface typeface;
    private ItemClickListener mClickListener;

    public ServiceItemAdapter(Context context, List<ServiceClass> serviceClassList) {
        this.mContext = context;
        this.serviceClassList = serviceClassList;
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/verdana.ttf");
    }

    @Override
    public ServiceItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceItemAdapter.MyViewHolder holder, int position) {
        // The position comes from RecyclerView and is assumed to be inside the list, so the list
        // must not shrink without the adapter being notified.
        ServiceClass serviceClass = serviceClassList.get(position);
        try {
            // Spaces are escaped so the name works as a URL, e.g. "my pic.png" becomes
            // "my%20pic.png"; a null image name throws here, the catch logs it, and the image view
            // keeps whatever it showed before.
            String imageUrl = serviceClass.getImageName().replaceAll(" ", "%20");
            // Both NO_CACHE policies make Picasso skip its memory and disk caches, so every bind
            // fetches the image again from the network.
            Picasso.with(mContext).load(imageUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.imgServiceItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.textViewBottomText.setText(serviceClass.getServiceTitle());
        // The zoom animation starts on every bind, so rows animate again each time they are
        // re-bound while scrolling.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
        holder.itemView.startAnimation(animation);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewBottomText;
        ImageView imgServiceItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgServiceItem = itemView.findViewById(R.id.imgServieItem);
            textViewBottomText = itemView.findViewById(R.id.textViewBottomText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or re-laid out, and the listener gets that value unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    @Override
    public int getItemCount() {
        return serviceClassList.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * May be called at any time; passing null turns tap handling off, because onClick checks for
     * null.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
