/*
 * Shows and edits the user's profile through a ProfileViewModel bound to the layout, loading the
 * data when the screen is created. The avatar goes through a chain of steps: a tap requests
 * storage permissions (code 20), a grant opens a content picker (code 100), and the picked image
 * goes to EditImageActivity (code 200). The edited image is then compressed, checked against a 500
 * KB limit and uploaded through updateProfile. Birthdate edits use a PersianDatePicker dialog
 * seeded from the view model. Pressing back asks for confirmation while the first name is empty,
 * otherwise it returns to the dashboard.
 */
package ir.zallenix.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import ir.zallenix.app.R;
import ir.zallenix.app.common.ImageCompression;
import ir.zallenix.app.common.persiandatepicker.PersianDatePicker;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.ImageUtils;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.AttachmentActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.databinding.ActivityProfileBinding;
import ir.zallenix.app.ui.viewModel.ProfileViewModel;

import java.io.File;
import java.util.Calendar;

public class ProfileActivity extends AttachmentActivity {

    private ProfileViewModel userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show the title in the toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // ViewModels in MVVM Pattern
        ActivityProfileBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        userProfile = new ProfileViewModel(this);
        binding.setProfileVM(userProfile);
        // Starts loading the profile into the view model so the bound layout fills in.
        userProfile.getProfileData();

        // Upload avatar
        findViewById(R.id.profile_imgAvatar).setOnClickListener(attach("image/*"));
        findViewById(R.id.profile_btnSelectBirthdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate(view);
            }
        });
    }

    // Begin Code = Attach Photo
    @Override
    protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image goes to the editor first, and the return skips the 200 branch for this
        // result.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                /**
                 * Edit Image Activity Library
                 */
                Intent intent = new Intent(this, EditImageActivity.class);
                // The picked content URI is passed as a string under the editor's "file_path" key.
                intent.putExtra("file_path", data.getData().toString());
                intent.putExtra("extra_output", ImageUtils.getFilename());
                startActivityForResult(intent, 200);
                return;
            } catch (Exception ex) {
                // A failure to start the editor is shown to the user, and no upload follows.
                AppSettingUtils.showMessage(ex);
            }
        }
        if (requestCode == 200 && resultCode == RESULT_OK) {
            try {
                // The editor is expected to return the edited image as a File under
                // "extra_output".
                File attachFile = (File) data.getSerializableExtra("extra_output");
                Uri fileUri = FileUtil.getImageContentUri(this, attachFile);

                userProfile.setFileUri(fileUri);
                ImageCompression imageCompression = new ImageCompression(this);
                String realPath = imageCompression.compressImage(FileUtil.getPath(this, userProfile.getFileUri()));

                if (realPath != null)
                    userProfile.setAttachFile(new File(realPath));

                // The size is in whole kilobytes from integer division. For example, 600000 bytes
                // gives 585 and is rejected, while 512000 bytes gives exactly 500 and is accepted,
                // since only values above 500 fail.
                int file_size = Integer.parseInt(String.valueOf(userProfile.getAttachFile().length() / 1024));
                if (file_size > 500) {
                    // Clearing the attachment stops the oversized file from being sent by a later
                    // update.
                    userProfile.setAttachFile(null);
                    Toast.makeText(this, R.string.error_upload_limitation, Toast.LENGTH_SHORT).show();
                } else{
                    userProfile.updateProfile();
                }
            } catch (Exception ex) {
                AppSettingUtils.showMessage(ex);
            }
        }
    }

    private View.OnClickListener attach(final String type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The MIME type is kept in the inherited field because the permission callback
                    // cannot receive it. It is read when the picker is built.
                    _type = type;
                    // Request code 20 is the one handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(ProfileActivity.this, sd_permissions, 20);
                } catch (Exception ex) {
                    AppSettingUtils.sendError(ProfileActivity.this, ex);
                }
            }
        };
    }
// End Code = Attach Photo

    // Begin Code: Birthdate selection
    public void selectDate(View view) {
        final EditText txtBirthdate = (EditText) findViewById(R.id.profile_txtBirthdate);
        View dlgView = View.inflate(ProfileActivity.this, R.layout.dialog_birthdate, null);
        final PersianDatePicker picker = (PersianDatePicker) dlgView.findViewById(R.id.birthdate_picker);

        String date = userProfile.getBirthDate();
        // The stored birthdate must be "year-month-day" with numeric parts. A missing part throws
        // an index error and a non-number throws NumberFormatException. For example, "1990-05-17"
        // gives y=1990, m=5, d=17.
        int y = Integer.parseInt(date.split("-")[0]);
        int m = Integer.parseInt(date.split("-")[1]);
        int d = Integer.parseInt(date.split("-")[2]);

        Calendar cal = Calendar.getInstance();
        // Calendar months start at zero, so m-1 turns month 5 into 4, which is May.
        cal.set(y, m - 1, d);
        picker.setDisplayDate(cal.getTime());
        picker.getDisplayDate();

        final AlertDialog dlg = new AlertDialog.Builder(ProfileActivity.this).create();
        dlg.setTitle(getString(R.string.select_birthday));
        // The dialog cannot be cancelled, so only its two buttons close it.
        dlg.setCancelable(false);
        dlg.setView(dlgView);

        dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dlg_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The view model keeps the picked Date, while the text field shows the Persian
                // short form of the same date.
                userProfile.setBirthdate(picker.getDisplayDate());
                txtBirthdate.setText(picker.getDisplayPersianDate().getPersianShortDate());

                dlg.dismiss();
            }
        });
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dlg_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dlg.dismiss();
            }
        });

        dlg.show();
    }
// End Code: Birthdate selection

    @Override
    public void onBackPressed() {
        // Profile is not completed while the user has no first name
        if (ZallenixApplication.getCurrentUser().getFirstName().length() == 0) {

            AlertDialog.Builder dlg = new AlertDialog.Builder(ProfileActivity.this, R.style.AlertDialogCustom);
            dlg.setTitle(R.string.app_name);
            dlg.setMessage(getString(R.string.profile_not_completed));

            dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Confirming leaves the screen even though the profile is incomplete. Cancel
                    // has no listener, so it only closes the dialog.
                    finish();
                }
            });

            dlg.setNegativeButton(R.string.dlg_cancel, null);
            dlg.show();
        } else {
            Intent _intent = new Intent(ProfileActivity.this, DashboardActivity.class);
            // This flag brings an existing dashboard instance forward instead of stacking a new
            // one, and finish then removes this screen.
            _intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(_intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // Forces the first menu item into the toolbar with its text when there is room.
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_profile:
                userProfile.saveProfile(item.getActionView());
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 20:
                // The file picker opens only when the inherited permission check accepts the grant
                // results; otherwise the tap does nothing.
                boolean hasReq = this.getPermissions(grantResults);
                if (hasReq) {
                    Intent filePicker = new Intent(Intent.ACTION_GET_CONTENT);

                    filePicker.setType(_type);
                    startActivityForResult(filePicker, 100);
                }
                break;
            default:
                break;
        }
    }
}
