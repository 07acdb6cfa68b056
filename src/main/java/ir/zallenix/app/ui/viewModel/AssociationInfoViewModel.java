/*
 * Exposes one association's details to a data-binding layout as display strings and handles taps
 * on them: opening the photo viewer, the creator's profile, a copy/share menu and the gallery.
 * setAssociation must be called before any getter or handler, because each one reads the stored
 * association directly. getSubAssociations fetches the child associations from the API, fills the
 * list view with them and then resizes the list so that every row is shown.
 */
package ir.zallenix.app.ui.viewModel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.AssociationAdapter;
import ir.zallenix.app.adapter.DrawerAdapter;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.association.ZallenixAssociation;
import ir.zallenix.app.models.request.AssociationJs;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.ui.PhotoViewerActivity;
import ir.zallenix.app.ui.components.associations.AssociationGalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class AssociationInfoViewModel extends BaseViewModel {

    private AssociationDataJSON association;
    /**
     * Field initializers run after super(currentContext), so getCurrentContext already returns the
     * constructor argument; the cast requires that context to be a BaseActivity.
     */
    private BaseActivity context = (BaseActivity) getCurrentContext();
    /**
     * The list is looked up once, at construction, so the activity's content view must already
     * contain lstSubAssociation by then.
     */
    private ListView lstSubAssociations = (ListView) context.findViewById(R.id.lstSubAssociation);

    public AssociationInfoViewModel(Context currentContext) {
        super(currentContext);
    }

    public AssociationDataJSON getAssociation() {
        return association;
    }

    public void setAssociation(AssociationDataJSON association) {
        this.association = association;
    }

    public String name() {
        return getAssociation().getTitle();
    }

    public String about() {
        return getAssociation().getText();
    }

    public String creator() {
        // With no person attached the result is a single space; otherwise it is the localized
        // creator label, a space and the creator's full name.
        return getAssociation().getPersonJSON() == null ? " " : context.getString(R.string.creator) + " " + getAssociation().getPersonJSON().getFullName();

    }

    public String membersCount() {
        return context.getString(R.string.members_count) + " " + getAssociation().getMemberCount().toString();
    }

    public String postCount() {
        return context.getString(R.string.posts_count) + " " + getAssociation().getPostCount().toString();

    }

    public String permLink() {
        // The permalink is the association id appended to a fixed base address, and both
        // share-menu actions append it to their text.
        return "http://social.example/association/" + getAssociation().getId();
    }

    public String createAt() {
        return getAssociation().getDate();
    }

    /**
     * Data binding calls this for views that use the associationPhoto attribute. Because it is
     * static it uses the application context. A null URL loads the bundled association icon
     * instead. The image is center-cropped to 250x250, and the resized result is what gets
     * disk-cached.
     */
    @BindingAdapter("associationPhoto")
    public static void setAssociationPhoto(ImageView imageView, String photoUrl) {
        Context _context = ZallenixApplication.getContext();

        Glide.with(_context)
                .load(photoUrl == null ? Integer.valueOf(R.drawable.associations_icon) : photoUrl)
                .centerCrop()
                .override(250, 250)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public String photo() {
        return getAssociation().getPhotoUrl();
    }

    public void showPhoto(View view) {
        // The viewer opens only when a photo URL exists; with no photo the tap does nothing.
        if (photo() != null) {
            Intent intent = new Intent(context, PhotoViewerActivity.class);
            intent.putExtra(AppContext.Extra_Photo_Url, photo());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    public void showProfile(View view) {
        // Without a creator the tap does nothing.
        if (getAssociation().getPersonJSON() != null)
            AppContext.showProfile(getAssociation().getPersonJSON().getId());
    }

    public void shareLink(View view) {
        // Action ids 0 and 1 tie each menu row to a case in the click listener below. Both actions
        // use the same text: title, blank line, description, blank line, permalink.
        List<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel().setActionId(0).setText(context.getString(R.string.copy_content)).setIcon(context.getString(R.string.fa_copy)));
        list.add(new MenuModel().setActionId(1).setText(context.getString(R.string.share)).setIcon(context.getString(R.string.fa_share_alt)));
        DrawerAdapter menuAdapter = new DrawerAdapter(context, R.layout.drawer_item, list);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setAdapter(menuAdapter)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        MenuModel menu = (MenuModel) item;
                        switch (menu.getActionId()) {
                            case 0:
                                StringUtil.copyText(context, getAssociation().getTitle() + "\n\n" + getAssociation().getText() + "\n\n" + permLink());
                                break;
                            case 1:
                                StringUtil.shareText(context, getAssociation().getTitle() + "\n\n" + getAssociation().getText() + "\n\n" + permLink());
                                break;
                        }
                        // The dialog is dismissed after any choice, including an id that matches
                        // no case.
                        dialog.dismiss();
                    }
                }).create();
        dialogPlus.show();
    }

    public void showGallery(View view) {
        context.startActivity(new Intent(context, AssociationGalleryActivity.class));
    }

    /**
     * Shows the progress dialog, then requests page "1" with up to 200 children of the current
     * association, sending the request as a JSON string in the js query parameter. The callback's
     * finally block dismisses the dialog on every path, including the early return and any error.
     */
    public void getSubAssociations() {
        context.showProgressDialog();
        final String url = AppContext.getApiUrl("association/chi/g");
        String json = new Gson().toJson(new AssociationJs().setId(getAssociation().getId()).setPageJSON(new PageJSON().setPage("1").setCount(200)));
        Ion.with(context)
                .load(url)
                .addQuery("js", json)
                .as(new TypeToken<ZallenixAssociation>() {
                })
                .setCallback(new FutureCallback<ZallenixAssociation>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixAssociation result) {
                        try {
                            // Rethrowing the transport error sends it to the same catch that shows
                            // messages to the user.
                            if (e != null) throw e;

                            // A state of 0 that carries a message ends the callback without
                            // touching the list and without showing anything.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                return;
                            }
                            final AssociationAdapter adapter = new AssociationAdapter(context, R.layout.association_item, result.getDataJSON());
                            lstSubAssociations.setAdapter(adapter);
                            lstSubAssociations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Tapping a row opens that association and resets its new-post
                                    // count to 0, then notifies the adapter so the row redraws.
                                    AssociationDataJSON association = (AssociationDataJSON) lstSubAssociations.getItemAtPosition(i);
                                    AppContext.showAssociation(association);
                                    association.setNewPostCount(0);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            layoutListView(lstSubAssociations);
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            context.dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Measures every row with unspecified specs, sums their heights and adds one divider between
     * each pair of consecutive rows. For example, 3 rows of 100 px with a 2 px divider give 300 +
     * 2 * 2 = 304. An adapter with no rows gives a height of 0, and a list with no adapter is left
     * unchanged.
     */
    public void layoutListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams par = listView.getLayoutParams();
            par.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
            listView.setLayoutParams(par);
            listView.requestLayout();
        }
    }

    public boolean isAdmin() {
        // Returns true only when a creator exists and the creator's id equals the signed-in user's
        // id.
        return getAssociation().getPersonJSON() != null
                && getAssociation().getPersonJSON().getId().equals(ZallenixApplication.getCurrentUser().getId());
    }

}
