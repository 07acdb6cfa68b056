/*
 * Shows a dialog that collects a channel title and address, requires a non-empty title, and sends
 * both as JSON to the channel-creation endpoint. On success it closes and hands the returned
 * channel to the hosting ChannelsActivity. showDialog builds a fresh dialog on every call, and the
 * button handlers are attached only once the dialog is shown. The nested access code turns an
 * integer bit mask into named permissions: channelAC maps each permission name to one bit, and
 * checkAccess, which the other channel screens call, reads one name from that map.
 */
package ir.zallenix.app.ui.components.channels;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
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
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.HashMap;

public class AddChannelDialog {

    /**
     * Used to inflate the layout, read strings, run Ion requests and show the progress dialog;
     * after a successful creation it must be a ChannelsActivity.
     */
    private final Context context;
    /**
     * Replaced on each initDialog call; the button handlers and the request callback dismiss
     * whichever dialog is current.
     */
    private AlertDialog dialog;

    /**
     * Set by initDialog from the inflated layout and read by validation and initPositiveButton, so
     * both are null until showDialog has run.
     */
    private EditText title , url;

    public AddChannelDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog anew and shows it; showing fires the OnShowListener that wires both
     * buttons.
     */
    public void showDialog(){
        initDialog();
        dialog.show();
    }
    private void initPositiveButton(){
        // Nothing is sent while the title is empty; the dialog stays open with the field error
        // visible.
        if (validation()) {
            CreateChannel c = new CreateChannel();
            c.setTitle(title.getText().toString())
                    .setUrl(url.getText().toString());
            sendRequest(c);
        }
    }

