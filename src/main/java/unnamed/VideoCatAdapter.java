/*
 * Binds CategoryItem entries to rows that show the category name and a thumbnail, and slide in
 * from the left. Only a tap on the thumbnail reaches listener, with the row's adapter position.
 * The caller sets the public listener field, and taps are ignored while it is null.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import lanlavex.dancefor.kids.wedding.bablidance.R;

import java.util.List;

public final class VideoCatAdapter extends RecyclerView.Adapter {

    public CategoryClickListener listener;
    private Context context;
    private List<CategoryItem> items;

    public VideoCatAdapter(final Context context, final List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        VideoCatViewHolder videoCatViewHolder = (VideoCatViewHolder) holder;

        // Runs on every bind, so the slide-in replays whenever a recycled row is rebound during
        // scrolling.
        Animation animation1 = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        holder.itemView.startAnimation(animation1);

        CategoryItem item = items.get(position);
        videoCatViewHolder.name.setText(item.name);

        // The thumbnail callbacks both return false and change nothing in the row.
        RequestManagerProvider.with(context)
                .load(item.thumbUrl)
                .prepare().apply(RequestOptionsFactory.create())
                .crop().transition(Transitions.DEFAULT)
                .skipMemoryCache(false)
                .listener(new ImageLoadListener<Drawable>() {
                    @Override
                    public final boolean onLoadFailed() {
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady() {
                        return false;
                    }
                })
                .into(videoCatViewHolder.thumb);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // attachToRoot false applies the parent's layout parameters while leaving attaching to
        // RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_cat_adapter, viewGroup, false);
        return new VideoCatViewHolder(v);
    }

    public final class VideoCatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;

        public ImageView thumb;
        public ImageView next;

        public VideoCatViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            thumb = itemView.findViewById(R.id.iv_thumb);
            next = itemView.findViewById(R.id.iv_next);
            // Only the thumbnail gets the click listener; name and next have none here.
            thumb.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION, -1, while an update is
                // pending, and that value is passed on unchanged.
                listener.onItemClick(this.getAdapterPosition());
            }
        }
    }
}
