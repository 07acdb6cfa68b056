/*
 * Shows gallery files as rows with a thumbnail, original name and readable size, and filters them
 * by name. bindData chooses the thumbnail from the prefix of the file's type: images load from the
 * uri or else the url, while video, audio, other and missing types get a fixed icon. getFilter
 * creates a single AppFilter on first use that copies the list and, off the UI thread, keeps files
 * whose lowercased original name contains the query, then publishResults moves those into the
 * adapter's list.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.models.zallenix.post.FileJSON;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends ZallenixBaseAdapter<FileJSON> implements Filterable {
    /**
     * Declared as Filter but holds an AppFilter once getFilter has run.
     */
    private Filter filter;

    public GalleryAdapter(final Context context, final int resource, final List<FileJSON> data) {
        super(context, resource, data);
    }

    @Override
    public View bindData(View convertView, final int position) {
        if (data.get(position) != null) {
            FileJSON file = data.get(position);

            ImageView imgImage = (ImageView) convertView.findViewById(R.id.gallery_image);
            // A null type is checked first so the startsWith calls below never run on it; e.g.
            // "image/png" loads the picture itself and "video/mp4" the video icon.
            if (file.getType() == null)
                Glide.with(_context).load(R.drawable.ic_file).centerCrop().into(imgImage);
            else if (file.getType().startsWith("image"))
                Glide.with(_context).load(file.getUri() != null ? file.getUri() : file.getUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().into(imgImage);
            else if (file.getType().startsWith("video"))
                Glide.with(_context).load(R.drawable.ic_video).centerCrop().into(imgImage);
            else if (file.getType().startsWith("audio"))
                Glide.with(_context).load(R.drawable.ic_audio).centerCrop().into(imgImage);
            else
                Glide.with(_context).load(R.drawable.ic_file).centerCrop().into(imgImage);

            TextView txtTitle = (TextView) convertView.findViewById(R.id.gallery_text);
            txtTitle.setText(file.getOriginalName());
            TextView txtSize = (TextView) convertView.findViewById(R.id.gallery_size);
            // The size is cut to an int before FileUtil.getFriendlySize formats it.
            txtSize.setText(FileUtil.getFriendlySize(file.getSize().intValue()));
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AppFilter(data);
        }
        return filter;
    }

    private class AppFilter extends Filter {

        private ArrayList<FileJSON> sourceObjects;

        public AppFilter(List<FileJSON> objects) {
            sourceObjects = new ArrayList<>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected void publishResults(CharSequence chars, FilterResults filterResults) {
            // NOTE: this function is *always* called from the UI thread.
            ArrayList<FileJSON> filtered = (ArrayList<FileJSON>) filterResults.values;
            notifyDataSetChanged();
            // The adapter's list itself is cleared and refilled, while the filter's copy stays
            // whole for the next empty query.
            data.clear();
            for (int i = 0, l = filtered.size(); i < l; i++) {
                data.add(filtered.get(i));
            }

            notifyDataSetInvalidated();
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            // Unlike the friend filters, the query is only lowercased, not trimmed, so "report "
            // does not match "report.pdf".
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<FileJSON> filter = new ArrayList<>();

                for (FileJSON object : sourceObjects) {
                    String fullname = object.getOriginalName().toLowerCase().trim().toString();
                    if (fullname.contains(filterSeq)) {
                        filter.add(object);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // add all objects
                synchronized (this) {
                    // An empty query returns the copy itself rather than a new list;
                    // publishResults only reads from it while refilling data.
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }
    }
}
