/*
 * Lists recently found people from an auto-updating Realm collection, each row showing a name and
 * a rounded photo. What a row tap does depends on the operation type given to the constructor:
 * forwarding ignores it, searching opens the person's profile, and choosing a receiver asks for
 * confirmation, then sets that person as the current chat and ends the hosting activity with an OK
 * result.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.Recents;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;

public class RecentPersonRecycleAdapter extends RealmRecyclerViewAdapter<Recents, RecentPersonRecycleAdapter.ViewHolder> {

    private Context _context;
    private View view;
    /**
     * Compared by value against the OperationType values; the 1000 default is always replaced by
     * the constructor.
     */
    private Integer _operationType = 1000;

    public RecentPersonRecycleAdapter(Context context, OrderedRealmCollection<Recents> data, int operationType) {
        super(data, true);
        _context = context;
        _operationType = operationType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Replaced by the parent's context, which the receiver dialog later casts to BaseActivity,
        // so the list must sit inside a BaseActivity.
        _context = parent.getContext();

        view =  LayoutInflater.from(_context).inflate(R.layout.search_person_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // One listener per holder, set at creation; it looks up its item only at click time, so it
        // follows whatever row the holder is bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position names the clicked row's item.
                int position = holder.getAdapterPosition();
                // NO_POSITION comes when the row's item was removed or adapter updates are
                // pending; returning here avoids reading a bad index.
                if (position == RecyclerView.NO_POSITION)
                    return;
                final Recents obj = ZallenixApplication.copyFromRealm(getItem(position));

                if (_operationType.equals(AdvanceSearchActivity.OperationType.ForForward.getValue()))
                    return;
                else if (_operationType.equals(AdvanceSearchActivity.OperationType.ForSearch.getValue()))
                    AppContext.showProfile(obj.getObjectPerson().getId());
                else if (_operationType.equals(AdvanceSearchActivity.OperationType.ForReceiver.getValue()))
                {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
                    dlg.setTitle(R.string.app_name);
                    // send_message_to is a format string that takes the person's full name.
                    dlg.setMessage(String.format(_context.getString(R.string.send_message_to), obj.getObjectPerson().getFullName()));
                    dlg.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent data = new Intent();
                            // The chosen person is handed over through ZallenixApplication, and the
                            // result only flags isChat.
                            ZallenixApplication.setCurrentChat(obj.getObjectPerson());
                            data.putExtra("isChat", true);
                            ((BaseActivity)_context).setResult(Activity.RESULT_OK, data);
                            ((BaseActivity)_context).finish();
                        }
                    });
                    // A null listener just closes the dialog on No, leaving the activity open.
                    dlg.setNegativeButton(R.string.no, null);
                    dlg.show();

                }
            }
        });

        return holder;
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Recents obj  = ZallenixApplication.copyFromRealm(getItem(position));
        PersonJSON person = obj.getObjectPerson();

        holder.name.setText(person.getFullName());

        // An empty photo string falls back to the bundled no_profile drawable; images are scaled
        // to 250 by 250 pixels, center-cropped, and the transformed result is cached on disk.
        Glide.with(_context)
                .load(!"".equals(person.getPhoto()) ? person.getPhoto() : Integer.valueOf(R.drawable.no_profile))
                .override(250, 250)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .into(holder.image);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RoundedImageView image;

        ViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.person_name);
            image = (RoundedImageView) view.findViewById(R.id.person_image);
        }
    }
}
