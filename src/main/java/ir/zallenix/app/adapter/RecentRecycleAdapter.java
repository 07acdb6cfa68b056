/*
 * Shows stored recent search entries from Realm in a RecyclerView, where each entry holds a
 * person, a channel or an association, and turns taps into an action chosen by the operation type
 * given at construction. Binding fills the name, subtitle, type icon and image of a row, then
 * wires a click handler. Depending on the operation type, that handler opens a profile, starts
 * ChannelPostsActivity, shows an association, forwards or moves a post, or returns a chat target
 * to the hosting activity through a result intent. A long press opens a dialog that deletes one
 * recent or all of them asynchronously. filterResults swaps the displayed collection for a new
 * async Realm query sorted by weight, highest first, and keeps the Realm that owns it open until
 * the next call.
 */
package ir.zallenix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.Recents;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.view.PostView;
import ir.zallenix.app.ui.components.channels.ChannelPostsActivity;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;

public class RecentRecycleAdapter extends RealmRecyclerViewAdapter<Recents, RecentRecycleAdapter.ViewHolder> implements Filterable {

    private Context _context;
    private View view;
    /**
     * Compared against AdvanceSearchActivity.OperationType values to pick the click behaviour; the
     * constructor always overwrites the 1000 default, and comparisons use equals on the boxed
     * Integer.
     */
    private Integer _operationType = 1000;

    /**
     * Realm instance that owns the results last passed to updateData; filterResults replaces it on
     * each call.
     */
    private Realm _realm;

    public RecentRecycleAdapter(Context context, OrderedRealmCollection<Recents> data, int operationType) {
        // true turns on auto-update, so rows refresh when the underlying Realm collection changes,
        // for example after clearRecents deletes entries.
        super(data, true);
        this._context = context;
        _operationType = operationType;
    }