    /**
     * The progress dialog is shown only when the context is a BaseActivity, and the finally block
     * below closes it under the same check.
     */
    private void sendRequest(CreateChannel c){
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).showProgressDialog();
        }
        // The channel travels as a single js query parameter; for example, title News and address
        // news become js={"title":"News","url":"news"}.
        String url = AppContext.getApiUrl("chn/cre/n");
        Ion.with(context)
            .load(url)
            .addQuery("js", new Gson().toJson(c))
            .as(new TypeToken<CommonResponse<ChannelDataJSON>>(){})
            .setCallback(new FutureCallback<CommonResponse<ChannelDataJSON>>() {
                @Override
                public void onCompleted(Exception e, CommonResponse<ChannelDataJSON> result) {
                    try{
                        // Rethrowing a transport error routes it to the catch block, so network
                        // failures and response failures are both reported through
                        // AppSettingUtils.showMessage.
                        if (e != null) throw e;
                        // State 0 with a message counts as a rejection: the message is shown and
                        // the dialog stays open for correction. Any other result closes the
                        // dialog, shows the message and opens the new channel.
                        if(result.getState() == 0 &&  result.getMessage() != null){
                            Toast.makeText(context ,result.getMessage(), Toast.LENGTH_SHORT).show();
                        }else{
                            dialog.dismiss();
                            Toast.makeText(context ,result.getMessage(), Toast.LENGTH_SHORT).show();
                            // The host must be a ChannelsActivity here; showPosts receives the
                            // channel carried in the response data.
                            ChannelDataJSON channel = result.getDataJSON();
                            ((ChannelsActivity)context).showPosts(channel);
                        }
                    }
                    catch(Exception e1){
                        AppSettingUtils.showMessage(e1);
                    }
                    finally {
                        // Runs after success, rejection and error alike, so the progress dialog
                        // opened in sendRequest is closed on every path.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity)context).dismissProgressDialog();
                        }
                    }
                }
            });
    }

    private void initNegativeButton(){
        dialog.dismiss();
    }

    /**
     * Only the title is required and the address may be empty. A title made only of spaces still
     * has length, so it passes.
     */
    private boolean validation(){
        boolean state = true;
        if (title.getText().length() == 0 ){
            title.setError(context.getString(R.string.require_field));
            state = false;
        }
        return state;
    }
    private void initDialog(){
        View dlgView = View.inflate(context, R.layout.dialog_add_new_channel, null);
        title = (EditText) dlgView.findViewById(R.id.channel_create_title);
        url = (EditText) dlgView.findViewById(R.id.channel_create_url);
        // The buttons get an empty Message instead of a listener so that they exist on the dialog.
        // Their real handlers are attached in onShow and replace the default click handling that
        // would dismiss the dialog, which is why a failed validation leaves it open.
        dialog = new AlertDialog.Builder(context,  R.style.AlertDialogCustom).create();
        dialog.setTitle(context.getString(R.string.create_channel));
        dialog.setView(dlgView);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dlg_confirm), new Message());
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.dlg_cancel), new Message());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the buttons only after the dialog is shown, hence the wiring
                // inside this listener.
                Button Yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initPositiveButton();
                    }
                });

                Button No = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initNegativeButton();
                    }
                });
            }
        });
    }

    /**
     * Permission names accepted by checkAccess. Each toString text equals the constant's name,
     * which is the key channelAC stores for it.
     */
    public enum ChannelAccess {
        JoinChannel("JoinChannel"),
        LeaveChannel("LeaveChannel"),
        InviteToChannel("InviteToChannel"),
        GetPosts("GetPosts"),
        GetMembers("GetMembers"),
        GetNonMemberFriends("GetNonMemberFriends"),
        LikePost("LikePost"),
        EditSetting("EditSetting"),
        JoinToAssociation("JoinToAssociation"),
        DisconnectFromAssociation("DisconnectFromAssociation"),
        ChangePermissions("ChangePermissions"),
        CreatePackage("CreatePackage"),
        RemovePackage("RemovePackage"),
        EditPackages("EditPackages"),
        CreateGroup("CreateGroup"),
        RemoveGroup("RemoveGroup"),
        AssignChannel("AssignChannel"),
        DuplicateChannel("DuplicateChannel"),
        MovePost("MovePost"),
        ForwardPost("ForwardPost"),
        RemovePost("RemovePost"),
        EditPost("EditPost"),
        RemoveMember("RemoveMember"),
        SendPost("SendPost"),
        ;
        private String stringValue;

        ChannelAccess(String toString){
            stringValue = toString;
        }

        @Override
        public String toString(){
            return String.valueOf(stringValue);
        }
    }


    /**
     * Request body serialized by Gson in sendRequest, with title and url as its JSON keys; the
     * setters return this so calls can be chained.
     */
    class CreateChannel{
        String title,url;

        public String getTitle() {
            return title;
        }

        public CreateChannel setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public CreateChannel setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Bit k of ac is tested by masking with 2^k. For example, ac = 9 (binary 1001) sets bits 0 and
     * 3, so only JoinChannel and GetPosts are true. Several names share one bit: GetMembers and
     * GetNonMemberFriends use bit 4, and EditSetting, JoinToAssociation and
     * DisconnectFromAssociation use bit 6. Bits above 16 are never read.
     */
    private static HashMap<String ,  Boolean> channelAC(int ac){
        HashMap<String ,  Boolean> access = new HashMap<>();
        access.put("JoinChannel", (ac & (int)Math.pow(2, 0)) == Math.pow(2, 0));
        access.put("LeaveChannel", (ac & (int)Math.pow(2, 1)) == Math.pow(2, 1));
        access.put("InviteToChannel", (ac & (int)Math.pow(2, 2)) == Math.pow(2, 2));
        access.put("GetPosts", (ac & (int)Math.pow(2, 3)) == Math.pow(2, 3));
        access.put("GetMembers", (ac & (int)Math.pow(2, 4)) == Math.pow(2, 4));
        access.put("GetNonMemberFriends", (ac & (int)Math.pow(2, 4)) == Math.pow(2, 4));
        access.put("LikePost", (ac & (int)Math.pow(2, 5)) == Math.pow(2, 5));
        access.put("EditSetting", (ac & (int)Math.pow(2, 6)) == Math.pow(2, 6));
        access.put("JoinToAssociation", (ac & (int)Math.pow(2, 6)) == Math.pow(2, 6));
        access.put("DisconnectFromAssociation", (ac & (int)Math.pow(2, 6)) == Math.pow(2, 6));
        access.put("ChangePermissions", (ac & (int)Math.pow(2, 7)) == Math.pow(2, 7));
        access.put("CreatePackage", (ac & (int)Math.pow(2, 8)) == Math.pow(2, 8));
        access.put("RemovePackage", (ac & (int)Math.pow(2, 8)) == Math.pow(2, 8));
        access.put("EditPackages", (ac & (int)Math.pow(2, 8)) == Math.pow(2, 8));
        access.put("CreateGroup", (ac & (int)Math.pow(2, 9)) == Math.pow(2, 9));
        access.put("RemoveGroup", (ac & (int)Math.pow(2, 9)) == Math.pow(2, 9));
        access.put("AssignChannel", (ac & (int)Math.pow(2, 10)) == Math.pow(2, 10));
        access.put("DuplicateChannel", (ac & (int)Math.pow(2, 10)) == Math.pow(2, 10));
        access.put("MovePost", (ac & (int)Math.pow(2, 11)) == Math.pow(2, 11));
        access.put("ForwardPost", (ac & (int)Math.pow(2, 12)) == Math.pow(2, 12));
        access.put("RemovePost", (ac & (int)Math.pow(2, 13)) == Math.pow(2, 13));
        access.put("EditPost", (ac & (int)Math.pow(2, 14)) == Math.pow(2, 14));
        access.put("RemoveMember", (ac & (int)Math.pow(2, 15)) == Math.pow(2, 15));
        access.put("SendPost", (ac & (int)Math.pow(2, 16)) == Math.pow(2, 16));
        return access;
    }
    /**
     * Builds the whole map on each call and returns one entry. Every ChannelAccess constant has a
     * key in that map, so the lookup never returns null when unboxed.
     */
    public static boolean checkAccess(int ac , ChannelAccess accessName){
        HashMap<String , Boolean> accessMap = channelAC(ac);
        return accessMap.get(accessName.toString());
    }

}
