/*
 * View model for one row of a friend list. It holds the friend's PersonJSON, an online flag copied
 * from that person at construction, and a button flag that starts true. removeFriend asks for
 * confirmation, then drops the person from the adapter's list at once and sends the removal to the
 * server afterwards. A failed request is reported through AppSettingUtils, but the row is not put
 * back. Two contexts are kept: the instance context for the dialog and a static application
 * context for requests.
 */
package ir.zallenix.app.models.view;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.adapter.FriendAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.models.response.CommonResponse;

public class FriendItemView extends BaseModel {


    private ObservableField<PersonJSON> friendPerson;
    /**
     * Static and overwritten by every constructor. Holds the application context of the most
     * recently built item and is used for network requests.
     */
    private static Context _context;
    private ObservableField<Boolean> isOnline;
    private ObservableField<Boolean> showButton;
    private FriendAdapter adapter;
    /**
     * Kept per item for the confirmation dialog and its message string.
     */
    private Context context;

    public FriendItemView(Context context, FriendAdapter adapter, PersonJSON person) {
        this.context = context;
        _context = context.getApplicationContext();
        this.friendPerson = new ObservableField<>(person);
        this.adapter = adapter;
        // Online state is copied from the person only once; setFriendPerson does not update it,
        // only setIsOnline does.
        this.isOnline =  new ObservableField<>(getFriendPerson().isNowOnline());
        this.showButton =  new ObservableField<>(true);
    }

    @Bindable
    public PersonJSON getFriendPerson() {
        return friendPerson.get();
    }

    @BindingAdapter("frrImageUrl")
    public static void setImageUrl(ImageView imageView, String imageUrl) {
        // Uses the ImageView's own context. A null or empty URL shows the no-profile drawable.
        Glide.with(imageView.getContext())
                .load((imageUrl == null || "".equals(imageUrl)) ? R.drawable.no_profile : imageUrl)
                .centerCrop()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public FriendItemView setFriendPerson(PersonJSON friendPerson) {
        this.friendPerson.set(friendPerson);
        notifyPropertyChanged(BR.friendPerson);
        return this;
    }


    @Bindable
    public Boolean getShowButton() {
        return showButton.get();
    }

    public FriendItemView setShowButton(Boolean showButton) {
        this.showButton.set(showButton);
        notifyPropertyChanged(BR.showButton);
        return this;
    }

    @Bindable
    public Boolean getIsOnline() {
        return isOnline.get();
    }

    public FriendItemView setIsOnline(Boolean isOnline) {
        this.isOnline.set(isOnline);
        notifyPropertyChanged(BR.isOnline);
        return this;
    }

    public void removeFriend(View view) {
        // The dialog is built on this instance's context.
        AlertDialog.Builder dlg = new AlertDialog.Builder(context,R.style.AlertDialogCustom);
        dlg.setTitle(R.string.remove_user);
        dlg.setMessage(context.getString(R.string.remove_friend_message));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The id is read before the person leaves the list and becomes the only content of
                // the request.
                final String currentId = getFriendPerson().getId().toString();
                // List removal uses equals, so the entry that matches this person object under
                // PersonJSON equality is the one dropped.
                adapter.data.remove(getFriendPerson());
                adapter.notifyDataSetChanged();

                PostJs js = new PostJs().setId(currentId);
                String url = AppContext.getApiUrl("friend/r");
                // The id is sent as a query parameter named js holding its JSON, and the reply is
                // parsed as a raw CommonResponse.
                Ion.with(_context)
                        .load(url)
                        .addQuery("js", new Gson().toJson(js))
                        .as(new TypeToken<CommonResponse>() {
                        })
                        .setCallback(new FutureCallback<CommonResponse>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse result) {
                                try {
                                    // Only an error from the request itself reaches the message.
                                    // The result's state is not read, and the row stays removed in
                                    // every case.
                                    if (e != null)
                                        throw e;

                                } catch (Exception ex) {
                                    AppSettingUtils.showMessage(ex);
                                }
                            }
                        });
            }
        });

        // The cancel button has no listener, so it only closes the dialog.
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    public void showProfile(View view) {
        AppContext.showProfile(getFriendPerson().getId());
    }

}
