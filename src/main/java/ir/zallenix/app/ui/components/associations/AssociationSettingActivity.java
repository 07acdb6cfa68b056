package ir.zallenix.app.ui.components.associations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.request.UpdateAssociation;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;

/**
 * Edits the title, description, status and type of the current association, and leads to the
 * access rights of its members. Reached from the posts screen menu for users whose access code
 * grants editTab.
 */
public class AssociationSettingActivity extends BaseActivity {

    private AssociationDataJSON association;
    private EditText title;
    private EditText text;
    private Spinner type;
    private SwitchCompat status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_setting);

        association = ZallenixApplication.getCurrentAssociation();
        if (association == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(R.string.settings);

        title = (EditText) findViewById(R.id.association_setting_title);
        text = (EditText) findViewById(R.id.association_setting_text);
        type = (Spinner) findViewById(R.id.association_setting_type);
        status = (SwitchCompat) findViewById(R.id.association_setting_status);

        // The type is a position in R.array.association_status, as in AddAssociationDialog.
        ArrayAdapter typeAdapter = new ArrayAdapter(this,
                R.layout.spiner_item, getResources().getStringArray(R.array.association_status));
        type.setAdapter(typeAdapter);

        title.setText(association.getTitle());
        text.setText(association.getText());
        if (association.getType() != null && association.getType() < typeAdapter.getCount())
            type.setSelection(association.getType());
        // A status of 1 is an active association; anything else shows as inactive.
        status.setChecked(association.getStatus() != null && association.getStatus() == 1);

        // The access rights of each member, or the defaults given to new members, for users
        // whose access code grants AccessTab. A member is chosen from the member list, which
        // opens the access screen when asked with for_access.
        Button membersAccess = (Button) findViewById(R.id.association_setting_members_access);
        Button defaultAccess = (Button) findViewById(R.id.association_setting_default_access);
        if (AddAssociationDialog.checkAccess(association.getaC(), AddAssociationDialog.AssociationAccess.AccessTab)) {
            membersAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AssociationSettingActivity.this, ViewAssociationSettingActivity.class);
                    intent.putExtra("opt", "mem");
                    intent.putExtra("for_access", true);
                    startActivity(intent);
                }
            });
            defaultAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(AssociationSettingActivity.this, AssociationAccessActivity.class));
                }
            });
        } else {
            membersAccess.setVisibility(View.GONE);
            defaultAccess.setVisibility(View.GONE);
        }

        Button save = (Button) findViewById(R.id.association_setting_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSetting();
            }
        });
    }

    private boolean validation() {
        boolean valid = true;
        // Only the title is required, as when creating.
        if (title.getText().length() == 0) {
            valid = false;
            title.setError(getString(R.string.require_field));
        }
        return valid;
    }

    /**
     * Sends the edited values. On state 1 the association returned by the server (or, without
     * one, the local copy with the new values) replaces the current one and is stored, and the
     * screen closes.
     */
    private void saveSetting() {
        if (!validation())
            return;

        final UpdateAssociation update = new UpdateAssociation()
                .setId(association.getId())
                .setTitle(title.getText().toString())
                .setText(text.getText().toString())
                .setStatus(status.isChecked() ? 1 : 0)
                .setType(type.getSelectedItemPosition());

        showProgressDialog();
        String url = AppContext.getApiUrl("association/e");
        Ion.with(this)
                .load(url)
                .addQuery("js", new Gson().toJson(update))
                .as(new TypeToken<CommonResponse<AssociationDataJSON>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<AssociationDataJSON>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<AssociationDataJSON> result) {
                        try {
                            if (e != null)
                                throw e;

                            if (result.getMessage() != null)
                                Toast.makeText(AssociationSettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                            if (result.getState() == 1) {
                                AssociationDataJSON edited = result.getDataJSON();
                                if (edited == null) {
                                    edited = association;
                                    edited.setTitle(update.getTitle());
                                    edited.setText(update.getText());
                                    edited.setStatus(update.getStatus());
                                    edited.setType(update.getType());
                                }
                                // Without an access code in the server copy, the current
                                // item's code is kept.
                                if (edited.getaC() == 0)
                                    edited.setaC(association.getaC());
                                final AssociationDataJSON stored = edited;
                                ZallenixApplication.writeAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.insertOrUpdate(stored);
                                    }
                                });
                                ZallenixApplication.setCurrentAssociation(stored);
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
