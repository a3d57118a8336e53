/*
 * Binds StartItem entries to cards, each showing a thumbnail loaded from thumbUrl, a title in an
 * asset font and a scale-in animation. A tap on the card, or on the thumbnail, which forwards to
 * the card, reaches itemClickListener with the row's position. The listener field is public and
 * set by the caller; while it is null, taps do nothing.
 */
package unnamed;

import android.content.Context;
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
import android.widget.TextView;

import lanlavex.dancefor.kids.wedding.bablidance.R;

import java.util.ArrayList;
import java.util.Random;

public final class StartAdapter extends RecyclerView.Adapter {

    public StartItemClickListener itemClickListener;
    final String tag = "Start_Adapter";
    private Context context;
    private ArrayList<StartItem> items;

    public StartAdapter(final Context context, final ArrayList<StartItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        StartViewHolder holder = (StartViewHolder) viewHolder;

        RequestManagerProvider.with(context)
                .load(items.get(position).thumbUrl)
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
                .into(holder.thumb);

        holder.content.setText(items.get(position).title);
        // The font is loaded from assets on every bind, and createFromAsset throws if
        // DroidSans.ttf is missing from assets.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "DroidSans.ttf");
        holder.content.setTypeface(font);
        // A TextView scrolls a marquee only while selected or focused.
        holder.content.setSelected(true);

        // Scales from zero to full size about the view's center.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // nextInt(501) gives 0 to 500 ms; a duration of 0 shows the row at full size at once.
        animation.setDuration(new Random().nextInt(501));
        holder.itemView.startAnimation(animation);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // With a null root, the layout's own width and height attributes are not applied to the
        // item view.
        return new StartViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_start, null));
    }

    public interface StartItemClickListener {
        void onItemClick(int i);
    }

    final class StartViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView thumb;
        TextView content;
        CardView card;

        StartViewHolder(final View view) {
            super(view);

            thumb = view.findViewById(R.id.iv_Thumb);
            content = view.findViewById(R.id.tv_content);
            card = view.findViewById(R.id.card);

            card.setOnClickListener(this);
            // Forwards thumbnail taps to the card, so both paths reach the same onClick.
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    card.performClick();
                }
            });
        }

        @Override
        public final void onClick(View view) {
            if (itemClickListener != null) {
                // getPosition gives the layout position, which is passed straight to the listener.
                itemClickListener.onItemClick(this.getPosition());
            }
        }
    }
}
