/*
 * Binds top-post items into gallery cells by file type. Images load through Glide at 200x200.
 * Videos and audio show a black placeholder while a parallel background task extracts a video
 * frame or cover-art file. Other types show a file icon on black. Each ImageView is tagged with
 * the item it was last bound to, so a background result that arrives after the view was reused for
 * another item is dropped.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.utils.ImageUtils;
import ir.zallenix.app.models.TopPostItem;

import java.io.File;
import java.util.List;

public class StaggedGalleryAdapter extends ZallenixBaseAdapter<TopPostItem> {

    public StaggedGalleryAdapter(Context context, int resource, List<TopPostItem> data) {
        super(context, resource, data);
    }

    @Override
    public View bindData(View view, int position) {

        // A null entry skips binding and returns the view unchanged.
        if (data.get(position) != null) {

            final TopPostItem item = data.get(position);
            final ImageView img = (ImageView) view.findViewById(R.id.top_post_image);
            // The tag records which item this view currently shows; the async callbacks compare
            // against it.
            img.setTag(R.id.top_post_image, item);
            final TextAwesome icon = (TextAwesome) view.findViewById(R.id.top_post_icon);
            // Branches on the type's prefix, so any type starting with "image", "video" or "audio"
            // takes that path.
            final String type = item.getPost().getFileJSON().getType();

            if (type.startsWith("image")) {
                icon.setVisibility(View.GONE);
                Glide.with(_context)
                        .load(item.getPost().getFileJSON().getUrl())
                        .override(200, 200)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .centerCrop()
                        .into(img);
            } else if (type.startsWith("video")) {
                icon.setVisibility(View.VISIBLE);
                // executeParallel runs tasks on the thread pool, so many cells can extract frames
                // at once instead of one after another.
                AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, File>() {

                    @Override
                    protected void onPreExecute() {
                        // A black placeholder replaces any picture left from a previous bind while
                        // extraction runs.
                        img.setImageResource(R.color.black);
                    }

                    @Override
                    protected File doInBackground(Void... params) {
                        File file = ImageUtils.getFrameFromVideo(item.getPost().getFileJSON().getName(), item.getPost().getFileJSON().getUrl());
                        return file;


                    }

                    @Override
                    protected void onPostExecute(File bitmap) {
                        // The view was rebound to another item while the task ran, so this result
                        // is discarded.
                        if (img.getTag(R.id.top_post_image) != item) {
                            return;
                        }
                        try {
                            Glide.with(_context)
                                    .load(bitmap == null ? R.color.black : bitmap)
                                    .centerCrop()
                                    .into(img);
                        } catch (Exception e) {
                            img.setImageResource(R.color.black);
                        }
                    }
                });

            } else if (type.startsWith("audio")) {
                icon.setVisibility(View.VISIBLE);
                // The music icon marks audio cells, whose image is the cover art when one can be
                // extracted.
                icon.setText(R.string.fa_music);
                AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, File>() {

                    @Override
                    protected void onPreExecute() {
                        img.setImageResource(R.color.black);
                    }

                    @Override
                    protected File doInBackground(Void... params) {
                        File file = ImageUtils.getCoverArt(item.getPost().getFileJSON().getName(), item.getPost().getFileJSON().getUrl());
                        return file;
                    }

                    @Override
                    protected void onPostExecute(File bitmap) {
                        if (img.getTag(R.id.top_post_image) != item) {
                            return;
                        }
                        try {
                            Glide.with(_context)
                                    .load(bitmap == null ? R.color.black : bitmap)
                                    .centerCrop()
                                    .into(img);
                        } catch (Exception e) {
                            img.setImageResource(R.color.black);
                        }
                    }
                });
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setText(R.string.fa_file);
                // Clearing cancels any pending Glide load for this view, so a late image cannot
                // cover the black background.
                Glide.clear(img);
                img.setImageDrawable(null);
                img.setBackgroundColor(Color.BLACK);
            }
        }

        return view;
    }
}
