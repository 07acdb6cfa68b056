/*
 * Shows the user's notifications grouped into tabs. onCreate attaches an empty pager adapter and
 * the linked tabs. getAllNots then clears the unread counter, the app-icon badge and the
 * status-bar notification, and fetches every notification type except six excluded ones in a
 * single request. The results are sorted by code into post, user and association groups and placed
 * in a fresh adapter. Pressing back goes to the dashboard.
 */
package ir.zallenix.app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.NotifyPagerAdapter;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.models.notification.NotificationCategory;
import ir.zallenix.app.models.notification.NotificationType;
import ir.zallenix.app.models.notification.NotifyDataJSON;
import ir.zallenix.app.models.notification.ZallenixNotifiction;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShowNotificationActivity extends BaseActivity {

    private ViewPager pager;
    private NotifyPagerAdapter not_adatper;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notification);

        pager = (ViewPager) findViewById(R.id.notify_viewpager);
        not_adatper = new NotifyPagerAdapter(this);
        // The empty adapter lets the tabs be linked before any data arrives; it is replaced once
        // the response is parsed.
        pager.setAdapter(not_adatper);

        tabs = (TabLayout) findViewById(R.id.notify_tabs);
        tabs.setupWithViewPager(pager);

        getAllNots(this);

    }

    /**
     * The counter, badge and notification are reset before the request is sent, whatever its
     * outcome. The context argument is used only for the request and toasts.
     */
    public void getAllNots(final Context context) {

        showProgressDialog();
        PreferencesUtils.putInt(this, AppContext.SettingNotCount, 0);
        ShortcutBadger.removeCount(this);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2020);

        // The type filter holds every enum value except chat messages, old notes, friend requests,
        // system notifications and both invite-code types, compared by int value.
        List<Integer> types = new ArrayList<>();

        for (NotificationType.Types t : NotificationType.Types.values()) {
            if (t.getIntValue() != NotificationType.Types.SendChatMessageForYou.getIntValue() && t.getIntValue()!=NotificationType.Types.OldNote.getIntValue()
            && t.getIntValue() != NotificationType.Types.AddFriendYou.getIntValue() && t.getIntValue() != NotificationType.Types.SystemNotifications.getIntValue()
                    && t.getIntValue() != NotificationType.Types.UseInviteCode.getIntValue() && t.getIntValue() != NotificationType.Types.UseInviteCode2.getIntValue()) {
                types.add(t.getIntValue());
            }
        }

        String url = AppContext.getApiUrl("notification/g");
        // Asks only for page 1 with a count of 500; no further pages are fetched.
        String json = new Gson().toJson(new PostJs().setPageJSON(new PageJSON().setPage("1").setCount(500)).setType(types));
        Ion.with(context)
                .load(url)
                .addQuery("js", json)
                .as(new TypeToken<ZallenixNotifiction>() {
                })
                .setCallback(new FutureCallback<ZallenixNotifiction>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixNotifiction result) {
                        try {
                            if (e != null)
                                throw e;
                            // A rejection with a message is toasted; the pager keeps its empty
                            // adapter and the finally block still closes the progress dialog.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            NotificationCategory cat = new NotificationCategory();

                            // Each code is compared with enum constant names. Three post codes,
                            // four user codes and three association codes are routed to their
                            // groups, and every other code is dropped, including the explicitly
                            // listed excluded ones.
                            for (NotifyDataJSON not : result.getDataJSON()) {
                                if (not.getCode().equals(NotificationType.Types.EditPost.toString())) {
                                    cat.setPosts(not);
                                } else if (not.getCode().equals(NotificationType.Types.LikedPost.toString())) {
                                    cat.setPosts(not);
                                } else if (not.getCode().equals(NotificationType.Types.CreateComment.toString())) {
                                    cat.setPosts(not);
                                } else if (not.getCode().equals(NotificationType.Types.RejectRelation.toString())) {
                                    cat.setUsers(not);
                                } else if (not.getCode().equals(NotificationType.Types.AcceptFriendRelationByYou.toString())) {
                                    cat.setUsers(not);
                                } else if (not.getCode().equals(NotificationType.Types.JoinedZallenix.toString())) {
                                    cat.setUsers(not);
                                } else if (not.getCode().equals(NotificationType.Types.DeletedFriendship.toString())) {
                                    cat.setUsers(not);
                                } else if (not.getCode().equals(NotificationType.Types.AddToAssociation.toString())) {
                                    cat.setAssociation(not);
                                } else if (not.getCode().equals(NotificationType.Types.RemoveOfAssociation.toString())) {
                                    cat.setAssociation(not);
                                } else if (not.getCode().equals(NotificationType.Types.CreatePostToAssociation.toString())) {
                                    cat.setAssociation(not);
                                } else if (not.getCode().equals(NotificationType.Types.AddFriendYou.toString())) {
                                } else if (not.getCode().equals(NotificationType.Types.UseInviteCode.toString())) {
                                } else if (not.getCode().equals(NotificationType.Types.UseInviteCode2.toString())) {
                                } else if (not.getCode().equals(NotificationType.Types.SystemNotifications.toString())) {
                                } else if (not.getCode().equals(NotificationType.Types.SendChatMessageForYou.toString())) {
                                }
                            }


                            // Setting a new adapter makes the pager rebuild its pages from the
                            // grouped data; the tabs linked by setupWithViewPager follow the
                            // adapter change.
                            not_adatper = new NotifyPagerAdapter(ShowNotificationActivity.this);
                            not_adatper.setData(cat);
                            pager.setAdapter(not_adatper);

                        } catch (Exception ee) {
                            AppSettingUtils.showMessage(ee);

                        } finally {

                            dismissProgressDialog();
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // REORDER_TO_FRONT brings an existing dashboard instance forward instead of stacking a new
        // one, and then this screen finishes.
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
