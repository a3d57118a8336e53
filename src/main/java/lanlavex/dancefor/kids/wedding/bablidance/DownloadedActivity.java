/*
 * Lists the downloaded videos once, in onCreate: it reads the download folder on external storage
 * synchronously, keeps the regular .mp4 files in name order, and hands them with the folder name
 * to DownloadedAdapter.
 */
package lanlavex.dancefor.kids.wedding.bablidance;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfig;
import unnamed.DownloadedAdapter;
import unnamed.VideoItem;

/**
 * The videos saved in the download folder, each titled by its file name without ".mp4", the name
 * the players give a download.
 */
public class DownloadedActivity extends AppCompatActivity {

    /**
     * DownloadedAdapter removes a deleted row's view through this.
     */
    public static RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        List<VideoItem> videos = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder, and the list then stays empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppConfig.defaultFolderName).listFiles();
        if (files != null) {
            // Sorting by path name puts "First Dance.mp4" before "Second Dance.mp4".
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                // The suffix test is case-sensitive, so a name ending in ".MP4" is skipped.
                if (file.isFile() && name.endsWith(".mp4")) {
                    // Cuts the four characters of ".mp4": "First Dance.mp4" gives the title "First
                    // Dance".
                    videos.add(new VideoItem(name.substring(0, name.length() - 4), null, file.getPath(), null));
                }
            }
        }

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DownloadedAdapter(this, videos, AppConfig.defaultFolderName));
    }
}
