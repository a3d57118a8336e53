/*
 * Shows one category's videos. onCreate titles the screen with cat_name, ties the adapter to the
 * videos field and starts ListTask for that category's JSON document. The task fetches through
 * MainActivity.fetchList on a worker thread. Then, on the main thread, it appends one VideoEntry
 * per element and refreshes the adapter. A tap reads videos by position to pass the id and title
 * to the streaming player.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.ApiConfig;
import unnamed.VideoEntry;
import unnamed.VideoListAdapter;

/**
 * The videos of the category named by the "cat_id" and "cat_name" extras. A tap streams the video
 * in VideoPlayerActivityLive.
 */
public class VideoListActivity extends AppCompatActivity {

    final ArrayList<VideoEntry> videos = new ArrayList<>();
    VideoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(getIntent().getStringExtra("cat_name"));

        adapter = new VideoListAdapter(this, videos);
        adapter.listener = new VideoListAdapter.VideoItemClickListener() {
            @Override
            public void onItemClick(int i) {
                Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivityLive.class);
                // vid_id is the entry's videoId string, such as "2" in the tests, not a file path
                // or address.
                intent.putExtra("vid_id", videos.get(i).videoId);
                intent.putExtra("vid_detail", videos.get(i).title);
                startActivity(intent);
            }
        };
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // A missing cat_id reads as 0, and cat_id 2 gives <base>/tik_list/category_2.json.
        new ListTask().execute(new String[]{"http://hiks" + ApiConfig.host + "/tik_list/category_"
                + getIntent().getIntExtra("cat_id", 0) + ".json"});
    }

    /**
     * A raw AsyncTask given the list's address.
     */
    final class ListTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // fetchList turns a failed fetch or a non-array body into an empty array, which leaves
            // the list empty.
            return MainActivity.fetchList((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            JSONArray list = (JSONArray) result;
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.optJSONObject(i);
                VideoEntry entry = new VideoEntry();
                entry.videoId = json.optString("videoId");
                entry.title = json.optString("title");
                videos.add(entry);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
