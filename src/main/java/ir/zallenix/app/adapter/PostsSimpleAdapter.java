/*
 * Shows a plain list of posts in a RecyclerView with the same five row layouts and PostView data
 * binding as the Realm-backed post list, but with no database behind it. Like-button taps edit the
 * post objects in the list directly, and update redraws every row and sends the post id to the
 * post/l API path. Nothing here saves the liked flag or rating beyond the objects in the list.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.post.js;
import ir.zallenix.app.models.view.PostView;

import java.util.List;

public class PostsSimpleAdapter extends RecyclerView.Adapter<PostsSimpleAdapter.BindingHolder> {

    private Context _context;
    private View view;
    private BaseActivity _activity;
    /**
     * Held as given, so the caller's list and this adapter share the same post objects that the
     * like listeners change.
     */
    private List<PostDataJSON> posts;

    public PostsSimpleAdapter(BaseActivity activity, List<PostDataJSON> recyclerUsers) {
        posts = recyclerUsers;
        _activity = activity;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        // Set here and used by update for the Ion request, so update needs a row to have been
        // created first.
        _context = parent.getContext();

        // Cases match getItemViewType; 3, a file that is neither media nor image, takes the
        // default file layout.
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
        final PostDataJSON post = posts.get(position);

        PostView obj = new PostView(_activity, post)
                .setFileExist(post.getFileJSON() != null)
                .setWall(ZallenixApplication.getCurrentAssociation() == null)
                .setHasFollow(post.getFallowed() == 1);

        if (holder.btnLike != null) {
            // The button state is set from the post on every bind, so a recycled row shows this
            // post's like state, not the previous one's.
            holder.btnLike.setLiked(post.getLiked() == 1);
            holder.btnLike.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    post.setLiked(1);
                    // Only the count changes here, e.g. rating 4 becomes 5; the redraw and request
                    // wait for onAnimationEnd.
                    post.setRating(post.getRating() +1);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    post.setLiked(0);
                    post.setRating(post.getRating() -1);
                    update(post);
                }
            });

            holder.btnLike.setOnAnimationEndListener(new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(LikeButton likeButton) {
                    // The like animation plays only for a like; an unlike is sent from unLiked.
                    update(post);
                }
            });
        }

        holder.getBinding().setVariable(BR.postView, obj);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        PostDataJSON item = posts.get(position);

        if (item.getType() == 1)
            return -1;

        FileJSON file = item.getFileJSON();
        // Substring match on the file type: "audio/ogg" gives 1, "image/jpeg" gives 2, any other
        // text gives 3; a post of type 1 never reaches this check.
        if (file != null)
            if (file.getType().contains("video") || file.getType().contains("audio"))
                return 1;
            else if (file.getType().contains("image"))
                return 2;
            else
                return 3;

        return 0;
    }

    private void update(PostDataJSON item) {
        // Rebinds all rows so each PostView is rebuilt from the edited post; the request then
        // carries only the post id as Gson JSON in the js query, with a 5000 ms timeout and a
        // callback that ignores result and error.
        notifyDataSetChanged();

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


    public static class BindingHolder extends RecyclerView.ViewHolder {
        LikeButton btnLike;
        private ViewDataBinding binding;

        public BindingHolder(View rowView) {
            super(rowView);
            binding = DataBindingUtil.bind(rowView);
            // Null when the layout has no btnLike view, which onBindViewHolder checks before
            // setting listeners.
            btnLike = (LikeButton) rowView.findViewById(R.id.btnLike);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
