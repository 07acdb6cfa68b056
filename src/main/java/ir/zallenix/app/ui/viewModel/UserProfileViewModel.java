package ir.zallenix.app.ui.viewModel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.zallenix.login.ZallenixLogin;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.zallenix.user.Photo;
import ir.zallenix.app.ui.NewConversationActivity;
import ir.zallenix.app.ui.ShowUserFriendsActivity;
import ir.zallenix.app.ui.post.UserPostsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Another person's profile, bound to activity_user_profile. The profile is read with profile/inf/g
 * and the person's id; its friend and blocked flags decide the entries of the toolbar menu
 * (posts, friends, chat, friend request or removal).
 */
public class UserProfileViewModel extends BaseViewModel {

    // Action ids of the profile menu entries
    private static final int MENU_POSTS = 0;
    private static final int MENU_FRIENDS = 1;
    private static final int MENU_CHAT = 2;
    private static final int MENU_ADD_FRIEND = 3;
    private static final int MENU_REMOVE_FRIEND = 4;

    private BaseActivity context;
    private Integer userID;
    private ObservableField<LoginDataJSON> profileInfo;
    private ObservableField<Boolean> profileIsPrivate;
    private ObservableField<Boolean> userIsFriend;
    private ObservableField<Boolean> userIsBlocked;
    private ObservableField<Boolean> userOwnProfile;

