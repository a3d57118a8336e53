/*
 * Builds the first screen from two server JSON documents, plus a button to the downloads screen.
 * onCreate ties both adapters to the startItems and categories lists. Those lists stay empty until
 * ListTask fetches both documents on a worker thread and then, on the main thread, appends the
 * parsed items and notifies the adapters. The tap listeners read the same lists by position to
 * build the player and category intents.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;

import unnamed.ApiConfig;
import unnamed.CategoryClickListener;
import unnamed.CategoryItem;
import unnamed.HttpFetcher;
import unnamed.StartAdapter;
import unnamed.StartItem;
import unnamed.VideoCatAdapter;

/**
 * The first screen: the start list and the categories, both fetched from the server, and a button
 * that opens the downloaded videos.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The adapters and the click listeners share these lists, and ListTask only appends to them,
     * so positions already shown keep their items.
     */
    final ArrayList<StartItem> startItems = new ArrayList<>();
    final ArrayList<CategoryItem> categories = new ArrayList<>();
    StartAdapter startAdapter;
    VideoCatAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        startAdapter = new StartAdapter(this, startItems);
        startAdapter.itemClickListener = new StartAdapter.StartItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // vid_id carries the video address already resolved against the start list's
                // address, so the player gets a full URL.
                Intent intent = new Intent(MainActivity.this, VideoPlayerActivity.class);
                intent.putExtra("vid_id", startItems.get(i).videoUrl);
                intent.putExtra("vid_detail", startItems.get(i).title);
                startActivity(intent);
            }
        };
        RecyclerView startList = findViewById(R.id.start_list);
        startList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        startList.setAdapter(startAdapter);

        categoryAdapter = new VideoCatAdapter(this, categories);
        categoryAdapter.listener = new CategoryClickListener() {
            @Override
            public void onItemClick(int i) {
                // -1 means the row was removed before layout.
                if (i == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                intent.putExtra("cat_id", categories.get(i).categoryId);
                intent.putExtra("cat_name", categories.get(i).name);
                startActivity(intent);
            }
        };
        RecyclerView categoryList = findViewById(R.id.list);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(categoryAdapter);

        // activity_list is shared with the other two list screens, which never touch this view;
        // only this screen makes it visible.
        View downloads = findViewById(R.id.downloads);
        downloads.setVisibility(View.VISIBLE);
        downloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DownloadedActivity.class));
            }
        });

        // The two addresses go in this order, start list first, because ListTask reads them by
        // index.
        new ListTask().execute(new String[]{
                "http://hiks" + ApiConfig.host + "/tik_list/start.json",
                "http://hiks" + ApiConfig.host + "/tik_list/categories.json"});
    }

    /**
     * The JSON array the server returns for the address. A failed fetch or a body that is not an
     * array gives an empty one.
     */
    static JSONArray fetchList(String address) {
        String body = HttpFetcher.postRequest(address);
        try {
            // A null body becomes "[]". A body that is not an array, such as {}, throws
            // JSONException and also ends as an empty array.
            return new JSONArray(body == null ? "[]" : body);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * A list's thumbnail and video addresses may be relative to the list's own address.
     */
    static String resolve(String listAddress, String address) {
        // Resolution follows URI rules. With the list at <base>/tik_list/start.json,
        // "thumbs/1.jpg" becomes <base>/tik_list/thumbs/1.jpg and "/tik_download/1.mp4" becomes
        // <base>/tik_download/1.mp4, while an absolute address is returned as it is.
        return URI.create(listAddress).resolve(address).toString();
    }

    /**
     * A raw AsyncTask given the start list's and the categories' addresses, in that order.
     */
    final class ListTask extends AsyncTask {

        /**
         * This is set in doInBackground and read in onPostExecute, and AsyncTask makes the
         * background write visible on the main thread.
         */
        private String[] addresses;

        @Override
        protected Object doInBackground(Object[] params) {
            // execute receives the String[] itself as its varargs array, so params is that
            // String[] and the cast holds.
            addresses = (String[]) params;
            return new JSONArray[]{fetchList(addresses[0]), fetchList(addresses[1])};
        }

        @Override
        protected void onPostExecute(Object result) {
            JSONArray[] lists = (JSONArray[]) result;
            // This runs on the main thread, so the adapters' lists can be appended to directly.
            // Missing keys read as empty strings, and a missing categoryId reads as 0.
            for (int i = 0; i < lists[0].length(); i++) {
                JSONObject json = lists[0].optJSONObject(i);
                StartItem item = new StartItem();
                item.title = json.optString("title");
                item.thumbUrl = resolve(addresses[0], json.optString("thumbUrl"));
                item.videoUrl = resolve(addresses[0], json.optString("videoUrl"));
                startItems.add(item);
            }
            for (int i = 0; i < lists[1].length(); i++) {
                JSONObject json = lists[1].optJSONObject(i);
                CategoryItem item = new CategoryItem();
                item.name = json.optString("name");
                item.thumbUrl = resolve(addresses[1], json.optString("thumbUrl"));
                item.categoryId = json.optInt("categoryId");
                categories.add(item);
            }
            startAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();
        }
    }
}
