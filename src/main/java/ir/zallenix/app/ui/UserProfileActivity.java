/*
 * Opens a user's profile. It reads the person id from the intent, binds a UserProfileViewModel to
 * the layout and asks that view model to load the profile data.
 */
package ir.zallenix.app.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.databinding.ActivityUserProfileBinding;
import ir.zallenix.app.models.zallenix.chat.ChatDataJSON;
import ir.zallenix.app.ui.viewModel.UserProfileViewModel;

public class UserProfileActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // A missing extra yields 0, which is handed to the view model as the id.
        Integer userID = getIntent().getIntExtra(AppContext.Extra_Person_Id, 0);
        ActivityUserProfileBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_user_profile);
        UserProfileViewModel userProfileVM = new UserProfileViewModel(this);
        userProfileVM.setUserID(userID);

        ChatDataJSON profileData = new ChatDataJSON();
        profileData.setId(userID);

        binding.setUserProfileVM(userProfileVM);
        userProfileVM.getProfileData();
    }
}
