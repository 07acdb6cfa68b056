/*
 * Loads top posts page by page from the top-posts endpoint into an asymmetric grid, and opens the
 * comment screen for a tapped post. onCreate wires the grid, its two adapters and an
 * InfiniteScrolling listener, then loads page 1. Each time the listener reports the end of the
 * list, the grid is disabled and the next page is requested. loadData sends one JSON query holding
 * a fixed start date and a page number, and appends every returned post that has a file to the
 * shared items list. A failed request rolls _page back so the same page is asked for again.
 */
package ir.zallenix.app.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.felipecsl.asymmetricgridview.library.Utils;
import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.StaggedGalleryAdapter;
import ir.zallenix.app.common.InfiniteScrolling;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.TopPostItem;
import ir.zallenix.app.models.zallenix.post.ManyPosts;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.getTopPosts;
import ir.zallenix.app.ui.CommentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class TopPostsActivity extends BaseActivity {

    private int state;

    private AsymmetricGridView listView;
    /**
     * This is the backing list shared with StaggedGalleryAdapter; loadData only appends to it, so
     * pages build up in the order they arrive.
     */
    private ArrayList<TopPostItem> items;
    private StaggedGalleryAdapter adapter;

    private AsymmetricGridViewAdapter<AsymmetricItem> asymmetricAdapter;
    private InfiniteScrolling infiniteScrolling;
    /**
     * The last page number requested; it starts at 0 and is pre-incremented before each call, so
     * the first request is page 1.
     */
    private int _page = 0;
    /**
     * Days back from today used as the start date; chosen once so every page uses the same date.
     */
    private final int _startOffset = new Random().nextInt(90) * -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_posts);

        listView = findViewById(R.id.top_post_grids);
        listView.setAllowReordering(true);
        listView.setRequestedColumnWidth(Utils.dpToPx(this, 100));

        items = new ArrayList<>();
        adapter = new StaggedGalleryAdapter(this, R.layout.top_post_item, items);
        // The asymmetric adapter wraps the plain adapter so the grid can lay out tiles with
        // different spans.
        asymmetricAdapter = new AsymmetricGridViewAdapter<>(this, listView, adapter);
        listView.setAdapter(asymmetricAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is looked up in the inner adapter, which holds the same items list;
                // the post is also stored as the current post before the comment screen starts.
                TopPostItem postitem = (TopPostItem) adapter.getItem(i);
                ZallenixApplication.setCurrentPost(postitem.getPost());
                Intent history = new Intent(TopPostsActivity.this, CommentActivity.class);
                // The extras carry the post id as a string and the creator's id; parent is always
                // "0" from this screen.
                history.putExtra("postID", postitem.getPost().getId().toString());
                history.putExtra("creator", postitem.getPost().getPersonJSON().getId());
                history.putExtra("parent", "0");
                history.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(history);
            }
        });

        infiniteScrolling = new InfiniteScrolling();
        infiniteScrolling.setOnReachEndListener(new InfiniteScrolling.OnReachEndListener() {
            @Override
            public void onEndReached() {
                // The grid stays disabled until InfiniteScrolling calls onLoadFinished.
                listView.setEnabled(false);
                loadData(++_page);
            }

            @Override
            public void onLoadFinished() {
                listView.setEnabled(true);
            }
        });
        listView.setOnScrollListener(infiniteScrolling);

        loadData(++_page);

    }

    /**
     * Requests one page of 50 posts from the screen's fixed start date. page is final so the
     * callback can reset _page to page - 1 when the request fails.
     */
    public void loadData(final int page) {
        showProgressDialog();

        // Start from a random day within the last 90 days
        // nextInt(90) returns 0 to 89, so the start date is today or up to 89 days back. The day is
        // picked once per screen, so consecutive pages start from the same date.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, _startOffset);

        // Calendar months are 0-based, hence the +1, so month index 2 prints as 03. The US locale
        // keeps the digits ASCII whatever the device language.
        String dateStr = String.format(Locale.US, "%d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));

        String postsUrl = AppContext.getApiUrl("post/top/g");
        getTopPosts topPosts = new getTopPosts()
                .setFrom(dateStr)
                .setPageJSON(new PageJSON()
                        .setCount(50)
                        .setPage(String.valueOf(page)));
        // The request times out after 5000 ms, and the whole query object is sent as a single JSON
        // string in the js query parameter.
        Ion.with(this)
                .load(postsUrl)
                .setTimeout(5000)
                .addQuery("js", new Gson().toJson(topPosts))
                .as(new TypeToken<ManyPosts>() {
                })
                .setCallback(new FutureCallback<ManyPosts>() {
                    @Override
                    public void onCompleted(Exception e, ManyPosts manyPosts) {
                        try {
                            if (e != null) {
                                // Let the failed page be requested again.
                                _page = page - 1;
                                AppSettingUtils.showMessage(e);
                                // Rethrowing skips the loop; the catch below prints the trace and
                                // the finally block still runs.
                                throw e;
                            }
                            // i is the position within this page, and a skipped post still
                            // advances it, so large tiles fall at positions 0, 10 and 20 of each
                            // page rather than of the whole list.
                            for (int i = 0; i < manyPosts.getDataJSON().size(); i++) {
                                PostDataJSON post = manyPosts.getDataJSON().get(i);
                                if (post.getFileJSON() == null) continue;

                                // Every tenth post is shown as a large tile
                                int size = i % 10 == 0 ? 2 : 1;
                                TopPostItem item = new TopPostItem(size, size, i);
                                item.setPost(post);
                                items.add(item);
                            }
                            adapter.notifyDataSetChanged();

                        } catch (Exception ae) {
                            ae.printStackTrace();
                        } finally {
                            // This runs on success and on failure alike, so the scroller's count
                            // is refreshed and the dialog is dismissed even when the request
                            // fails.
                            infiniteScrolling.notifyItemsCountChanged();
                            dismissProgressDialog();
                        }
                    }
                });
    }

}
