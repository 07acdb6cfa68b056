/*
 * Shows a Realm-backed list of channel posts in a RecyclerView, picking one of five row layouts
 * per post and binding each row with a PostView through data binding. getItemViewType maps a post
 * to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder builds the
 * PostView and wires the like button. A like or unlike changes a copy of the post, which update
 * saves back to Realm and reports to the server. The activity's empty-state view is shown or
 * hidden whenever the item count is read or a row is bound.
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

public class ChannelPostsRecycleAdapter extends RealmRecyclerViewAdapter<PostDataJSON, ChannelPostsRecycleAdapter.BindingHolder> {

    /**
     * The same collection is handed to the superclass; remove and getItemAtPosition act on it
     * directly.
     */
    private final OrderedRealmCollection<PostDataJSON> _data;
    ChannelPostsRecycleAdapter _current;
    private View view;
    private Context _context;
    private BaseActivity _activity;
    /**
     * Looked up in the activity's layout, so it is null when that layout has no posts_empty_view;
     * every use checks for null first.
     */
    public final LinearLayout empty;

    public ChannelPostsRecycleAdapter(@Nullable OrderedRealmCollection<PostDataJSON> data, boolean autoUpdate, BaseActivity mainActivity) {
        super(data, autoUpdate);
        _activity = mainActivity;
        _current = this;
        _data = data;
        empty = (LinearLayout) mainActivity.findViewById(R.id.posts_empty_view);
    }

    public void remove(PostDataJSON dataJSON) {
        _data.remove(dataJSON);
    }

    /**
     * An index at or past the end returns the last post instead, e.g. with 3 posts, i = 5 gives
     * the post at index 2; the collection must hold at least one post.
     */
    public PostDataJSON getItemAtPosition(int i) {
        return (i >= _data.size()) ? _data.last() : _data.get(i);
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Kept for update, which hands it to Ion, so update relies on at least one holder having
        // been created before any like is saved.
        _context = parent.getContext();
        // Values come from getItemViewType: -1 system notice, 0 text only, 1 video or audio, 2
        // image; 3 and any other value fall to the file layout.
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(_context).inflate(R.layout.post_item_system_notify, parent, false);
                break;
            case 0:
                view = LayoutInflater.from(_context).inflate(R.layout.post_item, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(_context).inflate(R.layout.post_item_media, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(_context).inflate(R.layout.post_item_image, parent, false);
                break;
            default:
                view = LayoutInflater.from(_context).inflate(R.layout.post_item_file, parent, false);
                break;
        }

        final BindingHolder holder = new BindingHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BindingHolder holder, int position) {
        if (empty != null) {
            empty.setVisibility((getItemCount() == 0) ? View.VISIBLE : View.GONE);
        }

        final PostDataJSON post = getItem(position);
        // setWall is true when no association is current; setHasFollow is true only when
        // getFallowed() returns exactly 1.
        final PostView postView = new PostView(_activity, post)
                .setFileExist(post.getFileJSON() != null)
                .setWall(ZallenixApplication.getCurrentAssociation() == null)
                .setHasFollow(post.getFallowed() == 1 ? true : false);

        // The like listeners change and save this copy, not post itself.
        final PostDataJSON item = ZallenixApplication.copyFromRealm(post);

        // Null for row layouts that have no btnLike view; those rows get no like handling.
        if (holder.btnLike != null) {
            holder.btnLike.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Liking raises the rating by one and unliking lowers it by one, e.g. 10
                    // becomes 11 and then back to 10; the save after a like happens in the
                    // animation-end listener below.
                    item.setLiked(1);
                    item.setRating(item.getRating() + 1);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    item.setLiked(0);
                    item.setRating(item.getRating() - 1);
                    // A default Realm instance is opened just for this save and closed as soon as
                    // update has queued its work.
                    Realm writeRealm = Realm.getDefaultInstance();
                    update(writeRealm, item);
                    writeRealm.close();
                }
            });

            holder.btnLike.setOnAnimationEndListener(new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(LikeButton likeButton) {
                    Realm writeRealm = Realm.getDefaultInstance();
                    update(writeRealm, item);
                    writeRealm.close();
                }
            });

        }

        // executePendingBindings applies the new PostView at once, so a recycled row does not show
        // the previous post's values until the next frame.
        holder.getBinding().setVariable(BR.postView, postView);
        holder.getBinding().executePendingBindings();
    }

    /**
     * Writes the post to Realm in a background transaction, inserting it or replacing the stored
     * post with the same primary key, then sends its id to the post/l endpoint; the callback does
     * nothing with the reply.
     */
    private void update(final Realm realm, final PostDataJSON item) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(item);
            }
        });
        String url = AppContext.getApiUrl("post/l");
        // The id travels as one query parameter named js holding the Gson JSON of a js object, and
        // the request gives up after 5000 ms.
        Ion.with(_context)
                .load(url)
                .setTimeout(5000)
                .addQuery("js", new Gson().toJson(new js().setId(item.getId())))
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        PostDataJSON post = getItem(position);
        if (post.getType() == 1) {
            result = -1;
        } else {
            FileJSON fileJSON = post.getFileJSON();
            if (fileJSON == null) {
                result = 0;
            } else {
                if (fileJSON.getType().contains("video") || fileJSON.getType().contains("audio")) {
                    result = 1;
                } else if (fileJSON.getType().contains("image")) {
                    result = 2;
                } else {
                    result = 3;
                }
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Runs on every count query RecyclerView makes, keeping the empty view in step with the
        // collection size.
        if (empty != null) {
            empty.setVisibility((_data.size() == 0) ? View.VISIBLE : View.GONE);
        }
        return _data.size();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        LikeButton btnLike;

        /**
         * btnLike stays null if the row layout has no R.id.btnLike view.
         */
        public BindingHolder(View rowView) {
            super(rowView);
            binding = DataBindingUtil.bind(rowView);
            btnLike  = (LikeButton)rowView.findViewById(R.id.btnLike);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
