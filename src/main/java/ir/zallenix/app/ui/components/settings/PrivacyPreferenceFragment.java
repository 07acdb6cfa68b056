/*
 * Shows the preferences from pref_privacy with an empty options menu and opens a change-password
 * dialog when the "change_password" preference is tapped. changePass builds the dialog. Once the
 * dialog is shown, its positive button copies both fields into this fragment's password fields and
 * checks them with checkPassword. Only if the check passes does it post them as JSON. The dialog
 * closes on cancel or when the server answers with state 1; otherwise it stays open with the typed
 * text.
 */
package ir.zallenix.app.ui.components.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v14.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.request.ChangePassword;
import ir.zallenix.app.models.response.CommonResponse;

public class PrivacyPreferenceFragment extends PreferenceFragment {
    /**
     * These hold the last values typed into the dialog. They are written on each press of the
     * positive button, just before checkPassword and the request read them through the getters.
     */
    private String currentPassword, newPassword;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.pref_privacy);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the superclass call removes any items already added, so this screen shows
        // no menu items.
        menu.clear();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // The superclass is still called for this preference as well as for all others.
        if (preference.getKey().equals("change_password")) {
          changePass();
        }
        return super.onPreferenceTreeClick(preference);
    }

    public void changePass() {
        final Context context = getActivity();
        // The dialog is built with create() rather than shown, so its buttons and show listener
        // can be attached before it appears.
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.AlertDialogCustom).create();
        final View passView = View.inflate(context, R.layout.password_layout, null);
        final EditText oldPass = (EditText) passView.findViewById(R.id.changePass_oldPass);
        final EditText newPass = (EditText) passView.findViewById(R.id.changePass_NewPass);
        dlg.setTitle(R.string.change_password);
        dlg.setView(passView);
        // getButton returns the positive button only after the dialog is shown, so the validating
        // click listener is attached here. It replaces the empty listener given to setButton.
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button yes = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both texts are stored on the fragment first because checkPassword and
                        // the request builder read them back through the getters.
                        setCurrentPassword(oldPass.getText().toString());
                        setNewPassword(newPass.getText().toString());
                        if (checkPassword(context)) {
                            String url = AppContext.getApiUrl("user/pas/c");
                            String json = new Gson().toJson(new ChangePassword().
                                    setCurrentPassword(getCurrentPassword()).setNewPassword(getNewPassword()));
                            // The JSON is sent as the form body parameter "js" of a POST, unlike
                            // the query parameter the friendship screen uses.
                            Ion.with(context)
                                    .load("POST", url)
                                    .setBodyParameter("js", json)
                                    .as(new TypeToken<CommonResponse>() {
                                    }).setCallback(new FutureCallback<CommonResponse>() {
                                @Override
                                public void onCompleted(Exception e, CommonResponse result) {
                                    // A network error or an empty result is dropped with no
                                    // message, and the dialog stays open.
                                    if (e != null || result == null)
                                        return;
                                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    // Only state 1 closes the dialog. Any other state shows the
                                    // server's message and keeps the entered text for another try.
                                    if (result.getState() == 1)
                                        dlg.dismiss();
                                }
                            });
                        }

                    }
                });
            }
        });
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dlg.dismiss();
            }
        });
        // The real handler is set in the show listener so the dialog stays open on invalid input
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }

        });

        // Showing the dialog triggers onShow above, which installs the validating handler on the
        // positive button.
        dlg.show();
    }

    /**
     * Returns true only when both fields are non-empty and the new password has at least 6
     * characters. For example, "" and "abcdef" shows require_old_password, "old" and "abc" shows
     * the minimum-length toast, and "old" and "abcdef" passes. When the new password is empty, the
     * method returns false with no toast, whatever the current field holds.
     */
    private boolean checkPassword(Context context) {
        boolean res = false;
        String currentPassword = getCurrentPassword();
        String newPassword = getNewPassword();
        if (("".equals(currentPassword) && !"".equals(newPassword))) {
            Toast.makeText(context, R.string.require_old_password, Toast.LENGTH_SHORT).show();
        } else if (!"".equals(currentPassword) && !"".equals(newPassword)) {
            if (newPassword.length() < 6)
                Toast.makeText(context, R.string.min_char_for_pass_is_6, Toast.LENGTH_SHORT).show();
            else
                res = true;
        }
        return res;
    }


    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
