/*
 * Lists incoming friend requests as rows with photo, name, online status, about text and accept
 * and reject buttons. Accept posts the person's id straight to the "friend/a" route, while reject
 * first asks for confirmation in a dialog and then posts to "friend/r"; both go through
 * updateRequest, which sends the id with Ion. When the response has state 1, the person is dropped
 * from the shown list and from the filter's copy, so a later empty query does not bring them back.
 * getFilter creates a single name-only filter on first use.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.ArrayList;
import java.util.List;

public class FriendsRequestAdapter extends ZallenixBaseAdapter<PersonJSON> implements Filterable {

    /**
     * Created on the first getFilter call; updateRequest checks it for null before touching its
     * copy.
     */
    private AppFilter filter;

    public FriendsRequestAdapter(Context context, int resource, List<PersonJSON> objects) {
        super(context, resource, objects);
    }

    @Override
    public View bindData(View convertView, int position) {
        if (data.get(position) != null) {
            final PersonJSON person = data.get(position);
            RoundedImageView imgFriend = (RoundedImageView) convertView.findViewById(R.id.no_relation_friend_img);
            TextView txtName = (TextView) convertView.findViewById(R.id.no_relation_friend_name);
            TextView txtDate = (TextView) convertView.findViewById(R.id.no_relation_friend_date);
            TextView txtMatual = (TextView) convertView.findViewById(R.id.no_relation_friend_mutuals);
            TextAwesome btnAccept = (TextAwesome) convertView.findViewById(R.id.btnAccpetRequest);
            TextAwesome btnReject = (TextAwesome) convertView.findViewById(R.id.btnRejectRequest);

            txtDate.setText(person.getOnlineStatus());
            // Line breaks are turned into spaces and the ends trimmed, e.g. "hi\r\nthere\n"
            // becomes "hi there " and then "hi there".
            txtMatual.setText(person.getAboutMe().replace("\r\n", " ").replace("\n", " ").trim());
            imgFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppContext.showProfile(person.getId());
                }
            });

            // An empty photo string shows the bundled no_profile image; otherwise Glide loads the
            // photo, center-crops it to 250 by 250 and caches the transformed result on disk.
            if (!"".equals(person.getPhoto()))
                Glide.with(_context)
                        .load(person.getPhoto())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(250, 250)
                        .into(imgFriend);
            else
                imgFriend.setImageResource(R.drawable.no_profile);

            // One listener serves both buttons and tells them apart by view id: the reject id
            // leads to removeRequest and any other id to acceptRequest.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btnRejectRequest)
                        removeRequest(person);
                    else
                        acceptRequest(person);
                }
            };
            btnAccept.setOnClickListener(onClickListener);
            btnReject.setOnClickListener(onClickListener);

            txtName.setText(person.getFullName());
        }
        return convertView;
    }

    public void removeRequest(final PersonJSON person) {
        // The server is only called when the dialog is confirmed; the cancel button just closes
        // it.
        AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
        dlg.setTitle(person.getFullName());
        dlg.setMessage(_context.getString(R.string.remove_request_message));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                updateRequest("friend/r", person);
            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    public void acceptRequest(final PersonJSON person) {
        updateRequest("friend/a", person);
    }

    public void updateRequest(String rout, final PersonJSON person) {
        // The id goes as a string inside a PostJs, which Gson turns into JSON for the "js" query
        // parameter of the route's API URL.
        PostJs js = new PostJs().setId(person.getId().toString());
        String url = AppContext.getApiUrl(rout);
        Ion.with(_context)
                .load(url)
                .addQuery("js", new Gson().toJson(js))
                .as(new TypeToken<CommonResponse>() {
                })
                .setCallback(new FutureCallback<CommonResponse>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse result) {
                        try {
                            // Rethrowing a transport error sends it to the same catch block as a
                            // failure while reading the result, so every error ends in
                            // showMessage.
                            if (e != null)
                                throw e;
                            // The server's message is shown whatever the state; only state 1
                            // changes the list.
                            Toast.makeText(_context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            if (result.getState() == 1) {
                                // The person is removed from data and from the copy kept by a
                                // filter that already exists.
                                data.remove(person);
                                if (filter != null) {
                                    // Locking on the filter object matches the synchronized (this)
                                    // blocks inside AppFilter that guard its copy.
                                    synchronized (filter) {
                                        filter.sourceObjects.remove(person);
                                    }
                                }
                                // Redraws the list without the removed row.
                                notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        }
                    }
                });
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AppFilter(data);
        }
        return filter;
    }

    private class AppFilter extends Filter {

        private ArrayList<PersonJSON> sourceObjects;

        public AppFilter(List<PersonJSON> objects) {
            sourceObjects = new ArrayList<>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected void publishResults(CharSequence chars, FilterResults filterResults) {
            // NOTE: this function is *always* called from the UI thread.
            ArrayList<PersonJSON> filtered = (ArrayList<PersonJSON>) filterResults.values;
            // The adapter's own list is cleared and refilled from the results; the copy in
            // sourceObjects is untouched, so an empty query can restore it.
            notifyDataSetChanged();
            data.clear();
            for (int i = 0, l = filtered.size(); i < l; i++)
                data.add(filtered.get(i));
            notifyDataSetInvalidated();
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // Only full names are matched here, after lowercasing and trimming both sides, e.g.
            // the query " MA" becomes "ma" and keeps any full name containing "ma".
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<PersonJSON> filter = new ArrayList<>();

                for (PersonJSON object : sourceObjects) {
                    if (object.getFullName().toLowerCase().trim().contains(filterSeq.toLowerCase().trim()))
                        filter.add(object);
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // An empty query hands back the copy itself, holding the same lock that
                // updateRequest takes while removing from it.
                synchronized (this) {
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }
    }
}
