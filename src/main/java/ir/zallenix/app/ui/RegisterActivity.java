/*
 * Runs a two-step sign-in screen. The user first enters a phone number or email, which the server
 * checks; the form then shows a password field for a known account or an activation-code field for
 * a new one. register() stores the normalized username and the isNewUser flag from that answer.
 * login() reuses both to post credentials, save the returned token and user, and open profile
 * setup, a new-password dialog after a forgot-password request, or the dashboard. Each network
 * call runs through an Ion callback whose finally block dismisses the base activity's progress
 * dialog.
 */
package ir.zallenix.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.AssetsReader;
import ir.zallenix.app.common.UlTagHandler;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.login.ZallenixLogin;
import ir.zallenix.app.models.zallenix.login.check.CheckDataJSON;
import ir.zallenix.app.models.zallenix.user.Photo;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.ui.components.settings.SettingsActivity;
import ir.zallenix.app.ui.viewModel.LoginView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cachapa.expandablelayout.ExpandableLayout;

public class RegisterActivity extends BaseActivity {
    /**
     * Self-reference passed as the Context to Ion, Glide, dialogs and toasts inside anonymous
     * callbacks, where plain this would mean the callback object.
     */
    private RegisterActivity context = this;
    /**
     * Set only after the server accepts a forgot-password request; it makes the next successful
     * login open the new-password dialog instead of the dashboard, unless the account is new.
     */
    private boolean isForget =false;
    private ExpandableLayout expUsername, expPassword;
    private EditText txtUsername, txtPassword;
    private View txtForgotpass;
    /**
     * Normalized username from the last register() call, possibly rewritten by validCellPhone;
     * login() and forgetPasswordRequset() send this value, so they depend on register() having run
     * first.
     */
    private String user;
    /**
     * Comes from the username check and sets three things: the password hint, whether digits are
     * normalized on login, and whether a successful login leads to PreProfileActivity.
     */
    private boolean isNewUser;
    private RoundedImageView imgProfile;
    /**
     * Optional invite code from the launching intent, forwarded as presenterId with the username
     * check.
     */
    private String inviteCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Ends any existing session before a new sign-in starts, matching the server sign-out
        // requested at the end of onCreate.
        SettingsActivity.logOut(false);

        inviteCode = getIntent().getStringExtra(AppContext.Extra_Invite_Code);

        imgProfile = (RoundedImageView) findViewById(R.id.register_imgProfile);

        expUsername = (ExpandableLayout) findViewById(R.id.register_expandUsername);
        expPassword = (ExpandableLayout) findViewById(R.id.register_expandPassword);

        txtUsername = (EditText) findViewById(R.id.register_txtUsername);
        txtPassword = (EditText) findViewById(R.id.register_txtPassword);

        txtForgotpass = findViewById(R.id.txtForgetpass);


        // Both fields get their own watcher, but they share the isDown flag, so only the first
        // edit in either field scrolls the form down.
        txtUsername.addTextChangedListener(textChangeListener());
        txtPassword.addTextChangedListener(textChangeListener());


