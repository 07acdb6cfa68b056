/*
 * Shows privacy switches from the pref_friendship resource, fills them from the server and sends
 * them back when the save menu item is chosen. onCreatePreferences adds the preferences before
 * calling getData, so the load callback can find each switch by its "privacy_" key. A save goes
 * through sendData, which first calls readOptions to fill the shared options table from the
 * switches. It then sends switch 1000 as the profile type and the other switches as the privacy
 * list. Load errors are only printed, while save errors are shown through AppSettingUtils.
 */
package ir.zallenix.app.ui.components.settings;

import android.os.Bundle;
import android.support.v14.preference.PreferenceFragment;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.privacy.DataJSON;
import ir.zallenix.app.models.zallenix.privacy.Privacy;
import ir.zallenix.app.models.zallenix.privacy.PrivacyModel;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.Hashtable;

public class FriendshipPreferenceFragment extends PreferenceFragment {
    /**
     * Maps a switch number from 1000 to 1005 to its current value. readOptions fills it and
     * sendData reads it. Entries are overwritten on each save, so the table never holds more than
     * six.
     */
    Hashtable<Integer, Privacy> options = new Hashtable<>();

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.pref_friendship);
        getData();
    }

    /** The switches' values as shown, which a save sends. */
    private void readOptions() {
        // Keys run from "privacy_1000" to "privacy_1005". A missing switch or failed cast ends the
        // loop in the catch, so the numbers after it are not stored on that save.
        for (int i = 1000; i <= 1005; i++) {
            try {
                String key = "privacy_" + i;
                SwitchPreferenceCompat p = (SwitchPreferenceCompat) findPreference(key);
                // A checked switch becomes "1" and an unchecked one "0", the same encoding getData
                // reads back.
                options.put(i, new Privacy().setKey(i).setValue(p.isChecked() ? "1" : "0"));
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }
        }
    }

    public void getData() {
        String url = AppContext.getApiUrl("user/set/g");
        // The request carries no parameters, and the TypeToken parses the reply into PrivacyModel.
        Builders.Any.B ionPriv = (Builders.Any.B) Ion.with(getActivity()).load(url);
        ionPriv.as(new TypeToken<PrivacyModel>() {
        }).setCallback(new FutureCallback<PrivacyModel>() {
            @Override
            public void onCompleted(Exception e, PrivacyModel result) {
                try {
                    // Rethrowing sends a network or parse error to the same catch that handles a
                    // missing switch, where it is only printed. Switch 1000 is set from the
                    // profile type, with 1 meaning on, not from the privacy list.
                    if (e != null)
                        throw e;
                    ((SwitchPreferenceCompat) findPreference("privacy_1000"))
                            .setChecked(result.getDataJSON().getProfileType() == 1);
                    // Each server entry sets the switch named "privacy_" plus its key, on when the
                    // value is "1". An entry with no matching switch ends the loop early.
                    for (Privacy p : result.getDataJSON().
                            getPrivacy()) {
                        String key = "privacy_" + p.getKey();
                        ((SwitchPreferenceCompat) findPreference(key)).setChecked(p.getValue().equals("1"));

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void sendData() {
        String url = AppContext.getApiUrl("user/set/e");
        // readOptions must run first so the table holds the current switch states, including entry
        // 1000, which the next lines need.
        readOptions();
        DataJSON req = new DataJSON();
        req.getPrivacy().addAll(options.values());
        // Entry 1000 is taken out of the privacy list and sent as the profile type instead: "1"
        // becomes 1 and "0" becomes 0.
        req.getPrivacy().remove(options.get(1000));
        req.setProfileType(Integer.valueOf(options.get(1000).getValue()));


        // The whole DataJSON is turned into JSON and sent as the "js" query parameter of the
        // request.
        String json = new Gson().toJson(req);
        Ion.with(getActivity()).load(url)
                .addQuery("js",json)
                .as(new TypeToken<CommonResponse>() {
                }).setCallback(new FutureCallback<CommonResponse>() {
            @Override
            public void onCompleted(Exception e, CommonResponse result) {
                try {
                    if (e != null)
                        throw e;
                    // A success shows the server's message as a toast, and any error goes to
                    // AppSettingUtils.showMessage.
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    AppSettingUtils.showMessage(ex);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the menu, so only the items from menu_profile
        // are shown.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_profile:
                // The save runs asynchronously, and the selection is still passed on to the
                // superclass.
                sendData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
