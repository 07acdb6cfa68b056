/*
 * Displays the channel currently held by ZallenixApplication: header image, description,
 * subscriber count and address, plus actions gated by the channel's access mask. Tapping the
 * member count opens ChannelMembers when the GetMembers bit is set. The link copies and the
 * floating button shares the same text. The leave button removes the local Realm record, asks the
 * server to remove the current user and then returns to ChannelsActivity. With EditSetting access,
 * the options menu opens ChannelSettingActivity, and a RESULT_OK reply rebuilds this screen.
 */
package ir.zallenix.app.ui.components.channels;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.Locale;

public class ChannelDetailActivity extends BaseActivity {

    private ImageView imgHeader;
    private TextView txtInfo , txtMembers , txtLink;
    private FloatingActionButton fab;
    private ChannelDataJSON _channel;
    /**
     * Request code for the settings screen, matched in onActivityResult.
     */
    public static int UPDATE_CHANNEL_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try{
            // A copy of the current channel is tried first; if that throws, the object returned by
            // getCurrentChannel is used directly.
            _channel = ZallenixApplication.copyFromRealm(ZallenixApplication.getCurrentChannel());
        }catch (Exception e){
            _channel = ZallenixApplication.getCurrentChannel();
        }
        // Without a current channel the screen closes before any view is bound.
        if (_channel == null){
            finish();
            return;
        }

        imgHeader = (ImageView)findViewById(R.id.channel_detail_header);
        txtInfo = (TextView)findViewById(R.id.channel_detail_desc);
        txtMembers = (TextView)findViewById(R.id.channel_detail_members);
        txtLink = (TextView)findViewById(R.id.channel_detail_link);
        fab = (FloatingActionButton)findViewById(R.id.channel_detail_share);

        getSupportActionBar().setTitle(_channel.getTitle());
        txtInfo.setText(_channel.getDescription());
        // Locale.US keeps the count in ASCII digits whatever the device locale is.
        txtMembers.setText(String.format(Locale.US, "%d" , _channel.getSubscribers()));
        txtMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Access is checked at tap time against getAC(true); without the GetMembers bit
                // the tap does nothing.
                boolean canGetMem = AddChannelDialog.checkAccess(_channel.getAC(true), AddChannelDialog.ChannelAccess.GetMembers);
                if (canGetMem) {
                    Intent intent = new Intent(ChannelDetailActivity.this, ChannelMembers.class);
                    startActivity(intent);
                }
            }
        });
        txtLink.setText("@"+_channel.getUrlAddress());
        if (_channel.getPhotoUrl() != null)
            Glide.with(ChannelDetailActivity.this).load(_channel.getPhotoUrl().replaceFirst("200x200","")).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgHeader);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing and copying use the same text: the description, a blank line, then @
                // followed by the channel address.
                StringUtil.shareText(ChannelDetailActivity.this , _channel.getDescription() + "\n\n@"+_channel.getUrlAddress());
            }
        });
        txtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.copyText(ChannelDetailActivity.this , _channel.getDescription() + "\n\n@"+_channel.getUrlAddress());
            }
        });
        View leave = findViewById(R.id.channel_leave);
        // The creator and the owner of the channel never see the leave button.
        leave.setVisibility((ZallenixApplication.getCurrentUser().getId().equals(_channel.getCreatorId()) ||
                ZallenixApplication.getCurrentUser().getId().equals(_channel.getOwnerId())) ? View.GONE : View.VISIBLE);
        // When getAC(false) is 0, the button is hidden even for users the previous check would
        // show it to.
        if (_channel.getAC(false) == 0) {
            leave.setVisibility(View.GONE);
        }
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request body holds the channel address and the current user's id. It is
                // built once per tap and captured as a final value for the confirm handler.
                JsonObject js = new JsonObject();
                js.addProperty("url" , _channel.getUrlAddress());
                js.addProperty("personId" , ZallenixApplication.getCurrentUser().getId());
                final String value = js.toString();
                final Context channelContext = ChannelDetailActivity.this;
                AlertDialog.Builder dlg = new AlertDialog.Builder(ChannelDetailActivity.this, R.style.AlertDialogCustom);
                dlg.setTitle(_channel.getTitle());
                dlg.setMessage(getString(R.string.leave_channel_message));
                dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The local record is deleted in a background transaction before the
                        // server replies, so the channel disappears locally whatever the server
                        // answers.
                        Realm realm = ZallenixApplication.getZallenixRealm();
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.where(ChannelDataJSON.class).equalTo("urlAddress", _channel.getUrlAddress())
                                        .findFirst().deleteFromRealm();
                            }
                        });
                        realm.close();
                        // Uses the same member-removal endpoint as ChannelMembers, with the
                        // current user as personId.
                        String url = AppContext.getApiUrl("chn/mem/r");
                        Ion.with(channelContext)
                                .load(url)
                                .addQuery("js", value)
                                .as(new TypeToken<CommonResponse>() {
                                })
                                .setCallback(new FutureCallback<CommonResponse>() {
                                    @Override
                                    public void onCompleted(Exception e, CommonResponse result) {
                                        // This callback runs for successes and errors alike; the
                                        // server message is shown only when a response arrived,
                                        // and navigation happens either way.
                                        if (result != null)
                                            Toast.makeText(ChannelDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        // Clears the current channel so other screens stop
                                        // treating this one as open.
                                        ZallenixApplication.setCurrentChannel(null);
                                        Intent intent = new Intent(channelContext, ChannelsActivity.class);
                                        // These flags bring an existing ChannelsActivity forward
                                        // instead of stacking a new one on top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        channelContext.startActivity(intent);
                                    }
                                });
                    }
                });
                dlg.setNegativeButton(R.string.dlg_cancel, null);
                dlg.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings item is inflated only with the EditSetting bit; returning true still shows
        // the menu, which is empty without that bit.
        boolean canEdit = AddChannelDialog.checkAccess(_channel.getAC(true), AddChannelDialog.ChannelAccess.EditSetting);
        if (canEdit) {
            getMenuInflater().inflate(R.menu.menu_channel_setting, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_settings:{
                Intent intent = new Intent(this , ChannelSettingActivity.class);
                // Started for a result so onActivityResult can rebuild this screen after the
                // settings change.
                startActivityForResult(intent , UPDATE_CHANNEL_CODE);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK && requestCode == UPDATE_CHANNEL_CODE){
            // recreate runs onCreate again, which reloads the channel from ZallenixApplication and
            // picks up the edited settings.
            recreate();
        }
    }
}
