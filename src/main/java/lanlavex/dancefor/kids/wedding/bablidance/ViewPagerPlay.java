/*
 * Shows a swipeable pager of 100 generated pages, each a pager_row layout whose text shows its
 * position. It also reads the vid_detail and vid_id extras into vidDetail and videoUrl, building
 * the URL the same way as the player screen.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ApiConfig;

public class ViewPagerPlay extends AppCompatActivity {

    String vidDetail, videoUrl;
    String downloadFolder = "_download" + "/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_play);
        Bundle B = getIntent().getExtras();
        if (B != null) {

            vidDetail = B.getString("vid_detail");
            videoUrl = "http://hiks" + ApiConfig.host + "/tik" + downloadFolder + B.getString("vid_id") + ApiConfig.suffix;
        }

        ViewPager viewPager = findViewById(R.id.view_pager);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The pager asks this anonymous adapter to create and remove pages as they come into and
        // go out of range.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 100;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison matches a view to its page.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is inflated without being attached and then added once below. Attaching
                // it during inflation as well would add it to the container twice.
                View itemView = inflater.inflate(R.layout.pager_row, container, false);
                TextView textView = itemView.findViewById(R.id.number_tv);
                textView.setText("number " + position);

                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The cast requires the root of pager_row to be a RelativeLayout.
                container.removeView((RelativeLayout) object);
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }
}