        // Enter or D-pad center in the username field runs the same check as the check button;
        // returning true consumes the key event.
        txtUsername.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            register();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // The same keys in the password field submit the login instead.
        txtPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            login();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });


        findViewById(R.id.register_btnCheckUsername).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });

        findViewById(R.id.register_btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        // Sign out on the server as well
        Ion.with(context).load(AppContext.BaseUrl + "user/log/o").asString().tryGet();

    }

    /**
     * Becomes true inside the posted runnable after the first scroll, so later keystrokes never
     * scroll again.
     */
    private boolean isDown;

    @NonNull
    private TextWatcher textChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isDown == false) {
                    // The scroll is posted so it runs on a later pass of the view queue instead of
                    // in the middle of the text change being handled.
                    final NestedScrollView scroll = (NestedScrollView) findViewById(R.id.viewBackground);
                    scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll.fullScroll(NestedScrollView.FOCUS_DOWN);
                            // Focus moves to the username field with its cursor at its current
                            // selection end, whichever field was being edited.
                            txtUsername.requestFocus();
                            txtUsername.setSelection(txtUsername.getSelectionEnd());
                            isDown = true;
                        }
                    });


                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    /**
     * Empty input, or input that is neither a phone number nor an email, gets a field error and
     * sends no request. validCellPhone runs first and may overwrite user and the field with a
     * normalized number, and validEmail then checks that rewritten value.
     */
    private void register() {

        // Localized digits become ASCII so phone input typed with a non-Latin keyboard still
        // matches the phone pattern.
        user = StringUtil.toEnglishDigits(txtUsername.getText().toString().trim());

        if (user.length() == 0) {
            txtUsername.setError(getString(R.string.require_field));
        } else {
            boolean isPhone = validCellPhone(user);
            boolean isEmail = validEmail(user);

            if (isPhone == false && isEmail == false) {
                txtUsername.setError(getString(R.string.invalid_email_or_phone));
            } else {
                showProgressDialog();

                String zallenixUrl = AppContext.BaseUrl + "user/inf/c";

                JsonObject request = new JsonObject();
                request.addProperty("username", user);
                // presenterId is added only for a non-empty invite code; both null and an empty
                // string are skipped.
                if (inviteCode != null && inviteCode.length() > 0) {
                    request.addProperty("presenterId", inviteCode);
                }
                String js = request.toString();




                // The JSON travels as the js query parameter of the request URL.
                Ion.with(context)
                        .load(zallenixUrl)
                        .addQuery("js", js)
                        .as(new TypeToken<CommonResponse<CheckDataJSON>>() {
                        })
                        .setCallback(new FutureCallback<CommonResponse<CheckDataJSON>>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse<CheckDataJSON> result) {
                                try {
                                    // Rethrowing sends network and parse errors to the shared
                                    // catch; the finally block still closes the progress dialog.
                                    if (e != null)
                                        throw e;

                                    // A state of 0 with a message means the server rejected the
                                    // username. The message is toasted and the form stays on the
                                    // username step; the finally block still runs after this
                                    // return.
                                    if (result.getState() == 0 && result.getMessage() != null) {
                                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();

                                        return;
                                    }

                                    // Moves the form to the second step.
                                    expUsername.collapse();
                                    expPassword.expand();

                                    // isNewUser is true only when the server returns exactly 1.
                                    isNewUser = result.getDataJSON().getIsNewUser() == 1 ? true : false;

                                    if (isNewUser) {
                                        AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                                        dlg.setTitle(R.string.app_name);
                                        String msg = String.format(getString(R.string.activation_code_has_been_send), user);
                                        dlg.setMessage(msg);
                                        dlg.setCancelable(true);
                                        dlg.setPositiveButton(R.string.ok, null);
                                        dlg.show();
                                    }
                                    // A new user types the activation code that was just sent, so
                                    // the hint changes and the forgot-password link is hidden.
                                    txtPassword.setHint(isNewUser ? R.string.activation_code : R.string._password);
                                    txtForgotpass.setVisibility(isNewUser ? View.GONE : View.VISIBLE);

                                    Photo profile = result.getDataJSON().getPhoto();

                                    // Uses the bundled placeholder when the account has no photo.
                                    // The image is cropped to 200 by 200, and the disk cache keeps
                                    // the transformed result.
                                    Glide.with(context)
                                            .load(profile != null ? AppContext.ProfileUrl + profile.getFileName() : Integer.valueOf(R.drawable.no_profile))
                                            .override(200, 200)
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                            .into(imgProfile);

                                } catch (Exception ee) {
                                    AppSettingUtils.showMessage(ee);

                                } finally {
                                    dismissProgressDialog();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Click handler from the layout that returns to the username step; it keeps the typed text and
     * the current isNewUser value.
     */
    public void wrongUsername(View view) {
        expUsername.expand();
        expPassword.collapse();
    }

    /**
     * Posts user and the password as JSON in the js body parameter, relying on user and isNewUser
     * from a prior register().
     */
    private void login() {
        showProgressDialog();
        // Only activation codes get digit normalization; a password is sent exactly as typed, with
        // no trimming.
        String password = isNewUser ? StringUtil.toEnglishDigits(txtPassword.getText().toString()) : txtPassword.getText().toString();
        LoginView login = new LoginView()
                .setUsername(user)
                .setPassword(password);

        String zallenixUrl = AppContext.BaseUrl + "user/l";

        String js = new Gson().toJson(login);

        Ion.with(context)
                .load("POST", zallenixUrl)
                .setBodyParameter("js", js)
                .as(new TypeToken<ZallenixLogin>() {
                })
                .setCallback(new FutureCallback<ZallenixLogin>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixLogin result) {
                        try {
                            if (e != null)
                                throw e;

                            // A rejection with a message is toasted and leaves the user on the
                            // password step.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(RegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                                return;
                            }

                            // Only state 1 with data signs the user in; any other reply without a
                            // message changes nothing but the progress dialog.
                            if (result.getState() == 1 && result.getDataJSON() != null) {
                                ZallenixApplication.setToken(result.getDataJSON().getToken());
                                ZallenixApplication.setCurrentUser(result.getDataJSON());

                                // Checks run in this order: new users go to profile setup first,
                                // so a pending reset is ignored for them, then reset users get the
                                // dialog, and everyone else goes to the dashboard.
                                if (isNewUser) {

                                    Intent intent = new Intent(context, PreProfileActivity.class);
                                    startActivity(intent);
                                    finish();


                                } else if(isForget == true){
                                    // This login used the password sent by the reset request; the
                                    // activity stays open while the user picks a lasting one.
                                    changePass();


                                } else {

                                    Intent intent = new Intent(context, DashboardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        } catch (Exception ee) {
                            AppSettingUtils.showMessage(ee);

                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }


    /**
     * Shows help.html from the assets folder as HTML, passing UlTagHandler for tags that
     * Html.fromHtml hands to a tag handler.
     */
    public void showHelp(View view) {

        AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.do_you_want_help);
        String msg = new AssetsReader(context).getTxtFile("help.html");

        TextView txtMsg = new TextView(context);
        txtMsg.setTextColor(Color.BLACK);
        txtMsg.setLineSpacing(15, 1);
        txtMsg.setPadding(5, 5, 5, 5);
        txtMsg.setText(Html.fromHtml(msg, null, new UlTagHandler()));

        dlg.setView(txtMsg);
        dlg.setPositiveButton(R.string.dlg_confirm, null);
        dlg.show();

    }


    /**
     * Removes spaces and plus signs, normalizes digits, then looks for an optional 0098, 98 or 0
     * prefix followed by ten digits starting with 9. A match rewrites user and the username field
     * as 0 plus those ten digits. For example, "+98 912 345 6789" becomes "989123456789", group 2
     * is "9123456789", and user becomes "09123456789". Only the start is anchored, so trailing
     * characters after the ten digits are left out of the rewrite.
     */
    public boolean validCellPhone(String number) {

        boolean isValid = false;

        String items = number.replace(" ", "").replace("+", "");

        items = StringUtil.toEnglishDigits(items);

        String CheckSenario = "^(0098|\\+98|98|0)?(9[0-9][0-9]\\d{7})";
        Pattern newPattern = Pattern.compile(CheckSenario);
        Matcher myNewMatcher = newPattern.matcher(items);
        if (myNewMatcher.find()) {
            String newStr = myNewMatcher.group(2);
            if (newStr != null) {
                user = '0' + newStr;
                txtUsername.setText(user);
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Requires the whole string to match Android's EMAIL_ADDRESS pattern.
     */
    public boolean validEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    /**
     * Asks for confirmation first; only the positive button sends the reset request.
     */
    public void forgetPassword(View v) {

        AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.forgot_password);
        String msg = getString(R.string.forgot_password_message);
        dlg.setMessage(msg);
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                forgetPasswordRequset();

            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    /**
     * Requests a password reset for user, which is built into the js JSON by plain string
     * concatenation. The forgot link is hidden while the request runs and shown again in finally,
     * whatever the outcome. On state 1 the code sets isForget, so the next successful login opens
     * changePass.
     */
    public void forgetPasswordRequset() {
        txtForgotpass.setVisibility(View.INVISIBLE);

        String zallenixUrl = AppContext.BaseUrl + "user/for/pas/s";

        String js;

        js = "{\"info\":\"" + user + "\"}";

        Ion.with(context)
                .load(zallenixUrl)
                .addQuery("js", js)
                .as(new TypeToken<CommonResponse>() {
                })
                .setCallback(new FutureCallback<CommonResponse>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse result) {
                        try {

                            if (e != null)
                                throw e;

                            if (result.getState() == 1) {

                                AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                                dlg.setTitle(R.string.forgot_password);
                                String msg = String.format(getString(R.string.new_password_has_been_send), user);
                                dlg.setMessage(msg);
                                dlg.setPositiveButton(R.string.dlg_confirm, null);
                                dlg.show();
                                isForget = true;
                            }
                        } catch (Exception ee) {
                            AppSettingUtils.showMessage(ee);
                        } finally {
                            dismissProgressDialog();
                            txtForgotpass.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Reuses the password layout for a first-time choice after a reset, so the old-password field
     * and its companion view are hidden.
     */
    public void changePass() {
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom).create();
        dlg.setTitle(R.string.new_password);
        View passView = View.inflate(context, R.layout.password_layout, null);
        EditText oldPass = (EditText) passView.findViewById(R.id.changePass_oldPass);
        oldPass.setVisibility(View.GONE);
        passView.findViewById(R.id.changePass_oldPassC).setVisibility(View.GONE);

        final EditText newPass = (EditText) passView.findViewById(R.id.changePass_NewPass);
        dlg.setView(passView);
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Replace the default click handling so the dialog stays open while the password is invalid
                Button yes = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        String pass = newPass.getText().toString();

                        // Six or more characters, spaces included, are sent to the server;
                        // anything shorter gets a field error and keeps the dialog open with no
                        // request.
                        if (pass.length() >= 6) {
                            context.showProgressDialog();
                            String zallenixUrl = AppContext.BaseUrl + "user/pas/new/s";
                            JsonObject request = new JsonObject();
                            request.addProperty("password", pass);
                            String js = request.toString();

                            Ion.with(context)
                                    .load("POST", zallenixUrl)
                                    .setBodyParameter("js", js)
                                    .asString()
                                    .setCallback(new FutureCallback<String>() {
                                        @Override
                                        public void onCompleted(Exception e, String res) {
                                            try {
                                                if (e != null)
                                                    throw e;
                                                // The reply is read as a string and parsed by hand.
                                                // The server message is toasted whatever the state,
                                                // and only state 1 closes the dialog and moves on to
                                                // the dashboard.
                                                CommonResponse result = new Gson().fromJson(res, CommonResponse.class);
                                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                                if (result.getState() == 1) {
                                                    dlg.dismiss();
                                                    Intent intent = new Intent(context, DashboardActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } catch (Exception ex) {
                                                AppSettingUtils.showMessage(ex);
                                            } finally {
                                                context.dismissProgressDialog();
                                            }
                                        }
                                    });

                        } else {
                            newPass.setError(getString(R.string.min_char_for_pass_is_6));
                        }
                    }

                });
            }
        });

        // The positive button has to be registered before show() so getButton in onShow returns
        // it; the empty listener here is replaced there.
        dlg.setButton(android.app.Dialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dlg.show();

    }
}
