/*
 * Decides where the app goes on start. A VIEW intent whose URI has a path is looked up on the
 * server by its first segment, and the matching channel or person is opened. Any other start picks
 * the next screen from stored settings on a background task. Both routes finish the splash when
 * done. The startup order is intro, then registration when no token is stored, then profile setup
 * when the current user has no first name, then the PIN lock or the dashboard.
 */
package ir.zallenix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.ui.components.channels.ChannelPostsActivity;
import ir.zallenix.app.ui.components.settings.SettingsActivity;

public class SplashActivity extends BaseActivity {

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Uri data = null;
        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            data = intent.getData();
        }
        // The username lookup needs both a path segment and a non-empty token from
        // ZallenixApplication. Without a token, a short toast is shown and normal startup runs
        // instead.
        if (data != null && !data.getPathSegments().isEmpty()) {
            if (!TextUtils.isEmpty(ZallenixApplication.getToken())) {
                checkUsername(data, this);
            } else {
                Toast.makeText(this, "کاربر احراز هویت نشده", Toast.LENGTH_SHORT).show();
                runApp();
            }
        } else {
            runApp();
        }
    }

    private void runApp() {
        // Runs on the parallel executor, so the preference reads happen off the main thread.
        // onPostExecute then starts the chosen screen on the main thread.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Intent>() {

            @Override
            protected Intent doInBackground(Void... params) {
                Intent intent;

                boolean showIntro = PreferencesUtils.getBoolean(ZallenixApplication.getContext(),
                        AppContext.SettingShowIntro, true);

                // showIntro defaults to true, so when the setting has never been stored
                // WelcomeActivity comes first.
                if (showIntro) {
                    intent = new Intent(SplashActivity.this, WelcomeActivity.class);

                } else {
                    String token = PreferencesUtils.getString(ZallenixApplication.getContext(),
                            AppContext.SettingToken, "");

                    // An empty stored token calls logOut(false) and opens registration. NEW_TASK
                    // together with CLEAR_TASK clears the existing task, so earlier screens are
                    // not kept behind it.
                    if (token == "" || token.length() == 0) {
                        SettingsActivity.logOut(false);
                        intent = new Intent(SplashActivity.this, RegisterActivity.class);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } else {
                        if (ZallenixApplication.getCurrentUser().getFirstName() != null&&(ZallenixApplication.getCurrentUser().getFirstName().length() != 0)) {

                                // A PIN screen is shown only when the stored PIN is exactly 4
                                // characters long. redirectActivity is set to DashboardActivity
                                // first, and NO_HISTORY keeps PinLockActivity out of the back
                                // stack.
                                if (ZallenixApplication.getPinLock() != null && ZallenixApplication.getPinLock().length() == 4) {
                                    ZallenixApplication.redirectActivity = DashboardActivity.class;
                                    intent = new Intent(SplashActivity.this, PinLockActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                } else {
                                    intent = new Intent(SplashActivity.this, DashboardActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }

                            } else {
                                intent = new Intent(SplashActivity.this, PreProfileActivity.class);
                            }
                    }
                }

                return intent;
            }

            @Override
            protected void onPostExecute(Intent res) {
                startActivity(res);
                // Finishing right after startActivity keeps the splash out of the back stack.
                SplashActivity.this.finish();
            }
        }, new Void[0]);
    }


    /**
     * checks the username in the data uri of the starting intent. On
     * successful finding of username opens respective person or channel profile.
     */
    public void checkUsername(Uri data, Context context) {

        showProgressDialog();

        final Context activity = context;
        String rout = AppContext.getApiUrl("url/inf/g");
        // For a path like /@someone this yields "someone". Every "@" in the segment is removed,
        // not only a leading one.
        String userName = data.getPathSegments().get(0).replace("@","");
        String jsQuery = "{\"url\":\"" + userName + "\"}";
        Ion.with(context)
                .load(rout)
                .setTimeout(3000)
                .addQuery("js",jsQuery)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject jsonObject) {

                        try {
                            // Rethrowing sends network errors to the same catch as parse errors,
                            // so both end in the no-username toast.
                            if (e != null)
                                throw e;

                            int type = -1;
                            // A missing type keeps -1 and falls to the default branch.
                            if(jsonObject.get("type")!=null)
                                type = jsonObject.get("type").getAsInt();
                            Gson gson;
                            switch (type) {

                                // Type 17 parses dataJSON as a channel, stores it as the current
                                // channel, then opens ChannelPostsActivity. A null parse result
                                // opens nothing.
                                case 17:

                                    Intent intent = new Intent(activity, ChannelPostsActivity.class);
                                    gson = new Gson();
                                    ChannelDataJSON channelProfile = gson.fromJson(jsonObject.get("dataJSON").toString(), ChannelDataJSON.class);

                                    if (channelProfile != null) {
                                        ZallenixApplication.setCurrentChannel(channelProfile);
                                        activity.startActivity(intent);
                                    }
                                    break;
                                case 4:
                                    //always is person
                                    gson = new Gson();
                                    // Type 4 parses dataJSON as a person and passes that person's
                                    // id to AppContext.showProfile.
                                    PersonJSON profile = gson.fromJson(jsonObject.get("dataJSON").toString(), PersonJSON.class);
                                    if (profile != null){
                                        AppContext.showProfile(profile.getId());
                                    }

                                    break;
                                default:
                                    Toast.makeText(activity, R.string.no_username_found, Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(activity, R.string.no_username_found, Toast.LENGTH_SHORT).show();
                        } finally {
                            // Runs whatever the outcome, so the dialog closes and the splash
                            // finishes even when nothing was found. A failed lookup never falls
                            // back to runApp.
                            dismissProgressDialog();
                            finish();
                        }
                    }
                });
    }
}
