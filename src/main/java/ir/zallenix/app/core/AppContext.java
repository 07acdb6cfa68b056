package ir.zallenix.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.PhotoViewerActivity;
import ir.zallenix.app.ui.UserProfileActivity;
import ir.zallenix.app.ui.components.associations.AssociationPostActivity;

/**
 * Addresses, directories, intent-extra and preference keys, and the navigation helpers used all
 * over the app. The server address is a setting: the preference SettingServerUrl, or the string
 * resource server_url when none is stored; the chat (socket.io) address likewise.
 */
public class AppContext {

    // Preference keys
    public static final String SettingServerUrl = "SettingServerUrl";
    public static final String SettingChatUrl = "SettingChatUrl";
    public static final String SettingNetworkState = "SettingNetworkState";
    public static final String SettingNotCount = "SettingNotCount";
    public static final String SettingToken = "SettingToken";
    public static final String SettingCurentUser = "SettingCurentUser";
    public static final String SettingCurentChat = "SettingCurentChat";
    public static final String SettingCurentLang = "SettingCurentLang";
    public static final String SettingPinLock = "SettingPinLock";
    public static final String SettingShowIntro = "SettingShowIntro";
    public static final String SettingShowInvite = "SettingShowInvite";
    public static final String SettingInviteCode = "SettingInviteCode";
    public static final String SettingLastContactsUpdate = "SettingLastContactsUpdate";
    public static final String SettingLedColor = "SettingLedColor";
    public static final String Pref_Enable_Sounds = "Pref_Enable_Sounds";
    public static final String Pref_Show_Notes = "Pref_Show_Notes";
    public static final String ExtraDashboardLastUpdate = "ExtraDashboardLastUpdate";
    public static final String ExtraWallLastUpdate = "ExtraWallLastUpdate";
    public static final String ExtraAssociationLastUpdate = "ExtraAssociationLastUpdate";

    // Intent-extra keys
    public static final String Extra_Chat_Id = "Extra_Chat_Id";
    public static final String Extra_Invite_Code = "Extra_Invite_Code";
    public static final String Extra_New_Post = "Extra_New_Post";
    public static final String Extra_Permalink = "Extra_Permalink";
    public static final String Extra_Person_Id = "Extra_Person_Id";
    public static final String Extra_Person_Name = "Extra_Person_Name";
    public static final String Extra_Photo_Url = "Extra_Photo_Url";
    public static final String Extra_Post_Content = "Extra_Post_Content";
    public static final String Extra_Post_Id = "Extra_Post_Id";
    public static final String Extra_Search_Operation = "Extra_Search_Operation";

    // Server addresses; each prefix is followed directly by a path or file name.
    public static String BaseUrl = setting(SettingServerUrl, R.string.server_url);
    public static String BaseChatUrl = setting(SettingChatUrl, R.string.chat_url);
    public static String ApiUrl = BaseUrl + "api/";
    public static String FileUrl = BaseUrl + "files/";
    public static String ProfileUrl = FileUrl + "u/profile/";
    public static String PostUrl = FileUrl + "post/";
    public static String AssociationUrl = FileUrl + "association/";
    public static String ChannelUrl = FileUrl + "channel/";
    public static String PollUrl = FileUrl + "poll/";
    public static String PostPermalink = BaseUrl + "post/";
    public static String InviteUrl = BaseUrl + "invite/";

    // Directories, each ending with a separator.
    public static String AppDirectory = Environment.getExternalStorageDirectory().getPath() + "/Zallenix/";
    public static String ImagesDirectory = AppDirectory + "Images/";
    public static String NoMediaDirectory = ImagesDirectory + ".nomedia/";
    public static String AudioDirectory = AppDirectory + "Audio/";
    public static String VideoDirectory = AppDirectory + "Video/";
    public static String DocumentDirectory = AppDirectory + "Documents/";
    public static String RecordsDirectory = AppDirectory + "Records/";

    private static String setting(String key, int defaultValue) {
        Context context = ZallenixApplication.getContext();
        return PreferencesUtils.getString(context, key, context.getString(defaultValue));
    }

    /**
     * An API address that carries the session token; callers add their own "js" query.
     */
    public static String getApiUrl(String route) {
        return ApiUrl + route + "?token=" + ZallenixApplication.getToken();
    }

    /**
     * An API address without the token; every caller adds the token query itself.
     */
    public static String getApiUrlWithoutToken(String route) {
        return ApiUrl + route;
    }

    public static String getInviteCode() {
        return PreferencesUtils.getString(ZallenixApplication.getContext(), SettingInviteCode, "");
    }

    public static String getInviteLink() {
        return InviteUrl + getInviteCode();
    }

    public static String getCafeBazaarLink() {
        return "https://cafebazaar.ir/app/" + ZallenixApplication.getContext().getPackageName();
    }

    /**
     * The code out of what a user typed: an invite link gives the code at its end.
     */
    public static String exportInviteCode(String code) {
        code = code.trim();
        int slash = code.lastIndexOf('/');
        return slash >= 0 ? code.substring(slash + 1) : code;
    }

    public static void showProfile(Integer personId) {
        Context context = ZallenixApplication.getContext();
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(Extra_Person_Id, personId.intValue());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showAssociation(AssociationDataJSON association) {
        Context context = ZallenixApplication.getContext();
        ZallenixApplication.setCurrentAssociation(association);
        Intent intent = new Intent(context, AssociationPostActivity.class);
        intent.putExtra(AssociationUrl, String.valueOf(association.getId()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showPhoto(String url) {
        Context context = ZallenixApplication.getContext();
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra(Extra_Photo_Url, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showDashboard(Activity activity) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