    /**
     * The context must be the activity whose layout holds profile_lstMenus.
     */
    public UserProfileViewModel(Context currentContext) {
        super(currentContext);
        context = (BaseActivity) getCurrentContext();
        // Stays null until the server answers, so every text reads null and the rows stay hidden.
        profileInfo = new ObservableField<LoginDataJSON>(null);
        profileIsPrivate = new ObservableField<Boolean>(false);
        userIsFriend = new ObservableField<Boolean>(false);
        userIsBlocked = new ObservableField<Boolean>(false);
        userOwnProfile = new ObservableField<Boolean>(false);
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    /**
     * Reads the person's profile: profile/inf/g with js {"id":userID}, answered with the person's
     * LoginDataJSON, including the friend (1 = friends) and blocked (1 = blocked) flags.
     */
    public void getProfileData() {
        context.showProgressDialog();
        String url = AppContext.getApiUrl("profile/inf/g");
        Ion.with(context).load(url)
                .addQuery("js", "{\"id\":" + userID + "}")
                .as(new TypeToken<ZallenixLogin>() {
                })
                .setCallback(new FutureCallback<ZallenixLogin>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixLogin result) {
                        try {
                            if (e != null) throw e;
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            initProfile(result.getDataJSON());
                        } catch (Exception e1) {
                            AppSettingUtils.showMessage(e1);
                        } finally {
                            context.dismissProgressDialog();
                        }
                    }
                });
    }

    private void initProfile(LoginDataJSON _profileInfo) {
        LoginDataJSON currentUser = ZallenixApplication.getCurrentUser();
        boolean own = currentUser != null && _profileInfo.getId() != null && _profileInfo.getId().equals(currentUser.getId());
        boolean friend = _profileInfo.getFriend() != null && _profileInfo.getFriend() == 1;

        setUserOwnProfile(own);
        setUserIsFriend(friend);
        setUserIsBlocked(_profileInfo.getBlocked() != null && _profileInfo.getBlocked() == 1);
        // A private profile (profileType 1) stays open to its owner and to friends.
        setProfileIsPrivate(_profileInfo.getProfileType() != null && _profileInfo.getProfileType() == 1 && !own && !friend);
        setProfileInfo(_profileInfo);
        // The texts are read from profileInfo, and phoneNumber has no property id of its own, so
        // every bound expression is read again.
        notifyChange();

        initMenus();
    }

    /**
     * Fills the toolbar menu with the entries this profile allows.
     */
    private void initMenus() {
        List<MenuModel> list = new ArrayList<>();
        if (!getUserIsBlocked()) {
            if (!getProfileIsPrivate()) {
                list.add(new MenuModel().setActionId(MENU_POSTS).setText(context.getString(R.string.profile_menu_posts)));
                list.add(new MenuModel().setActionId(MENU_FRIENDS).setText(context.getString(R.string.profile_menu_friends)));
            }
            if (!getUserOwnProfile()) {
                list.add(new MenuModel().setActionId(MENU_CHAT).setText(context.getString(R.string.profile_menu_send_message)));
                if (getUserIsFriend())
                    list.add(new MenuModel().setActionId(MENU_REMOVE_FRIEND).setText(context.getString(R.string.remove_user)));
                else
                    list.add(new MenuModel().setActionId(MENU_ADD_FRIEND).setText(context.getString(R.string.friend_request)));
            }
        }

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.profile_lstMenus);
        Menu menu = toolbar.getMenu();
        menu.clear();
        for (int i = 0; i < list.size(); i++) {
            menu.add(Menu.NONE, list.get(i).getActionId(), i, list.get(i).getText())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case MENU_POSTS:
                        showPosts();
                        break;
                    case MENU_FRIENDS:
                        showFriends();
                        break;
                    case MENU_CHAT:
                        showChat();
                        break;
                    case MENU_ADD_FRIEND:
                        updateRelation("friend/a");
                        break;
                    case MENU_REMOVE_FRIEND:
                        removeFriend();
                        break;
                }
                return true;
            }
        });
    }

    private void showPosts() {
        Intent intent = new Intent(context, UserPostsActivity.class);
        intent.putExtra(AppContext.Extra_Person_Id, String.valueOf(userID));
        intent.putExtra(AppContext.Extra_Person_Name, getUserFullName());
        intent.putExtra("friend", getUserIsFriend() || getUserOwnProfile());
        context.startActivity(intent);
    }

    private void showFriends() {
        Intent intent = new Intent(context, ShowUserFriendsActivity.class);
        intent.putExtra(AppContext.Extra_Person_Id, userID.intValue());
        context.startActivity(intent);
    }

    /**
     * The conversation screen reads its person from the current chat, so it is set first.
     */
    private void showChat() {
        LoginDataJSON info = getProfileInfo();
        PersonJSON chat = new PersonJSON();
        chat.setId(info.getId());
        chat.setFirstName(info.getFirstName());
        chat.setLastName(info.getLastName());
        chat.setIsOnline(info.getIsOnline());
        if (info.getProfilePhoto() != null)
            chat.setPhoto(new Photo().setPath("u/profile").setFileName(info.getProfilePhoto()));
        ZallenixApplication.setCurrentChat(chat);
        context.startActivity(new Intent(context, NewConversationActivity.class));
    }

    private void removeFriend() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.remove_user);
        dlg.setMessage(context.getString(R.string.remove_friend_message));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                updateRelation("friend/r");
            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    /**
     * Sends a friend request (friend/a) or removes the friend (friend/r), then reads the profile
     * again so the flags and the menu follow the new relation.
     */
    private void updateRelation(String rout) {
        PostJs js = new PostJs().setId(userID.toString());
        String url = AppContext.getApiUrl(rout);
        Ion.with(context)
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
                            if (result.getMessage() != null)
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            if (result.getState() == 1)
                                getProfileData();
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        }
                    }
                });
    }

    /**
     * Loads a profile photo file name (under AppContext.ProfileUrl); null or empty shows
     * no_profile.
     */
    public static void setSenderProfile(ImageView img, String url) {
        Context context = ZallenixApplication.getContext();
        Glide.with(context)
                .load(url == null || url.isEmpty() ? (Object) R.drawable.no_profile : AppContext.ProfileUrl + url)
                .override(250, 250)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
    }

    /**
     * Opens the photo in full size: the stored name carries the "200x200" thumbnail mark.
     */
    public void showPhoto(View view) {
        if (getUserProfileUrl() != null)
            AppContext.showPhoto(AppContext.ProfileUrl + getUserProfileUrl().replaceFirst("200x200", ""));
    }

    public void call(View view) {
        if (phoneNumber() != null)
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber())));
    }

    public void copyUsername(View view) {
        if (getUsername() != null)
            StringUtil.copyText(context, getUsername());
    }

    /**
     * LoginDataJSON.getPhone falls back to the email when the phone is empty, so only a phone
     * number is taken; null hides the row.
     */
    public String phoneNumber() {
        LoginDataJSON info = getProfileInfo();
        String phone;
        try {
            phone = info == null ? null : info.getPhone();
        } catch (NullPointerException e) {
            // getPhone needs the phone field, which a profile that hides the number may leave out
            return null;
        }
        return phone == null || phone.isEmpty() || phone.equals(info.getEmail()) ? null : phone;
    }

    @Bindable
    public LoginDataJSON getProfileInfo() {
        return profileInfo.get();
    }

    public UserProfileViewModel setProfileInfo(LoginDataJSON profileInfo) {
        this.profileInfo.set(profileInfo);
        notifyPropertyChanged(BR.profileInfo);
        return this;
    }

    @Bindable
    public Boolean getProfileIsPrivate() {
        return profileIsPrivate.get();
    }

    public UserProfileViewModel setProfileIsPrivate(Boolean profileIsPrivate) {
        this.profileIsPrivate.set(profileIsPrivate);
        notifyPropertyChanged(BR.profileIsPrivate);
        return this;
    }

    @Bindable
    public Boolean getUserIsFriend() {
        return userIsFriend.get();
    }

    public UserProfileViewModel setUserIsFriend(Boolean userIsFriend) {
        this.userIsFriend.set(userIsFriend);
        notifyPropertyChanged(BR.userIsFriend);
        return this;
    }

    @Bindable
    public Boolean getUserIsBlocked() {
        return userIsBlocked.get();
    }

    public UserProfileViewModel setUserIsBlocked(Boolean userIsBlocked) {
        this.userIsBlocked.set(userIsBlocked);
        notifyPropertyChanged(BR.userIsBlocked);
        return this;
    }

    @Bindable
    public Boolean getUserOwnProfile() {
        return userOwnProfile.get();
    }

    public UserProfileViewModel setUserOwnProfile(Boolean userOwnProfile) {
        this.userOwnProfile.set(userOwnProfile);
        notifyPropertyChanged(BR.userOwnProfile);
        return this;
    }

    /**
     * "@username", the form the username links use; null hides the row.
     */
    @Bindable
    public String getUsername() {
        LoginDataJSON info = getProfileInfo();
        return info == null || info.getUserName() == null || info.getUserName().isEmpty() ? null : "@" + info.getUserName();
    }

    @Bindable
    public String getUserOnlineStatus() {
        return getProfileInfo() == null ? null : getProfileInfo().getOnlineStatus();
    }

    @Bindable
    public String getUserCoin() {
        LoginDataJSON info = getProfileInfo();
        return info == null || info.getCoins() == null ? null :
                String.format(Locale.US, "%,d %s", info.getCoins().intValue(), context.getString(R.string.coins));
    }

    @Bindable
    public String getUserProfileUrl() {
        return getProfileInfo() == null ? null : getProfileInfo().getProfilePhoto();
    }

    @Bindable
    public String getUserFullName() {
        return getProfileInfo() == null ? null : getProfileInfo().getFullName();
    }

    @Bindable
    public String getUserAbout() {
        return getProfileInfo() == null ? null : getProfileInfo().getAboutMe();
    }
}
