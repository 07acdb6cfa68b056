package ir.zallenix.app.ui.components.channels;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;

/**
 * Edits the title and description of the current channel. A saved change answers RESULT_OK, and
 * ChannelDetailActivity then rebuilds itself from the updated current channel.
 */
public class ChannelSettingActivity extends BaseActivity {

    private ChannelDataJSON _channel;
    private EditText title, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_setting);

        try {
            _channel = ZallenixApplication.copyFromRealm(ZallenixApplication.getCurrentChannel());
        } catch (Exception e) {
            _channel = ZallenixApplication.getCurrentChannel();
        }
        if (_channel == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(R.string.settings);

        title = (EditText) findViewById(R.id.channel_setting_title);
        description = (EditText) findViewById(R.id.channel_setting_desc);
        title.setText(_channel.getTitle());
        description.setText(_channel.getDescription());

        Button save = (Button) findViewById(R.id.channel_setting_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSetting();
            }
        });
    }

    /**
     * Sends chn/set/e, e.g. {"url":"news","title":"News","description":"Daily news"}. On state 1
     * the channel returned by the server (or, without one, the local copy with the new values) is
     * stored and becomes the current channel.
     */
    private void saveSetting() {
        if (title.getText().length() == 0) {
            title.setError(getString(R.string.require_field));
            return;
        }

        final String newTitle = title.getText().toString();
        final String newDescription = description.getText().toString();
        JsonObject js = new JsonObject();
        js.addProperty("url", _channel.getUrlAddress());
        js.addProperty("title", newTitle);
        js.addProperty("description", newDescription);

        showProgressDialog();
        String url = AppContext.getApiUrl("chn/set/e");
        Ion.with(this)
                .load(url)
                .addQuery("js", js.toString())
                .as(new TypeToken<CommonResponse<ChannelDataJSON>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<ChannelDataJSON>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<ChannelDataJSON> result) {
                        try {
                            if (e != null)
                                throw e;

                            if (result.getMessage() != null)
                                Toast.makeText(ChannelSettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                            if (result.getState() == 1) {
                                ChannelDataJSON edited = result.getDataJSON();
                                if (edited == null)
                                    edited = _channel.setTitle(newTitle).setDescription(newDescription);
                                final ChannelDataJSON stored = edited;
                                ZallenixApplication.writeAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.insertOrUpdate(stored);
                                    }
                                });
                                ZallenixApplication.setCurrentChannel(stored);
                                setResult(Activity.RESULT_OK);
                                finish();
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
