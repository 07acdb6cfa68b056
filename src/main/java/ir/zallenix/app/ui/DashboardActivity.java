package ir.zallenix.app.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.arch.lifecycle.Lifecycle;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.farsitel.bazaar.IUpdateCheckService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.DashboardAdapter;
import ir.zallenix.app.common.DraggableGridViewPager;
import ir.zallenix.app.common.utils.LocaleUtil;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.core.ServicesAutoStart;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.notification.NotificationType;
import ir.zallenix.app.models.notification.NotifyCountDataJSON;
import ir.zallenix.app.models.notification.ZallenixNotifictionCount;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.zallenix.login.ZallenixLogin;
import ir.zallenix.app.models.zallenix.user.InviteCode;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.zallenix.user.Photo;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.ui.components.associations.AssociationsActivity;
import ir.zallenix.app.ui.components.channels.ChannelsActivity;
import ir.zallenix.app.ui.components.contacts.ContactsActivity;
import ir.zallenix.app.ui.components.friendship.FriendshipActivity;
import ir.zallenix.app.ui.components.invite.InvitesActivity;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;
import ir.zallenix.app.ui.components.settings.SettingsActivity;
import ir.zallenix.app.ui.components.topUsers.TopUsersActivity;
import ir.zallenix.app.ui.post.TopPostsActivity;
import ir.zallenix.app.ui.post.WallActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardActivity extends BaseActivity {
    private RoundedImageView imgAvatar;
    private TextView txtName, txtCoins;
    private View btnSearch, btnCloud;
    private EditText txtKeyword;
    private DraggableGridViewPager menuPager;
    private DashboardAdapter dashboardAdapter;
    private ArrayList<MenuModel> menus;
    private LoginDataJSON user;
    private Handler handler;
    private Runnable run;
    private int showedGuide = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        try {
            registerReceiver(new ServicesAutoStart(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        EventBus.getDefault().register(this);

        this.user = ZallenixApplication.getCurrentUser();

        // Each page of the menu grid holds up to three columns by three rows, with no gap between
        // cells.
        menuPager = (DraggableGridViewPager) findViewById(R.id.dashboardMenuPage);
        menuPager.setColCount(3);
        menuPager.setRowCount(3);
        menuPager.setGridGap(0);
        // The order of this list matters. getNotify and the update service reach items by index: 1
        // is friendship, 2 is conversations, 6 is notifications, 8 is update, 12 is invite and 14
        // is messages. Inserting or reordering entries shifts those indexes onto the wrong items.
        menus = new ArrayList<>();
        menus.add(new MenuModel().setActionId(1).setColor(R.color.colorPrimary).setText(getString(R.string.tribune)).setIcon(getString(R.string.fa_edit)));
        menus.add(new MenuModel().setActionId(2).setColor(R.color.colorPrimary).setText(getString(R.string.friendship)).setIcon(getString(R.string.fa_friendship)));
        menus.add(new MenuModel().setActionId(3).setColor(R.color.colorPrimary).setText(getString(R.string.conversations)).setIcon(getString(R.string.fa_comments)));
        menus.add(new MenuModel().setActionId(15).setColor(R.color.colorPrimary).setText(getString(R.string.top_posts)).setIcon(getString(R.string.fa_star)));
        menus.add(new MenuModel().setActionId(5).setColor(R.color.colorPrimary).setText(getString(R.string.associations)).setIcon(getString(R.string.fa_wechat)));
        menus.add(new MenuModel().setActionId(16).setColor(R.color.colorPrimary).setText(getString(R.string.channels)).setIcon(getString(R.string.fa_bullhorn)));
        menus.add(new MenuModel().setActionId(7).setColor(R.color.colorPrimary).setText(getString(R.string.notifications)).setIcon(getString(R.string.fa_bell)));
        menus.add(new MenuModel().setActionId(14).setColor(R.color.colorPrimary).setText(getString(R.string.feeling_lucky)).setIcon(getString(R.string.fa_luck)));
        menus.add(new MenuModel().setActionId(9).setColor(R.color.colorPrimary).setText(getString(R.string.update)).setIcon(getString(R.string.fa_retweet)));
        menus.add(new MenuModel().setActionId(10).setColor(R.color.colorPrimary).setText(getString(R.string.settings)).setIcon(getString(R.string.fa_gears)));
        menus.add(new MenuModel().setActionId(11).setColor(R.color.colorPrimary).setText(getString(R.string.contacts)).setIcon(getString(R.string.fa_users)));
        menus.add(new MenuModel().setActionId(13).setColor(R.color.colorPrimary).setText(getString(R.string.setting_jobs)).setIcon(getString(R.string.fa_handshelping)));
        menus.add(new MenuModel().setActionId(4).setColor(R.color.colorPrimary).setText(getString(R.string.invite)).setIcon(getString(R.string.fa_envelope)));
        menus.add(new MenuModel().setActionId(6).setColor(R.color.colorPrimary).setText(getString(R.string.top_users)).setIcon(getString(R.string.fa_trophy)));
        menus.add(new MenuModel().setActionId(8).setColor(R.color.colorPrimary).setText(getString(R.string.zallenix_messages)).setIcon(getString(R.string.fa_zallenix)));
        AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the icon as pressed so the tap shows visual feedback before the next
                // screen opens.
                view.findViewById(R.id.dashboard_menu_icon).setPressed(true);

                // Any menu tap clears the launcher badge and cancels notification 2020, whichever
                // item was chosen.
                ShortcutBadger.removeCount(DashboardActivity.this);

                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2020);

                // The switch dispatches on the item's action id, not its grid position, so
                // dragging items around does not change what they open.
                final MenuModel menu = (MenuModel) dashboardAdapter.getItem(position);
                switch (menu.getActionId()) {
                    case 1:
                        showActivity(WallActivity.class);
                        break;
                    case 2:
                        showActivity(FriendshipActivity.class);
                        // The server-side mark-as-read is sent only if this item currently shows a
                        // non-zero count.
                        markAsReadNotify(menu, NotificationType.Types.AddFriendYou.getIntValue());
                        break;
                    case 3:
                        showActivity(ChatActivity.class);
                        markAsReadNotify(menu, NotificationType.Types.SendChatMessageForYou.getIntValue());
                        break;
                    case 4:
                        showActivity(InvitesActivity.class);
                        // Invite notifications come in two type codes, and both are cleared
                        // together.
                        markAsReadNotify(menu, NotificationType.Types.UseInviteCode.getIntValue(), NotificationType.Types.UseInviteCode2.getIntValue());
                        break;
                    case 5:
                        showActivity(AssociationsActivity.class);
                        break;
                    case 6:
                        showActivity(TopUsersActivity.class);
                        break;
                    case 7:
                        showActivity(ShowNotificationActivity.class);
                        break;
                    case 8:
                        // open the association link inside this app
                        Uri uri = Uri.parse("https://social.example/association/45679854");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage(getPackageName());
                        startActivity(intent);
                        break;
                    case 9:
                        // Index 8 is the update item. Its flag comes from the update service
                        // rather than the server, so it is cleared locally here.
                        menus.get(8).setCount(0);
                        dashboardAdapter.notifyDataSetChanged();
                        try {
                            Intent lang = new Intent(Intent.ACTION_VIEW);
                            lang.setData(Uri.parse("bazaar://details?id=" + getPackageName()));
                            // Pinning the store's package means the intent fails with
                            // ActivityNotFoundException when that store is not installed. The user
                            // then gets a toast instead of a crash.
                            lang.setPackage("com.farsitel.bazaar");
                            startActivity(lang);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(DashboardActivity.this, R.string.bazaar_not_found, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            AppSettingUtils.sendError(DashboardActivity.this, e);
                        }
                        break;
                    case 10:
                        showActivity(SettingsActivity.class);
                        break;
                    case 11:
                        showActivity(ContactsActivity.class);
                        break;
                    case 12:
                        showActivity(PreShopRegisterActivity.class);
                        break;
                    case 13:
                        Uri uriJob = Uri.parse(getString(R.string.url_jobs));
                        Intent intentJob = new Intent(Intent.ACTION_VIEW, uriJob);
                        // No package is set here, so any app that can view this URL may handle it.
                        startActivity(intentJob);
                        break;
                    case 14:
                        showActivity(WheelOfFortuneActivity.class);
                        break;
                    case 15:
                        showActivity(TopPostsActivity.class);
                        break;
                    case 16:
                        showActivity(ChannelsActivity.class);
                        break;
                }
            }
        };
        dashboardAdapter = new DashboardAdapter(this, R.layout.dashboard_menu_item, menus);
        menuPager.setAdapter(dashboardAdapter);
        menuPager.setOnItemClickListener(itemClick);

        new Indicator(menuPager).setupForPager();

        loadProfileInfo();
        getNotify();
        loadInviteCode();
        checkForUpdate();

        btnCloud = findViewById(R.id.showCloud);
        btnCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until the current user has an id.
                if (user.getId() != null) {
                    Intent intent = new Intent(DashboardActivity.this, NewConversationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Builds a conversation partner from the current user's own profile and stores
                    // it as the current chat before the new screen starts.
                    final PersonJSON chat = new PersonJSON();
                    chat.setFirstName(user.getFirstName());
                    chat.setLastName(user.getLastName());
                    chat.setId(user.getId());
                    chat.setPhoto(new Photo().setFileName(user.getProfilePhoto()));
                    chat.setIsOnline(user.getIsOnline());
                    ZallenixApplication.setCurrentChat(chat);
                    startActivity(intent);
                }
            }
        });

        imgAvatar = (RoundedImageView) findViewById(R.id.header_img);
        txtName = (TextView) findViewById(R.id.header_txtFullName);
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivity(ProfileActivity.class);
            }
        });

        txtKeyword = (EditText) findViewById(R.id.dashboard_edtSearch);
        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this, AdvanceSearchActivity.class);
                // The keyword is passed under the "kw" extra, and the box is cleared once the
                // search screen is launched.
                intent.putExtra("kw", txtKeyword.getText().toString());
                startActivity(intent);
                txtKeyword.setText("");
            }
        });
        txtKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so Enter triggers one search per press. Returning true
                // consumes the key so the field does not also act on it. Key-up and other keys
                // return false and keep their default behaviour.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            btnSearch.performClick();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        txtCoins = (TextView) findViewById(R.id.header_txtCoin);
        txtCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this, MyCoinsActivity.class);
                startActivity(intent);
            }
        });
        // Fills the header from the cached user immediately. loadProfileInfo refreshes it again
        // once the server answers.
        updateUserData();
    }

    private void checkForUpdate() {
        initService();
    }

    private void showActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    private void updateUserData() {
        txtName.setText(user.getFullName());
        // Locale.US keeps Latin digits and comma grouping whatever the app language is. For
        // example, 12345.6 shows as "12,346".
        txtCoins.setText(user != null ? String.format(Locale.US, "%,.0f", user.getCoins()) : "0");
        String photo = AppContext.ProfileUrl + user.getProfilePhoto();
        // With no profile photo, the bundled placeholder is shown; otherwise the photo URL is
        // loaded. Either image is resized to 250x250 and center-cropped.
        Glide.with(this).load(user.getProfilePhoto() == null ? R.drawable.no_profile : photo)
                .override(250, 250).centerCrop().into(imgAvatar);
    }

    /**
     * Fetches the profile with a 3000 ms timeout. The progress dialog is dismissed in finally, so
     * it closes on every outcome, including the early return.
     */
    private void loadProfileInfo() {
        showProgressDialog();
        String url = AppContext.getApiUrl("profile/inf/g");
        Ion.with(this)
                .load(url)
                .setTimeout(3000)
                .as(new TypeToken<ZallenixLogin>() {
                })
                .setCallback(new FutureCallback<ZallenixLogin>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixLogin result) {
                        try {
                            if (e != null)
                                throw e;
                            // State 0 with a message is treated as a failed response, and the
                            // cached user is left unchanged.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                return;
                            }
                            boolean showInvite = PreferencesUtils.getBoolean(DashboardActivity.this,
                                    AppContext.SettingShowInvite, true);
                            // A presenter id of 0 means the user has none. The invite prompt is
                            // shown only then, and only while the "don't show" preference has not
                            // been set.
                            if (result.getDataJSON().getPresenterId() == 0 && showInvite)
                                sendInviteCode();
                            // The new profile replaces the cached user before the header is
                            // redrawn.
                            user = ZallenixApplication.setCurrentUser(result.getDataJSON());
                            updateUserData();
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    @SuppressLint("InflateParams")
    public void sendInviteCode() {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AlertDialogCustom).create();
        dlg.setTitle(R.string.app_name);
        final View passView = View.inflate(this, R.layout.invite_dialog, null);
        final EditText inviteCode = (EditText) passView.findViewById(R.id.txtInviteCode);
        dlg.setView(passView);
        final DashboardActivity activity = this;
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns null until the dialog is shown, so the positive button can
                // only be rewired here. Replacing its click listener also stops the dialog from
                // closing by itself.
                Button yes = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProgressDialog();
                        String code = inviteCode.getText().toString();
                        // An empty code sets an error on the field and sends no request.
                        if (code != null && code.length() > 0) {
                            code = AppContext.exportInviteCode(code);
                            String url = AppContext.getApiUrl("profile/pre/s");
                            JsonObject js = new JsonObject();
                            js.addProperty("inviteCode", code);
                            Ion.with(activity)
                                    .load(url)
                                    .addQuery("js", js.toString())
                                    .as(new TypeToken<CommonResponse>() {
                                    })
                                    .setCallback(new FutureCallback<CommonResponse>() {
                                        @Override
                                        public void onCompleted(Exception e, CommonResponse result) {
                                            if (e == null) {
                                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                                                dismissProgressDialog();
                                                // The dialog closes only on state 1. Any other
                                                // state, or a network error, leaves it open so the
                                                // user can correct the code and retry.
                                                if (result.getState() == 1) {
                                                    dlg.dismiss();
                                                }
                                            } else {
                                                dismissProgressDialog();
                                            }
                                        }
                                    });
                        } else {
                            inviteCode.setError(getString(R.string.invalid_invite_code));
                            dismissProgressDialog();
                        }
                    }
                });
            }
        });
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dlg.dismiss();
            }
        });
        dlg.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.dont_show), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stores false so later profile loads no longer open this prompt.
                PreferencesUtils.putBoolean(activity, AppContext.SettingShowInvite, false);
                dlg.dismiss();
            }
        });
        // the real handler is attached in the show listener so the dialog stays open on errors
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dlg.show();
    }

    /**
     * Tells the server that the given notification types are read, then zeroes the badge locally
     * without waiting for the reply. Request failures are ignored, so the badge can be cleared
     * even if the server still counts those notifications.
     */
    private void markAsReadNotify(MenuModel menu, int... typeCodes) {
        if (menu.getCount() != 0) {
            List<Integer> types = new ArrayList<>();
            for (int typeCode : typeCodes) {
                types.add(typeCode);
            }
            String url = AppContext.getApiUrl("notification/s");
            String json = new Gson().toJson(new PostJs().setType(types));
            Ion.with(this)
                    .load(url)
                    .addQuery("js", json)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                        }
                    });
            menu.setCount(0);
            dashboardAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Polls unread counts with a 3000 ms timeout. Whether the call succeeds or fails, finally
     * schedules the next poll 5000 ms later, which keeps the loop alive while the screen is
     * resumed.
     */
    public void getNotify() {
        String url = AppContext.getApiUrl("notification/u");
        Ion.with(this)
                .load(url)
                .setTimeout(3000)
                .as(new TypeToken<ZallenixNotifictionCount>() {
                })
                .setCallback(new FutureCallback<ZallenixNotifictionCount>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixNotifictionCount result) {
                        try {
                            if (e != null)
                                throw e;
                            //Update menu by notification
                            for (MenuModel menu : menus
                                    ) {
                                // All counts are reset before being rebuilt from the response. The
                                // update item is kept, because its flag comes from the update
                                // service and not from this server.
                                if (menu.getActionId() != 9) {
                                    menu.setCount(0);
                                }
                            }
                            dashboardAdapter.notifyDataSetChanged();
                            // Uses %,d because this coin value is formatted as an integer. For
                            // example, 12345 shows as "12,345".
                            txtCoins.setText(String.format(Locale.US, "%,d", result.getOthers().getCoins()));
                            List<NotifyCountDataJSON> dataJSON = result.getDataJSON();
                            for (NotifyCountDataJSON note : dataJSON
                                    ) {
                                if (note.getCode() == NotificationType.Types.SendChatMessageForYou.getIntValue()) {
                                    MenuModel item = menus.get(2);
                                    item.setCount(note.getCount());
                                } else if (note.getCode() == NotificationType.Types.AddFriendYou.getIntValue()) {
                                    MenuModel item = menus.get(1);
                                    item.setCount(note.getCount());
                                } else if (note.getCode() == NotificationType.Types.SystemNotifications.getIntValue()) {
                                    MenuModel item = menus.get(14);
                                    item.setCount(note.getCount());
                                } else if (note.getCode() == NotificationType.Types.UseInviteCode.getIntValue() || note.getCode() == NotificationType.Types.UseInviteCode2.getIntValue()) {
                                    MenuModel item = menus.get(12);
                                    item.setCount(note.getCount());
                                } else {
                                    MenuModel item = menus.get(6);
                                    item.setCount(item.getCount() + note.getCount());
                                }
                            }
                            dashboardAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // A failed request still schedules the next poll, so polling never
                            // stops on errors. One poll stays pending, and none while paused.
                            handler.removeCallbacks(run);
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                                handler.postDelayed(run, 5000);
                        }
                    }
                });
    }

    void loadInviteCode() {
        String url = AppContext.getApiUrl("user/inv/cod");
        Ion.with(this)
                .load(url)
                .as(new TypeToken<CommonResponse<InviteCode>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<InviteCode>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<InviteCode> result) {
                        try {
                            if (e != null)
                                throw e;
                            // The cached invite code is overwritten only when the response carries
                            // data; otherwise the earlier value stays.
                            if (result.getDataJSON() != null) {
                                PreferencesUtils.putString(DashboardActivity.this, AppContext.SettingInviteCode,
                                        result.getDataJSON().getInviteCode());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is created in onResume, so it may still be null here.
        if (this.handler != null)
            this.handler.removeCallbacks(run);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh handler and runnable are built on every resume, and the first poll runs
        // immediately rather than after the delay.
        this.handler = new Handler();
        this.run = new Runnable() {
                @Override
                public void run() {
                    getNotify();
                }
        };
        handler.post(run);
    }

    private void initService() {
        // register bazaar' update check service
        connection = new UpdateServiceConnection();
        Intent i = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        // Bindings to a service need an explicit package on current Android versions; an implicit
        // intent throws. If the store is not installed, the bind does not connect and the update
        // item stays unflagged.
        i.setPackage("com.farsitel.bazaar");
        bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    private void releaseService() {
        // release bazaar service
        unbindService(connection);
        connection = null;
    }

    UpdateServiceConnection connection;
    IUpdateCheckService service;

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because recreate has to be called on the UI thread. The activity is
     * rebuilt so the new language applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsActivity.GeneralPreferenceFragment.UpdateEvent event) {
        LocaleUtil.set(this, event.language);
        recreate();
    }

    class UpdateServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            service = IUpdateCheckService.Stub.asInterface(boundService);
            try {
                long versionCode = service.getVersionCode(getPackageName());
                // Any version code other than -1 puts a count of 1 on the update item.
                if (versionCode != -1) {
                    menus.get(8).setCount(1); // flag the update menu item
                    dashboardAdapter.notifyDataSetChanged();
                }
                // The service is unbound as soon as the version is read, so a later
                // onServiceDisconnected only clears the reference.
                releaseService(); // unbind the service when you got the result
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    }

    /**
     * Draws one dot per menu page under the grid and highlights the current page. It must be
     * created after the adapter is set, because the constructor reads the page count.
     */
    private class Indicator {
        private final DraggableGridViewPager _pager;
        /**
         * Starting at -1 makes sure the first call, for page 0, always draws.
         */
        private int lastPage = -1;

        public Indicator(DraggableGridViewPager pager) {
            this._pager = pager;
            drawIndexes(0, _pager.getPageCount());
        }

        private void drawIndexes(int position, int pages) {
            // The dots are rebuilt only when the page actually changes.
            if (position != this.lastPage) {
                LinearLayout indexes = (LinearLayout) findViewById(R.id.intro_index);
                indexes.removeAllViews();
                for (int i = 0; i < pages; i++) {
                    View index = new View(DashboardActivity.this);
                    // Each dot is 10dp with a margin of half that on every side. At a density of
                    // 2.0, that is 20px with a 10px margin.
                    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    int mrg = size / 2;
                    params.setMargins(mrg, mrg, mrg, mrg);
                    index.setBackgroundResource(i == position ? R.drawable.circle : R.drawable.gray_circle_alpha);
                    // The current page's dot is full size; the others are scaled to 70%.
                    index.setScaleX(i == position ? 1 : 0.7F);
                    index.setScaleY(i == position ? 1 : 0.7F);
                    index.setLayoutParams(params);
                    indexes.addView(index);
                }
                this.lastPage = position;
            }
        }

        public void setupForPager() {
            this._pager.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    drawIndexes(position, _pager.getPageCount());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
}
