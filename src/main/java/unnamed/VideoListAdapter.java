/*
 * Binds VideoEntry items to rows of the adapter_video_lis layout, which DownloadedAdapter also
 * inflates. Each bind builds a thumbnail URL from the entry's videoId and loads it into the row.
 * The play icon and the coming-soon label then switch to match whether the load succeeded. The
 * title is set in an asset font, and the row scales in over a random duration. A tap on the row's
 * root reaches listener with the row's position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanlavex.dancefor.kids.wedding.bablidance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class VideoListAdapter extends RecyclerView.Adapter {

    final String tag = "Video_Lis_Adapter";
    public Context context;
    public ArrayList<VideoEntry> videos;
    public VideoItemClickListener listener;
    /**
     * Placed between "/tik" and the videoId when each thumbnail URL is built.
     */
    String downloadDir = "_download/";

    public VideoListAdapter(final Context context, final ArrayList<VideoEntry> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public final int getItemCount() {
        return videos.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final VideoListViewHolder holder = (VideoListViewHolder) viewHolder;

        // The lucky array is read and parsed again on every bind.
        String[] colorArray = context.getResources().getStringArray(R.array.lucky);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < colorArray.length; i++) {
            // Each entry must be a string Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB", or it throws IllegalArgumentException.
            colors.add(Color.parseColor(colorArray[i]));
        }
        // With an empty lucky array, nextInt(0) throws IllegalArgumentException, so the array
        // needs at least one entry.
        colors.get(new Random().nextInt(colors.size()));

        // downloadDir has no leading slash, so it joins to "/tik_download/". For videoId "42" the
        // path ends "/tik_download/42" followed by ApiConfig.suffix.
        String vUrl = "http://hiks" + ApiConfig.host + "/tik" + downloadDir + videos.get(position).videoId + ApiConfig.suffix;

        RequestManagerProvider.with(context)
                .load(vUrl)
                .prepare().apply(RequestOptionsFactory.create())
                .crop().transition(Transitions.DEFAULT)
                .skipMemoryCache(false)
                .listener(new ImageLoadListener<Drawable>() {
                    @Override
                    public final boolean onLoadFailed() {
                        // Both callbacks set the icon and the label, so a recycled row does not
                        // keep the other outcome's state.
                        holder.playButton.setImageResource(R.drawable.ic_sad);
                        holder.comingSoon.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady() {
                        holder.playButton.setImageResource(R.drawable.ic_play_button);
                        holder.comingSoon.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.thumb);

        holder.content.setText(videos.get(position).title);
        // The font is created from assets on every bind, and the call throws if the asset is
        // missing.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "DroidSans.ttf");
        holder.content.setTypeface(font);

        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // nextInt(501) gives 0 to 500 ms; at 0 the row appears at full size at once.
        animation.setDuration(new Random().nextInt(501));
        holder.itemView.startAnimation(animation);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup v, final int i) {
        // With a null root, the layout's own width and height attributes are not applied to the
        // item view.
        return new VideoListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_video_lis, null));
    }

    public interface VideoItemClickListener {
        void onItemClick(int i);
    }

    final class VideoListViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView thumb;
        ImageView playButton;
        TextView content;
        CardView card;
        TextView comingSoon;
        RelativeLayout root;

        VideoListViewHolder(final View view) {
            super(view);
            card = view.findViewById(R.id.cardview);
            thumb = view.findViewById(R.id.iv_Thumb);
            playButton = view.findViewById(R.id.iv_play);
            content = view.findViewById(R.id.tv_content);
            comingSoon = view.findViewById(R.id.tv_coming_soon);
            // The root of adapter_video_lis must be a RelativeLayout, or this cast throws
            // ClassCastException.
            root = (RelativeLayout) view;

            // Only the root gets the click listener, so taps reach onClick only when no child view
            // consumes them.
            root.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (listener != null) {
                // getPosition gives the layout position, which is passed straight to the listener
                // when one is set.
                listener.onItemClick(this.getPosition());
            }
        }
    }
}
