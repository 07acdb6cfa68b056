/*
 * Collects a first name, last name and password for a user whose profile is not yet complete, and
 * posts them to the server. The save menu item runs validateFields, and on valid input
 * saveSimpleProfile sends the fields as one JSON string. When the server answers state 1, the
 * cached current user gets the new names and the app moves to the dashboard. Back navigation
 * depends on whether the cached user already has a first name.
 */
package ir.zallenix.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.NotificationService;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.response.CompleteProfile;
import ir.zallenix.app.models.view.ProfileModel;

public class PreProfileActivity extends BaseActivity {

    /**
     * Keeps a reference to this activity so the Ion callback and the dialog can reach it.
     */
    private PreProfileActivity context;
    private EditText last;
    private EditText name;
    private EditText pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_profile);

        context = this;

        this.name = (EditText) findViewById(R.id.pre_txtName);
        this.last = (EditText) findViewById(R.id.pre_txtLastname);
        this.pass = (EditText) findViewById(R.id.pre_txtPassword);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_profile:
                saveSimpleProfile();
                break;
        }
        // super is called for every item, including after save.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // profile not completed yet
        if (ZallenixApplication.getCurrentUser().getFirstName().length() == 0) {
            final AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            dlg.setTitle(R.string.app_name);
            dlg.setMessage(getString(R.string.profile_not_completed));
            dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            dlg.setNegativeButton(R.string.dlg_cancel, null);
            dlg.show();
        } else {
            Intent _intent = new Intent(context, DashboardActivity.class);
            // REORDER_TO_FRONT brings an existing dashboard forward instead of stacking a new one.
            _intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(_intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // The first item of menu_profile appears in the action bar with its title when there is
        // room.
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    public void saveSimpleProfile() {
        final ProfileModel model = validateFields();
        if (model != null) {
            showProgressDialog();

            String url = AppContext.getApiUrl("user/info/g");

            // The server receives names and password as one JSON string in the "js" form field;
            // the password travels in the model's about-me slot.
            JsonObject json = new JsonObject();
            json.addProperty("name", model.getFirstName());
            json.addProperty("family", model.getLastName());
            json.addProperty("password", model.getAboutMe());

            Ion.with(this)
                    .load("POST", url)
                    .setBodyParameter("js", json.toString())
                    .as(new TypeToken<CompleteProfile>() {
                    })
                    .setCallback(new FutureCallback<CompleteProfile>() {
                        @Override
                        public void onCompleted(Exception e, CompleteProfile result) {
                            try {
                                // Rethrowing the Ion error sends it to the same catch as any other
                                // failure, so one showMessage call covers both.
                                if (e != null) throw e;
                                // Only state 1 counts as success; any other state ends with just
                                // the dialog dismissed in finally.
                                if (result.getState() == 1) {
                                    final LoginDataJSON login = ZallenixApplication.getCurrentUser();
                                    login.setFirstName(model.getFirstName());
                                    login.setLastName(model.getLastName());
                                    // Writing the user back through setCurrentUser also changes
                                    // what onBackPressed decides, since it checks the stored first
                                    // name.
                                    ZallenixApplication.setCurrentUser(login);
                                    Toast.makeText(PreProfileActivity.this.context, R.string.message_success_updated, Toast.LENGTH_LONG).show();
                                    NotificationService.loadProfileInfo(PreProfileActivity.this.context);
                                    final Intent _intent = new Intent(PreProfileActivity.this.context, DashboardActivity.class);
                                    _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.dismissProgressDialog();
                                    context.startActivity(_intent);
                                    context.finish();
                                }
                            } catch (Exception ex) {
                                AppSettingUtils.showMessage(ex);
                            } finally {
                                dismissProgressDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Returns null after flagging and focusing the first failing field. Names are trimmed before
     * their 3-character check, so "  Al " fails with length 2. The password is not trimmed, so "
     * abc  " passes its 6-character minimum.
     */
    @Nullable
    private ProfileModel validateFields() {
        final ProfileModel model = new ProfileModel().setFirstName(this.name.getText().toString().trim())
                .setLastName(this.last.getText().toString().trim())
                .setAboutMe(this.pass.getText().toString());

        if (model.getFirstName().length() < 3) {
            this.name.setError(getString(R.string.minimum_char_3));
            this.name.requestFocus();
            return null;
        }

        if (model.getLastName().length() < 3) {
            this.last.setError(getString(R.string.minimum_char_3));
            this.last.requestFocus();
            return null;
        }

        // check password length
        if (this.pass.getText().toString().length() < 6) {
            this.pass.setError(getString(R.string.min_char_for_pass_is_6));
            this.pass.requestFocus();
            return null;
        }
        return model;
    }
}
