/*
 * Lists the members of the current channel and lets a user with RemoveMember access remove one by
 * long-pressing their row. onCreate reads the channel address and starts the member request. The
 * callback sorts the returned people by their online flag, fills the list and installs the
 * long-press handler. removeUser asks for confirmation, then posts the removal and updates the
 * list only on a success state.
 */
package ir.zallenix.app.ui.components.channels;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.FriendAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.core.SearchActivity;
import ir.zallenix.app.models.zallenix.association.members.AssociationMember;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelMembers extends SearchActivity {

    /**
     * Taken from ZallenixApplication in onCreate; its access mask is re-read on each long press.
     */
    private ChannelDataJSON channel;
    /**
     * Channel address sent in both the member request and the removal request.
     */
    private String urlAddress;
    private ListView lstSetting;
    private String opt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_association_setting);
        lstSetting = (ListView) findViewById(R.id.lstAssociationSetting);
        channel = ZallenixApplication.getCurrentChannel();
        if (channel == null) {
            finish();
            return;
        }
        urlAddress = channel.getUrlAddress();
        getAssociationMembers(this);
    }

    /**
     * Shows a progress dialog that the finally block closes after success, rejection or error.
     */
    private void getAssociationMembers(final Context _context) {
        getSupportActionBar().setTitle(getString(R.string.members));
        showProgressDialog();
        String url = AppContext.getApiUrl("chn/mem/g");
        // Built by string concatenation; for example, the address news gives {"url":"news"}.
        String js = "{\"url\":\""+urlAddress+"\"}";
        Ion.with(_context)
                .load(url)
                .addQuery("js", js)
                .as(new TypeToken<AssociationMember>() {
                })
                .setCallback(new FutureCallback<AssociationMember>() {
                    @Override
                    public void onCompleted(Exception e, AssociationMember result) {
                        try {
                            // Transport errors are rethrown to the catch block and reported
                            // through AppSettingUtils.showMessage.
                            if (e != null) throw e;
                            // State 0 with a message is a rejection: only the message is shown and
                            // the list is left empty.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(_context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                List<PersonJSON> data = result.getDataJSON();
                                Collections.sort(data, new Comparator<PersonJSON>() {
                                    @Override
                                    public int compare(PersonJSON p1, PersonJSON p2) {
                                        // Arguments are swapped to sort descending:
                                        // case-insensitively, the getIsOnline string that sorts
                                        // later comes first.
                                        return p2.getIsOnline().compareToIgnoreCase(p1.getIsOnline());
                                    }
                                });
                                FriendAdapter adapter = new FriendAdapter(_context, R.layout.users_already_friend, data, false);
                                lstSetting.setAdapter(adapter);
                                lstSetting.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Long presses without the RemoveMember bit do nothing.
                                        boolean canRemove = AddChannelDialog.checkAccess(channel.getAC(true), AddChannelDialog.ChannelAccess.RemoveMember);
                                        if (canRemove) {
                                            PersonJSON person = (PersonJSON) lstSetting.getItemAtPosition(i);
                                            removeUser(person);
                                        }
                                        return false;
                                    }
                                });
                            }
                        } catch (Exception e1) {
                            AppSettingUtils.showMessage(e1);
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }
    /**
     * Public entry for removing one person; it only confirms and sends the request, and the list
     * changes in the callback.
     */
    public void removeUser(final PersonJSON person) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dlg.setTitle(person.getFullName());
        dlg.setMessage(getString(R.string.remove_user_from_channel));
        // Keeps a reference to the activity, because this inside the click listener refers to the
        // listener.
        final ChannelMembers members = this;
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The adapter is read when the user confirms, so the removal applies to the list
                // currently shown.
                final FriendAdapter adapter = (FriendAdapter) lstSetting.getAdapter();
                String url = AppContext.getApiUrl("chn/mem/r");
                // The address is quoted and the person id is inserted unquoted, for example
                // {"url":"news","personId":42}.
                String json = "{\"url\":\""+urlAddress+"\",\"personId\":"+person.getId()+"}";
                // The row is removed from the list only after the server accepts the removal.
                Ion.with(members).load(url).addQuery("js",json).as(new TypeToken<CommonResponse>() {
                })
                        .setCallback(new FutureCallback<CommonResponse>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse result) {
                                try {
                                    if (e != null) throw e;
                                    // State 1 removes the row and shows the server's message; other
                                    // states show the server's message and keep the row.
                                    if (result.getState() == 1) {
                                        // Removes the same person object that was long-pressed and
                                        // then redraws the list.
                                        adapter.data.remove(person);
                                        adapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(ChannelMembers.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                } catch (Exception ex) {
                                    // Transport errors and response errors are reported here, and
                                    // the list is left unchanged.
                                    AppSettingUtils.showMessage(ex);
                                }
                            }
                        });
            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }
}