    @Override
    public RecentRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // _context is replaced with the parent's context; dialogs, Glide loads and getActivity all
        // use this value.
        this._context = parent.getContext();
        view = LayoutInflater.from(_context).inflate(R.layout.search_recent_item, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecentRecycleAdapter.ViewHolder holder, int position) {

        // obj is captured by the click and long-click listeners below, which read it when the user
        // acts, not at bind time.
        final Recents obj = ZallenixApplication.copyFromRealm(getItem(position));

        // Any exception during binding or listener setup is printed and swallowed, so the row may
        // keep values from an earlier bind.
        try {
            //show profile info
            if (obj.getObjectPerson() != null) {

                // Checks run in the order person, channel, association, and the first non-null
                // object decides how the row is shown.
                PersonJSON person = obj.getObjectPerson();
                holder.name.setText(person.getFullName());
                holder.last.setText(person.getOnlineStatus());
                holder.icon.setText(R.string.fa_user);
                // An empty photo string falls back to the no_profile drawable; images are resized
                // to 250x250, center-cropped, and the transformed result is cached on disk.
                Glide.with(_context)
                        .load(!"".equals(person.getPhoto()) ? person.getPhoto() : R.drawable.no_profile)
                        .override(250, 250)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .centerCrop()
                        .into(holder.image);

            }
            //show channel info
            else if (obj.getObjectChannel() != null) {
                ChannelDataJSON channel = obj.getObjectChannel();
                holder.name.setText(channel.getTitle());
                // The subtitle is the last post's text when there is one, otherwise the channel
                // description.
                holder.last.setText(channel.getLastPostJSON() != null ? channel.getLastPostJSON().getText() : channel.getDescription());
                holder.icon.setText(R.string.fa_bullhorn);
                // A channel without a photo object shows the associations_icon drawable.
                Glide.with(_context)
                        .load(channel.getPhoto() != null ? channel.getPhoto().getUrl() : R.drawable.associations_icon)
                        .override(250, 250)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .centerCrop()
                        .into(holder.image);

            }
            //show association info
            else if (obj.getObjectAssociation() != null) {

                AssociationDataJSON assoc = obj.getObjectAssociation();
                holder.name.setText(assoc.getTitle());
                // As with channels, the last post's text wins; otherwise the association's own
                // text is shown.
                holder.last.setText(assoc.getLastPostJSON() != null ? assoc.getLastPostJSON().getText() : assoc.getText());
                holder.icon.setText(R.string.fa_wechat);
                Glide.with(_context)
                        .load(assoc.getPhotoUrl() != null ? assoc.getPhotoUrl() : R.drawable.associations_icon)
                        .override(250, 250)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .centerCrop()
                        .into(holder.image);

            }

            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    clearRecents(_context, obj);

                    return true;
                }
            });

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Person taps: ForForward does nothing, ForSearch opens the profile,
                    // ForReceiver asks for confirmation, and any other type does nothing.
                    if (obj.getObjectPerson() != null) {

                        // return selected person for chat
                        if (!_operationType.equals(AdvanceSearchActivity.OperationType.ForForward.getValue())) {

                            if (_operationType.equals(AdvanceSearchActivity.OperationType.ForSearch.getValue()))
                                //show profile of user
                                AppContext.showProfile(obj.getObjectPerson().getId());

                            else if (_operationType.equals(AdvanceSearchActivity.OperationType.ForReceiver.getValue())) {
                                // Confirmation dialog that names the person; only the positive
                                // button returns a result, and the negative button just dismisses
                                // it.
                                AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
                                dlg.setTitle(R.string.app_name);
                                dlg.setMessage(String.format(_context.getString(R.string.send_message_to), obj.getObjectPerson().getFullName()));
                                dlg.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        Intent intent = new Intent();

                                        // The chosen person is passed through ZallenixApplication.
                                        // The result intent carries only the isChat flag, so this
                                        // must be set before finishing.
                                        ZallenixApplication.setCurrentChat(obj.getObjectPerson());
                                        intent.putExtra("isChat", true);

                                        // setResult comes before finish so the result reaches the
                                        // calling activity.
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();
                                    }
                                });
                                dlg.setNegativeButton(R.string.no, null);
                                dlg.show();
                            }
                        }

                    } else {

                        // ChannelPostsActivity reads the channel from ZallenixApplication, so it is
                        // set before the activity starts.
                        if (obj.getObjectChannel() != null) {

                            // Channel taps start ChannelPostsActivity whatever the operation type
                            // is.
                            Intent intent = new Intent(_context, ChannelPostsActivity.class);

                            //set channel
                            ZallenixApplication.setCurrentChannel(obj.getObjectChannel());

                            //start post activity
                            _context.startActivity(intent);

                        } else if (obj.getObjectAssociation() != null) {

                            final AssociationDataJSON assoc = obj.getObjectAssociation();

                            // return selected association for chat
                            if (_operationType.equals(AdvanceSearchActivity.OperationType.ForReceiver.getValue())) {
                                // ForReceiver on an association asks for confirmation, then
                                // returns to the caller in the same way as the person branch.
                                AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
                                dlg.setTitle(R.string.app_name);
                                dlg.setMessage(String.format(_context.getString(R.string.send_message_to), assoc.getTitle()));
                                dlg.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // The association is stored before finishing, and isChat
                                        // false marks the target as an association rather than a
                                        // person.
                                        ZallenixApplication.setCurrentAssociation(assoc);
                                        Intent intent = new Intent();

                                        intent.putExtra("isChat", false);

                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();
                                    }
                                });
                                dlg.setNegativeButton(R.string.no, null);
                                dlg.show();
                            }
                            //show association content
                            else if (_operationType.equals(AdvanceSearchActivity.OperationType.ForSearch.getValue())) {

                                // For search, an association of type 1, or with aC above 0, is
                                // marked joined (status 1) before it is shown; for example, type 2
                                // with aC 0 keeps its stored status.
                                if (assoc.getType() == 1 || assoc.getaC() > 0)
                                    assoc.setJoinStatus(1);

                                //show association in activity
                                AppContext.showAssociation(assoc);

                            }
                            //forward post to another association
                            else if (_operationType.equals(AdvanceSearchActivity.OperationType.ForForward.getValue())) {
                                // The post id comes from the hosting activity's launch intent; -1
                                // means none was passed, and then nothing is forwarded.
                                int postId = getActivity().getIntent().getIntExtra(AppContext.Extra_Post_Id, -1);
                                if (postId != -1) {
                                    // The source is the current association when one is set,
                                    // otherwise 0.
                                    int srcId = (ZallenixApplication.getCurrentAssociation() != null)
                                            ? ZallenixApplication.getCurrentAssociation().getId() : 0;
                                    PostView.forwardPostTo(_context, srcId, assoc.getId(), postId, assoc.getTitle());
                                }
                            }
                            //move post to another association
                            else if (_operationType.equals(AdvanceSearchActivity.OperationType.ForMove.getValue())) {
                                // Same lookup as the forward branch; without a post id, no move is
                                // made.
                                int postId = getActivity().getIntent().getIntExtra(AppContext.Extra_Post_Id, -1);
                                if (postId != -1) {
                                    int srcId = (ZallenixApplication.getCurrentAssociation() != null)
                                            ? ZallenixApplication.getCurrentAssociation().getId() : 0;
                                    PostView.movePostTo(_context, srcId, assoc.getId(), postId, assoc.getTitle());
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Casts the current context, so the adapter must be created in a BaseActivity; click handlers
     * use it to read the launch intent and to finish with a result.
     */
    public BaseActivity getActivity() {
        return (BaseActivity) _context;
    }

    /**
     * show dialog for clearing recent items
     *
     * @param context context of the dialog
     * @param item    recent item to remove
     */
    public void clearRecents(Context context, final Recents item) {
        // The title follows the item's type; checks run for person, then association, then
        // channel, and a channel title set last replaces any earlier one.
        AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        //set name
        if (item.getObjectPerson() != null)
            dlg.setTitle(item.getObjectPerson().getFullName());

        else if (item.getObjectAssociation() != null) {
            dlg.setTitle(item.getObjectAssociation().getTitle());
        }

        if (item.getObjectChannel() != null) {
            dlg.setTitle(item.getObjectChannel().getTitle());
        }

        dlg.setMessage(context.getString(R.string.clear_recents_message));
        // The neutral button deletes every Recents row, not just this item.
        dlg.setNeutralButton(R.string.clear_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The delete runs asynchronously as a Realm transaction, and the auto-updating
                    // list picks up the change afterwards.
                    ZallenixApplication.writeAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.where(Recents.class).findAll().deleteAllFromRealm();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dlg.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    ZallenixApplication.writeAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Matches by id inside the transaction's own Realm, so every Recents
                            // row with that id is removed.
                            realm.where(Recents.class).equalTo("id", item.getId()).findAll().deleteAllFromRealm();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dlg.setNegativeButton(R.string.no, null);
        dlg.show();

    }


    /**
     * filter association , person and channel list
     *
     * @param text : text for search
     */
    public void filterResults(String text) {
        // Null stays null; otherwise the text is lowercased and trimmed, so "  News " becomes
        // "news".
        text = text == null ? null : text.toLowerCase().trim();
        // A new instance is opened on every call; it must stay open while its async results are on
        // screen.
        Realm realm = Realm.getDefaultInstance();
        if (text == null || "".equals(text)) {
            // Null or blank text shows all recents, highest weight first.
            RealmResults<Recents> data = realm
                    .where(Recents.class)
                    .findAllSortedAsync("weight", Sort.DESCENDING);
            updateData(data);
        } else {
            // Otherwise an entry matches when its association title, channel title or urlAddress,
            // or the person's first name, last name or aboutMe contains the text, ignoring case.
            RealmResults<Recents> data = realm
                    .where(Recents.class)
                    .contains("objectAssociation.title", text, Case.INSENSITIVE)
                    .or().contains("objectChannel.title", text, Case.INSENSITIVE)
                    .or().contains("objectChannel.urlAddress", text, Case.INSENSITIVE)
                    .or().contains("objectPerson.firstName", text, Case.INSENSITIVE)
                    .or().contains("objectPerson.lastName", text, Case.INSENSITIVE)
                    .or().contains("objectPerson.aboutMe", text, Case.INSENSITIVE)
                    .findAllSortedAsync("weight", Sort.DESCENDING);
            updateData(data);
        }
        // The previous instance is closed only after updateData has switched to the new results,
        // so the old results are no longer shown when their Realm closes.
        if (_realm != null)
            _realm.close();
        _realm = realm;
    }

    /**
     * Each call returns a new MyFilter bound to this adapter; the query itself is run by
     * filterResults.
     */
    @Override
    public Filter getFilter() {
        // we do this by a custom class
        return new MyFilter(this);
    }

    //on Filterable
    private class MyFilter extends Filter {
        private final RecentRecycleAdapter adapter;

        private MyFilter(RecentRecycleAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // performFiltering runs on a worker thread and does no work here; the Realm query is
            // built in publishResults on the UI thread.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //-- here we call the filter on the adapter call
            adapter.filterResults(constraint.toString());
        }
    }

    /**
     * Caches the views of the search_recent_item layout so binding skips repeated findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, last;
        RoundedImageView image;
        TextAwesome icon;
        View container;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.recent_name);
            last = (TextView) view.findViewById(R.id.recent_last);
            image = (RoundedImageView) view.findViewById(R.id.recent_image);
            icon = (TextAwesome) view.findViewById(R.id.recent_type);
            container = view.findViewById(R.id.recent_container);
        }
    }
}
