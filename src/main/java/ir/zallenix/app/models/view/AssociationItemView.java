/*
 * Wraps one association record for a data-bound list row. The constructor copies values from the
 * AssociationDataJSON into observable fields, the getters format them for the layout, and each
 * setter stores a value and notifies the binding. The record itself is kept so the click handlers
 * can check its join status, build the last-post line or open the info screen. A static context,
 * set at the end of every constructor, backs the label lookups, the image adapter and the activity
 * start, so these need at least one item to have been built.
 */
package ir.zallenix.app.models.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.association.LastPostJSON;
import ir.zallenix.app.ui.components.associations.AssociationInfoActivity;

public class AssociationItemView extends BaseModel {

    /**
     * Static and shared by all items; each constructor replaces it with the application context.
     */
    private static Context context;
    private ObservableField<Integer> membersCount;
    private ObservableField<Boolean> isFavorite;
    private ObservableField<String> creatorName;
    private ObservableField<String> title;
    private ObservableField<String> description;
    private ObservableField<String> associationImageUrl;
    private ObservableField<Boolean> showUnread;
    private ObservableField<Integer> unreadCount;
    private AssociationDataJSON currentItem;

    @Bindable
    public String getMembersCount() {
        // Puts the localized label before the count, for example the label followed by 12. A null
        // count throws here.
        return context.getString(R.string.members_count) +  membersCount.get().toString();
    }

    @Bindable
    public Boolean getIsFavorite() {
        return isFavorite.get();
    }

    @Bindable
    public String getCreatorName() {
        // When the record had no person, the constructor stored a single space, so only the label
        // and that space show.
        return context.getString(R.string.creator) + creatorName.get();
    }

    @Bindable
    public String getTitle() {
        return title.get();
    }

    @Bindable
    public String getDescription() {
        return description.get();
    }

    @Bindable
    public String getAssociationImageUrl() {
        return associationImageUrl.get();
    }

    @Bindable
    public Boolean getShowUnread() {
        // Derived from the unread count, not from the showUnread field: a count of 3 gives true
        // and 0 gives false. Because the count goes through a string and back, a null count
        // throws.
        return Integer.parseInt(getUnreadCount()) > 0;
    }

    @Bindable
    public String getUnreadCount() {
        return unreadCount.get().toString();
    }

    public AssociationItemView setMembersCount(Integer membersCount) {
        this.membersCount.set(membersCount);
        notifyPropertyChanged(BR.membersCount);
        return this;
    }

    public AssociationItemView setIsFavorite(Boolean isFavorite) {
        this.isFavorite.set(isFavorite);
        notifyPropertyChanged(BR.isFavorite);
        return this;
    }

    public AssociationItemView setCreatorName(String creatorName) {
        this.creatorName.set(creatorName);
        notifyPropertyChanged(BR.creatorName);
        return this;
    }

    public AssociationItemView setTitle(String title) {
        this.title.set(title);
        notifyPropertyChanged(BR.title);
        return this;
    }

    public AssociationItemView setDescription(String description) {
        this.description.set(description);
        notifyPropertyChanged(BR.description);
        return this;
    }

    public AssociationItemView setAssociationImageUrl(String associationImageUrl) {
        this.associationImageUrl.set(associationImageUrl);
        notifyPropertyChanged(BR.associationImageUrl);
        return this;
    }

    /**
     * Only stores the value; getShowUnread does not read this field and recomputes from the unread
     * count.
     */
    public AssociationItemView setShowUnread(Boolean showUnread) {
        this.showUnread.set(showUnread);
        notifyPropertyChanged(BR.showUnread);
        return this;
    }

    public AssociationItemView setUnreadCount(Integer unreadCount) {
        this.unreadCount.set(unreadCount);
        notifyPropertyChanged(BR.unreadCount);
        // showUnread is derived from the count, so its binding is refreshed as well.
        notifyPropertyChanged(BR.showUnread);
        return this;
    }

    public AssociationItemView(AssociationDataJSON datajson) {
        currentItem = datajson;
        membersCount = new ObservableField<>(datajson.getMemberCount());
        // True only when the server value equals 1; any other number gives false.
        isFavorite = new ObservableField<>(datajson.getFavorite() == 1);
        creatorName = new ObservableField<>(datajson.getPersonJSON() != null ? datajson.getPersonJSON().getFullName() : " ");
        title = new ObservableField<>(datajson.getTitle());
        description = new ObservableField<>(datajson.getText());
        associationImageUrl = new ObservableField<>(datajson.getPhotoUrl());
        unreadCount = new ObservableField<>(datajson.getNewPostCount());
        // Starts false, but getShowUnread does not read it.
        showUnread = new ObservableField<>(false);
        context = ZallenixApplication.getContext();
    }

    @BindingAdapter("imageSrc")
    public static void setImageUrl(ImageView imageView, String imageUrl) {
        // A null URL falls back to the bundled associations icon, while an empty string is passed
        // to Glide unchanged. Images are cropped to 200 by 200, and the transformed result is what
        // goes to the disk cache.
        Glide.with(context)
                .load(imageUrl == null ? R.drawable.associations_icon : imageUrl)
                .centerCrop()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public void showSubAssociation(View view) {
        // Only a join status of -1 shows the no-permission toast; any other status does nothing
        // here.
        if (currentItem.getJoinStatus().equals(-1))
            Toast.makeText(context, R.string.dont_have_permission, Toast.LENGTH_LONG).show();
    }

    public String showLastPost() {
        LastPostJSON lastPost = currentItem.getLastPostJSON();
        // Chooses among three cases. A last post with an author gives "Name: text" with the HTML
        // rendered to text, a last post without an author gives only its text, and no last post
        // falls back to the description.
        return lastPost != null ? lastPost.getPersonJSON() != null ? String.format("%s: %s", lastPost.getPersonJSON().getFullName(), Html.fromHtml(lastPost.getText())) : Html.fromHtml(lastPost.getText()).toString() : getDescription();
    }

    public void showAssociationInfo(View view) {
        Intent i = new Intent(context, AssociationInfoActivity.class);
        // The new-task flag allows an activity to be started from a context that is not an
        // activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The record is stored on the application before the activity starts, so it is already in
        // place when the screen opens.
        ZallenixApplication.setCurrentAssociation(currentItem);
        context.startActivity(i);
    }

}
