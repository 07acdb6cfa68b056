/*
 * Shows posts from a Realm collection in a RecyclerView, picking one of five row layouts per post
 * and binding each row to a PostView built from the post. getItemViewType sorts posts by type and
 * attached file, and onCreateViewHolder inflates the matching layout. Like-button taps edit a copy
 * of the post's liked flag and rating, and update writes that copy back in an async Realm
 * transaction and sends a request to the post/l API path. An empty-state view from the hosting
 * activity is shown only while the collection has no rows.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.post.js;
import ir.zallenix.app.models.view.PostView;

public class PostsRecycleAdapter extends RealmRecyclerViewAdapter<PostDataJSON, PostsRecycleAdapter.BindingHolder> {

    /**
     * Set from the parent in onCreateViewHolder and used by update for the Ion request, so update
     * depends on at least one row having been created first.
     */
    private Context _context;
    private View view;
    private BaseActivity _activity;
    /**
     * Looked up in the activity's layout and stays null if that layout has no posts_empty_view,
     * which is why every use checks it.
     */
    public final LinearLayout empty;

    PostsRecycleAdapter _current;

    private final OrderedRealmCollection<PostDataJSON> _data;

    public PostsRecycleAdapter(@Nullable OrderedRealmCollection<PostDataJSON> data,
                               boolean autoUpdate, BaseActivity activity) {
        super(data, autoUpdate);
        _activity = activity;
        _current = this;
        _data = data;
        empty = (LinearLayout) _activity.findViewById(R.id.posts_empty_view);

    }

    public void remove(PostDataJSON postData) {
        _data.remove(postData);
    }

    /**
     * Clamps an index past the end to the last item, e.g. index 7 on a five-item collection
     * returns the item at index 4.
     */
    public PostDataJSON getItemAtPosition(int index) {
        if (index >= _data.size()) {
            return _data.last();
        }
        return _data.get(index);
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        _context = parent.getContext();

        // The cases match the values from getItemViewType; 3, for a file that is neither media nor
        // image, falls to the default file layout.
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(_context)
                        .inflate(R.layout.post_item_system_notify, parent, false);
                break;
            case 0:
                view = LayoutInflater.from(_context)
                        .inflate(R.layout.post_item, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(_context)
                        .inflate(R.layout.post_item_media, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(_context)
                        .inflate(R.layout.post_item_image, parent, false);
                break;
            default:
                view = LayoutInflater.from(_context)
                        .inflate(R.layout.post_item_file, parent, false);
                break;
        }

        BindingHolder vh = new BindingHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        // The empty-state visibility is refreshed when a row is bound and when the item count is read.
        if (empty != null)
            empty.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);

        final PostDataJSON itemAtPosition = getItem(position);

        // getFallowed must be exactly 1 to count as followed, and the wall flag is set when no
        // association is current.
        PostView obj = new PostView(_activity, itemAtPosition)
                .setFileExist(itemAtPosition.getFileJSON() != null)
                .setWall(ZallenixApplication.getCurrentAssociation() == null)
                .setHasFollow(itemAtPosition.getFallowed() == 1 ? true : false);

        // The like listeners capture this copy rather than the row from the collection, change it,
        // and hand it to update to be saved.
        final PostDataJSON item = ZallenixApplication.copyFromRealm(itemAtPosition);

        if (holder.btnLike != null) {
            holder.btnLike.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                    item.setLiked(1);
                    // A like only bumps the count here, e.g. rating 4 becomes 5; saving and
                    // sending wait for onAnimationEnd.
                    item.setRating(item.getRating() +1);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    item.setLiked(0);
                    item.setRating(item.getRating() -1);
                    Realm writeRealm = Realm.getDefaultInstance();
                    update(writeRealm, item);
                    writeRealm.close();
                }
            });

            holder.btnLike.setOnAnimationEndListener(new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(LikeButton likeButton) {
                    // The like animation plays only for a like, so this sends the like; an
                    // unlike is sent from unLiked.
                    Realm writeRealm = Realm.getDefaultInstance();
                    update(writeRealm, item);
                    writeRealm.close();
                }
            });
        }

        holder.getBinding().setVariable(BR.postView, obj);
        holder.getBinding().executePendingBindings();
    }

    private void update(Realm realm, final PostDataJSON item) {
        // The write runs on Realm's background thread, so update returns before the post is saved;
        // insertOrUpdate replaces the stored post matching the copy's primary key or adds it.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(item);
            }
        });

        // The request carries only the post id, as Gson JSON of a js object in the js query
        // parameter, with a 5000 ms timeout; the callback ignores both result and error, so the
        // local change stands either way.
        String apiLinkReq = AppContext.getApiUrl("post/l");
        Ion.with(_context)
                .load(apiLinkReq)
                .setTimeout(5 * 1000)
                .addQuery("js", new Gson().toJson(new js().setId(item.getId())))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        PostDataJSON item = getItem(position);
        // Type 1 posts use the system notice layout whatever file they carry, since this check
        // comes first.
        if (item.getType() == 1)
            return -1;

        FileJSON file = item.getFileJSON();
        // The file's type text is matched by substring: "video/mp4" or "audio/mpeg" gives 1,
        // "image/png" gives 2, and "application/pdf" gives 3.
        if (file != null)
            if (file.getType().contains("video") || file.getType().contains("audio"))
                return 1;
            else if (file.getType().contains("image"))
                return 2;
            else
                return 3;

        return 0;
    }


    @Override
    public int getItemCount() {
        // Reading the count also refreshes the empty view, so it follows the collection even when
        // no row is being bound.
        int count = _data.size();
        if (empty != null)
            empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        return count;
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        LikeButton btnLike;
        private ViewDataBinding binding;

        public BindingHolder(View rowView) {
            super(rowView);
            binding = DataBindingUtil.bind(rowView);
            // Null when the inflated layout has no btnLike view; onBindViewHolder then sets no
            // like listeners.
            btnLike = (LikeButton) rowView.findViewById(R.id.btnLike);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
