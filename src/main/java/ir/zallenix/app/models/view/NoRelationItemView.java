/*
 * View model for a row showing a person with no relation yet. Both row actions send that person's
 * id to a server route through updateRequest: one dismisses the person (type 0) and the other
 * requests a relation (type 1). Unlike the friend row, the list entry is dropped only after the
 * server answers with state 1. The operation-menu flag is a plain field that the binding does not
 * observe.
 */
package ir.zallenix.app.models.view;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.adapter.NoRelationFriendAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.models.response.CommonResponse;

public class NoRelationItemView extends BaseModel {

    private ObservableField<PersonJSON> NoRelationPerson;
    /**
     * Static and overwritten by each constructor. Holds the application context of the newest
     * item; network calls and toasts use it.
     */
    private static Context _context;
    private boolean showOperationMenu;
    private NoRelationFriendAdapter adapter;
    private Context context;

    public NoRelationItemView(Context context, NoRelationFriendAdapter adapter, PersonJSON person, boolean showOperationMenu) {
        this.context = context;
        _context = context.getApplicationContext();
        this.showOperationMenu = showOperationMenu;
        this.NoRelationPerson = new ObservableField<>(person);
        this.adapter = adapter;
    }

    @Bindable
    public PersonJSON getNoRelationPerson() {
        return NoRelationPerson.get();
    }

    @BindingAdapter("nrImageUrl")
    public static void setImageUrl(ImageView imageView, String imageUrl) {

        Glide.with(imageView.getContext())
                .load((imageUrl == null || "".equals(imageUrl)) ? R.drawable.no_profile : imageUrl)
                .centerCrop()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public NoRelationItemView setNoRelationPerson(PersonJSON NoRelationPerson) {
        this.NoRelationPerson.set(NoRelationPerson);
        // Data binding derives the BR id from the getter name with a lower-case first letter,
        // which gives noRelationPerson.
        notifyPropertyChanged(BR.noRelationPerson);
        return this;
    }


    public void removeNoRelation(View view) {
        updateRequest("friend/p", 0);
    }

    public void requestRelation(View view) {
        updateRequest("friend/a", 1);
    }

    /**
     * rout is the API path passed to AppContext.getApiUrl, and type only controls whether the
     * server message is toasted. For example, requestRelation passes friend/a and 1, so the
     * message shows and, on state 1, the row goes away.
     */
    public void updateRequest(String rout, final int type) {
        final String currentId = getNoRelationPerson().getId().toString();
        PostJs js = new PostJs().setId(currentId);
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
                            if (e != null)
                                throw e;

                            // Only the relation request shows the server message; dismissing is
                            // silent.
                            if (type == 1)
                                Toast.makeText(_context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            // State 1 removes this row's person from the adapter list and
                            // refreshes it. Any other state leaves the row where it is.
                            if (result.getState() == 1) {
                                adapter.data.remove(getNoRelationPerson());
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        }
                    }
                });
    }

    public void showProfile(View view) {
        AppContext.showProfile(getNoRelationPerson().getId());
    }

    public boolean isShowOperationMenu() {
        return showOperationMenu;
    }

    public NoRelationItemView setShowOperationMenu(boolean showOperationMenu) {
        this.showOperationMenu = showOperationMenu;
        return this;
    }
}
