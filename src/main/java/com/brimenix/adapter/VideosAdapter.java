/*
 * Shows VideoModel items through data binding, inflating every row in one of two layouts picked by
 * the ViewType given to the constructor. The first setVideoList call inserts the whole list. Later
 * calls compare old and new lists with DiffUtil and send only the changes. Each binding gets the
 * shared VideoItemCallback when it is created and its video when it is bound.
 */
package com.brimenix.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.brimenix.callback.VideoItemCallback;
import com.brimenix.enums.ViewType;
import com.brimenix.model.VideoModel;
import com.brimenix.shaboxbuddy.R;
import com.brimenix.shaboxbuddy.databinding.RowVideoBinding;
import com.brimenix.shaboxbuddy.databinding.RowVideoHorizontalBinding;

import java.util.List;

/**
 * A list adapter that displays the videos, handles click events on its items.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder> {

    /**
     * Stays null until the first setVideoList call; getItemCount treats null as an empty list.
     */
    private List<? extends VideoModel> videoList;

    private VideoItemCallback videoItemCallback;

    /**
     * Set only in the constructor, so the layout chosen in onCreateViewHolder always matches the
     * cast in onBindViewHolder.
     */
    private ViewType viewType;

    public VideosAdapter(VideoItemCallback videoItemCallback, ViewType viewType) {
        this.videoItemCallback = videoItemCallback;
        this.viewType = viewType;
    }

    public void setVideoList(final List<? extends VideoModel> videoList) {
        // A null argument throws on size() here, and also in the diff callback later.
        if (this.videoList == null) {
            this.videoList = videoList;
            notifyItemRangeInserted(0, videoList.size());
        } else {
            // The diff reads this.videoList as the old list, so the field must be replaced only
            // after calculateDiff returns and before dispatchUpdatesTo runs.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return VideosAdapter.this.videoList.size();
                }

                @Override
                public int getNewListSize() {
                    return videoList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    VideoModel video = videoList.get(newItemPosition);
                    VideoModel old = VideosAdapter.this.videoList.get(oldItemPosition);
                    // Items with the same contentCode count as one item, which lets DiffUtil
                    // report a move instead of a remove plus an insert.
                    return old.contentCode.equals(video.contentCode);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    VideoModel video = videoList.get(newItemPosition);
                    VideoModel old = VideosAdapter.this.videoList.get(oldItemPosition);
                    // Only contentCode and imageUrl are compared, and the URL ignoring case, so
                    // "A.JPG" and "a.jpg" match and changes to any other field do not rebind the
                    // row.
                    return video.contentCode.equals(old.contentCode)
                            && video.imageUrl.equalsIgnoreCase(old.imageUrl);
                }
            });
            this.videoList = videoList;
            result.dispatchUpdatesTo(this);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.viewType.equals(ViewType.VARTICAL)) {
            RowVideoBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()),
                            R.layout.row_video, parent, false);

            binding.setCallback(videoItemCallback);
            return new VideoViewHolder(binding);
        } else {
            RowVideoHorizontalBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()),
                            R.layout.row_video_horizontal, parent, false);

            binding.setCallback(videoItemCallback);
            return new VideoViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        if (this.viewType.equals(ViewType.VARTICAL)) {
            RowVideoBinding rowVideoBinding = (RowVideoBinding) holder.binding;
            rowVideoBinding.setVideo(videoList.get(position));
            // Applies the new video to the views right away, so the row is correct before
            // RecyclerView measures and draws it.
            rowVideoBinding.executePendingBindings();
        } else {
            RowVideoHorizontalBinding rowVideoHorizontalBinding = (RowVideoHorizontalBinding) holder.binding;
            rowVideoHorizontalBinding.setVideo(videoList.get(position));
            rowVideoHorizontalBinding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;

        VideoViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
