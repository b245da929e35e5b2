package heli.appzone.status.videostatus2020.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import heli.appzone.status.videostatus2020.CommonDataUtils.AdConfig;
import heli.appzone.status.videostatus2020.R;
import heli.appzone.status.videostatus2020.ads.NativeAdLoader;
import heli.appzone.status.videostatus2020.model.VideoItem;

import java.util.List;

/**
 * One adapter serves both rows: view type 0 shows a video and type 1 shows an ad, and both use
 * VideoViewHolder.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    String fileName;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public VideoListAdapter(Context context, List<VideoItem> videoList, String filePath) {
        this.context = context;
        this.videoList = videoList;
    }

    private Context context;
    private List<VideoItem> videoList;
    private OnItemClickListener listener;
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public ImageView thumbnailView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_description);
            thumbnailView = itemView.findViewById(R.id.imgThumbVideo);
            ProgressBar progressBar = itemView.findViewById(R.id.progress);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // An ad row opens no video.
            if (listener != null && getItemViewType() == 0)
                listener.onItemClick(view, toDataPosition(getAdapterPosition()));
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // These cases must match the values returned by getItemViewType.
        switch (viewType) {
            case 0:
                View view1 = inflater.inflate(R.layout.video_list_row, parent, false);
                return new VideoViewHolder(view1);
            case 1:
                View view2 = inflater.inflate(R.layout.list_item_admob, parent, false);
                return new AdViewHolder(view2);

        }
        return null;
    }


    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {

        // This also runs for ad rows. The mapped index stays inside the list; for example, ad
        // position 4 reads index 3.
        VideoItem currentVideo = videoList.get(toDataPosition(position));
        switch (holder.getItemViewType()) {
            case 0:
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Lobster_1.3.otf");
                holder.titleView.setTypeface(font);
        // Keeps the text after the last slash and drops the extension, so "/x/clip.mp4" gives
        // "clip". The extension is cut only when the first dot comes after index 0; otherwise the
        // whole name shows.
        String video_name = currentVideo.getPath().substring(currentVideo.getPath().lastIndexOf("/") + 1);
        fileName = video_name;
        if(video_name.indexOf(".")>0){
            fileName = video_name.substring(0, video_name.lastIndexOf("."));
        }

        holder.titleView.setText(fileName);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(videoList.get(toDataPosition(position)).getThumbUrl());

        requestBuilder
                .apply(new RequestOptions().placeholder(R.drawable.glide_placeholder)
                        .error(R.drawable.glide_error));

        requestBuilder.into(holder.thumbnailView);


                // These two listeners report the index in the video list, as a click elsewhere on
                // the row does.
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemClick(v, toDataPosition(position));
                    }
                });
                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemClick(v, toDataPosition(position));
                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        int i = 0;
        // Adds the ad slots that getItemViewType places before the videos: one after the first
        // four and one before every further three, only when there are more than four. For
        // example, 10 videos give 10 + 8/3 = 12 positions, 20 give 20 + 18/3 = 26, and 4 give 4.
        if (videoList.size() > 0 && videoList.size() > 4) {
            i = (videoList.size() - 2) / 3;
        }
        return videoList.size() + i;
    }

    // Maps an adapter position to an index in the video list, skipping the ad slots
    private int toDataPosition(int position) {
        // Position 5 gives 5 - 1 = 4, and position 11 gives 11 - 2 = 9. This must stay in step
        // with getItemCount and getItemViewType.
        return position - (position / 4);
    }


    @Override
    public int getItemViewType(int position) {

            // Every fourth position after the first one holds an ad
            if (position > 0 && position % 4 == 0) {
                return 1;
            }

        return 0;
    }

    /**
     * Extends VideoViewHolder so that onCreateViewHolder can return it as the adapter's one holder
     * type.
     */
    public class AdViewHolder extends VideoViewHolder {

        AdViewHolder(View view) {
            super(view);
            // An ad loads only when ads are enabled and the network equals "admob". Otherwise the
            // row stays as inflated.
            if (!AdConfig.enabled) return;

            if (AdConfig.adProvider.equals("admob")) {
                try {
                    NativeAdLayout facebook_native_lay = view.findViewById(R.id.facebook_native_lay);
                    new NativeAdLoader().loadAd(context, facebook_native_lay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

}
