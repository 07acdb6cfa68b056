package ir.zallenix.app.ui.components.associations;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.databinding.ActivityAssociationInfoBinding;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.ui.viewModel.AssociationInfoViewModel;

/**
 * Details of the current association: photo, title, about text, creator, members, gallery, link
 * and sub-associations, plus leaving it. The association is read from ZallenixApplication, so the
 * caller sets it before starting this screen. Leaving answers RESULT_OK, which closes the posts
 * screen that asked for it.
 */
public class AssociationInfoActivity extends BaseActivity {

    private AssociationDataJSON association;
    private AssociationInfoViewModel associationInfoVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        association = ZallenixApplication.getCurrentAssociation();
        // Without a current association there is nothing to show.
        if (association == null) {
            finish();
            return;
        }

        // The layout is set before the view model is built, because the view model looks up the
        // sub-association list when it is created.
        ActivityAssociationInfoBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_association_info);
        setSupportActionBar(dataBinding.actionbarAssociationSetting);
        getSupportActionBar().setTitle(R.string.details);

        associationInfoVM = new AssociationInfoViewModel(this);
        associationInfoVM.setAssociation(association);
        dataBinding.setAssociationInfoVM(associationInfoVM);

        // Sub-associations are listed only for members whose access code grants the list.
        if (AddAssociationDialog.checkAccess(association.getaC(), AddAssociationDialog.AssociationAccess.listSub))
            associationInfoVM.getSubAssociations();

        // The binding hides this view for the creator, who cannot leave.
        dataBinding.associationLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveAssociation();
            }
        });
    }

    /**
     * Asks for confirmation, then removes the signed-in user from the association's members
     * through the same endpoint that removes a member. On state 1 the screen closes with
     * RESULT_OK.
     */
    private void leaveAssociation() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dlg.setTitle(association.getTitle());
        dlg.setMessage(getString(R.string.leave_association_message));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Request body for leaving, e.g. {"id":"12","personId":42}.
                JsonObject js = new JsonObject();
                js.addProperty("id", association.getId().toString());
                js.addProperty("personId", ZallenixApplication.getCurrentUser().getId());

                showProgressDialog();
                String url = AppContext.getApiUrl("association/mem/r");
                Ion.with(AssociationInfoActivity.this)
                        .load(url)
                        .addQuery("js", js.toString())
                        .as(new TypeToken<CommonResponse>() {
                        })
                        .setCallback(new FutureCallback<CommonResponse>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse result) {
                                try {
                                    if (e != null)
                                        throw e;

                                    if (result.getMessage() != null)
                                        Toast.makeText(AssociationInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                                    // Only a confirmed leave closes this screen and the posts
                                    // screen behind it.
                                    if (result.getState() == 1) {
                                        ZallenixApplication.setCurrentAssociation(null);
                                        setResult(RESULT_OK);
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
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }
}
