/*
 * Backs one row of a chat list with data binding. Each shown value sits in an observable field,
 * and each setter stores the value, notifies the binding with its BR id and returns this for
 * chaining. The user id is a plain field with no notification and is used only by the profile
 * action. TimeUtils formats the date, and Glide loads the profile image.
 */
package ir.zallenix.app.models.view;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;

public class ChatItemView extends BaseModel {

    private ObservableField<String> chatUserProfile;
    private ObservableField<String> chatUserName;
    private ObservableField<String> chatDate;
    private ObservableField<String> chatNewMessage;
    private ObservableField<Boolean> chatHasNewMessage;
    private ObservableField<Boolean> userIsOnline;
    private ObservableField<String> chatLastMessage;
    /**
     * Not observable and not set by the constructor, so it stays null until setUserId runs; a
     * showProfile call before that passes null.
     */
    private Integer userId;


    @BindingAdapter("chatUserProfile")
    public static void setChatUserProfile(ImageView imageView, String imageUrl) {
        // The context comes from the application instead of the ImageView.
        Context context = ZallenixApplication.getContext();
        Glide.with(context)
                .load(imageUrl == null || imageUrl.isEmpty() ? R.drawable.no_profile : imageUrl)
                .centerCrop()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    /**
     * Every observable starts non-null, so the getters return an empty string or false before any
     * setter runs; userId is left null.
     */
    public ChatItemView() {
        chatUserProfile = new ObservableField<>("");
        chatUserName = new ObservableField<>("");
        chatDate = new ObservableField<>("");
        chatNewMessage = new ObservableField<>("");
        chatHasNewMessage = new ObservableField<>(false);
        userIsOnline = new ObservableField<>(false);
        chatLastMessage = new ObservableField<>("");

    }

    @Bindable
    public String getChatUserProfile() {
        return chatUserProfile.get();
    }

    @Bindable
    public String getChatUserName() {
        return chatUserName.get();
    }

    @Bindable
    public String getChatDate() {
        return chatDate.get();
    }

    @Bindable
    public String getChatNewMessage() {
        return chatNewMessage.get();
    }

    @Bindable
    public Boolean getChatHasNewMessage() {
        return chatHasNewMessage.get();
    }

    public ChatItemView setChatUserProfile(String chatUserProfile) {
        this.chatUserProfile.set(chatUserProfile);
        notifyPropertyChanged(BR.chatUserProfile);
        return this;
    }

    public ChatItemView setChatUserName(String chatUserName) {
        this.chatUserName.set(chatUserName);
        notifyPropertyChanged(BR.chatUserName);
        return this;
    }

    public ChatItemView setChatDate(String chatDate) {
        this.chatDate.set(chatDate);
        notifyPropertyChanged(BR.chatDate);
        return this;
    }

    public ChatItemView setChatNewMessage(String chatNewMessage) {
        this.chatNewMessage.set(chatNewMessage);
        notifyPropertyChanged(BR.chatNewMessage);
        return this;
    }

    public ChatItemView setChatHasNewMessage(Boolean chatHasNewMessage) {
        this.chatHasNewMessage.set(chatHasNewMessage);
        notifyPropertyChanged(BR.chatHasNewMessage);
        return this;
    }

    public String getDate() {
        return TimeUtils.getDateTime(getChatDate(), true);
    }

    @Bindable
    public Boolean getUserIsOnline() {
        return userIsOnline.get();
    }

    public ChatItemView setUserIsOnline(Boolean userIsOnline) {
        this.userIsOnline.set(userIsOnline);
        notifyPropertyChanged(BR.userIsOnline);
        return this;
    }

    @Bindable
    public String getChatLastMessage() {
        return chatLastMessage.get();
    }

    public ChatItemView setChatLastMessage(String chatLastMessage) {
        this.chatLastMessage.set(chatLastMessage);
        notifyPropertyChanged(BR.chatLastMessage);
        return this;
    }

    /**
     * Opens the profile for the id given to setUserId.
     */
    public void showProfile(View view) {
        AppContext.showProfile(getUserId());
    }

    public Integer getUserId() {
        return userId;
    }

    public ChatItemView setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
}
