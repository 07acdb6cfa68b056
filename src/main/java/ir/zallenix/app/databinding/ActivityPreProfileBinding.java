/*
 * Two-way binds the first name, last name and password fields of a profile form to a
 * ProfileViewModel and its ObservProfileModel. Two observed slots feed onFieldChange: slot 0 holds
 * the view model, and slot 1 holds its profile model, which is re-registered on each
 * executeBindings pass that rereads it. Each reported field change sets its own bit in
 * mDirtyFlags, and executeBindings uses bit masks so that only the fields whose bits are set are
 * reread and written. In the other direction, three InverseBindingListener fields are attached as
 * text watchers on a full invalidation and copy each edit back into the model or the view model.
 */
package ir.zallenix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ir.zallenix.app.models.view.ObservProfileModel;
import ir.zallenix.app.ui.viewModel.ProfileViewModel;

public  class ActivityPreProfileBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No bound view needs its id looked up, so mapBindings finds all four views through their
        // binding tags.
        sViewsWithIds = null;
    }
    // variables
    private ProfileViewModel mProfileVM;
    @Nullable
    private final android.widget.ScrollView mboundView0;
    @NonNull
    public final android.widget.EditText preTxtLastname;
    @NonNull
    public final android.widget.EditText preTxtName;
    @NonNull
    public final android.widget.EditText preTxtPassword;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener preTxtLastnameandroi = new android.databinding.InverseBindingListener() {
        // Runs on each text change in preTxtLastname and writes the text through
        // profileVM.profileModel.setLastName. If either the view model or the profile model is
        // unset, the edit is dropped. If setLastName raises a notification, it comes back as a
        // forward bind, and setText skips it when the text already matches.
        @Override
        public void onChange() {
            // Inverse of profileVM.profileModel.lastName
            //         is profileVM.profileModel.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(preTxtLastname);
            // localize variables for thread safety
            // profileVM
            ProfileViewModel profileVM = mProfileVM;
            // profileVM != null
            boolean profileVMJavaLangObjectNull = false;
            // profileVM.profileModel
            ObservProfileModel profileVMProfileModel = null;
            // profileVM.profileModel != null
            boolean profileVMProfileModelJavaLangObjectNull1 = false;

            // Each level is checked before use, because the view model and its profile model may
            // both be unset while the user edits.
            profileVMJavaLangObjectNull = (profileVM) != (null);
            if (profileVMJavaLangObjectNull) {


                profileVMProfileModel = profileVM.getProfileModel();

                profileVMProfileModelJavaLangObjectNull1 = (profileVMProfileModel) != (null);
                if (profileVMProfileModelJavaLangObjectNull1) {




                    profileVMProfileModel.setLastName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener preTxtNameandroidTex = new android.databinding.InverseBindingListener() {
        // Works like the last name listener, but reads preTxtName and writes through setFirstName.
        @Override
        public void onChange() {
            // Inverse of profileVM.profileModel.firstName
            //         is profileVM.profileModel.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(preTxtName);
            // localize variables for thread safety
            // profileVM
            ProfileViewModel profileVM = mProfileVM;
            // profileVM != null
            boolean profileVMJavaLangObjectNull = false;
            // profileVM.profileModel
            ObservProfileModel profileVMProfileModel = null;
            // profileVM.profileModel != null
            boolean profileVMProfileModelJavaLangObjectNull1 = false;

            profileVMJavaLangObjectNull = (profileVM) != (null);
            if (profileVMJavaLangObjectNull) {


                profileVMProfileModel = profileVM.getProfileModel();

                profileVMProfileModelJavaLangObjectNull1 = (profileVMProfileModel) != (null);
                if (profileVMProfileModelJavaLangObjectNull1) {




                    profileVMProfileModel.setFirstName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener preTxtPasswordandroi = new android.databinding.InverseBindingListener() {
        // Writes password edits directly into the view model through setNewPassword, with no
        // intermediate model to check.
        @Override
        public void onChange() {
            // Inverse of profileVM.newPassword
            //         is profileVM.setNewPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(preTxtPassword);
            // localize variables for thread safety
            // profileVM
            ProfileViewModel profileVM = mProfileVM;
            // profileVM != null
            boolean profileVMJavaLangObjectNull = false;

            profileVMJavaLangObjectNull = (profileVM) != (null);
            if (profileVMJavaLangObjectNull) {


                profileVM.setNewPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Pending-work bits, named by what they trigger in executeBindings: 0x1 view model replaced or
     * changed as a whole, 0x2 profile model refetched with both names, 0x8 password, 0x10 first
     * name, 0x20 last name, 0x40 full invalidation. The field holds -1 until the constructor's
     * invalidateAll sets 0x40, and it is guarded by the lock on this.
     */
    private long mDirtyFlags = -1L;

    public ActivityPreProfileBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 passed to super is the count of observed slots: the view model at 0 and its
        // profile model at 1.
        super(bindingComponent, root, 2);
        // The array has 4 slots: the scroll view at 0, first name at 1, last name at 2 and
        // password at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing the binding tag that mapBindings matched on frees the view's tag for other use.
        this.mboundView0.setTag(null);
        this.preTxtLastname = (android.widget.EditText) bindings[2];
        this.preTxtLastname.setTag(null);
        this.preTxtName = (android.widget.EditText) bindings[1];
        this.preTxtName.setTag(null);
        this.preTxtPassword = (android.widget.EditText) bindings[3];
        this.preTxtPassword.setTag(null);
        setRootTag(root);
        // This first invalidation is needed for the text watchers, which executeBindings attaches
        // only when 0x40 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 on its own is enough, because every mask tested in executeBindings includes
                // it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 56 is the view model's variable id, matching the id setProfileVM passes to
        // notifyPropertyChanged. Id 31 is reported as set, and any other id returns false.
        if (56 == variableId) {
            setProfileVM((ProfileViewModel) variable);
        }
        else if (31 == variableId) {
            // glide is accepted but not kept
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGlide(@Nullable com.bumptech.glide.Glide Glide) {
    }
    public com.bumptech.glide.Glide getGlide() {
        return null;
    }

    public void setProfileVM(@Nullable ProfileViewModel ProfileVM) {
        // Observes the new view model in slot 0 before storing it. Slot 1 is moved later, in
        // executeBindings, once the new model's getProfileModel has been read.
        updateRegistration(0, ProfileVM);
        this.mProfileVM = ProfileVM;
        synchronized(this) {
            // Bit 0x1 appears in every field mask, so all three texts are reread and set on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    public ProfileViewModel getProfileVM() {
        return mProfileVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeProfileVM((ProfileViewModel) object, fieldId);
            case 1 :
                return onChangeProfileVMProfileModel((ObservProfileModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileVM(ProfileViewModel ProfileVM, int fieldId) {
        // Field id 0 marks everything that depends on the view model. Id 54 marks 0x2, so the
        // profile model is refetched and re-registered along with both names. Id 43 marks 0x8,
        // which only the password text depends on. Any other id returns false and causes no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 43: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeProfileVMProfileModel(ObservProfileModel ProfileVMProfileModel, int fieldId) {
        // Field id 0 marks 0x2 so both names are reread. Id 27 marks 0x10, which only the first
        // name reads, and id 39 marks 0x20, which only the last name reads.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 27: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change made during this pass sets
        // fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileVMNewPassword = null;
        java.lang.String profileVMProfileModelLastName = null;
        ProfileViewModel profileVM = mProfileVM;
        java.lang.String profileVMProfileModelFirstName = null;
        ObservProfileModel profileVMProfileModel = null;

        // 0x7b is the union of all the masks below, so the outer test skips every read when none
        // of them applies.
        if ((dirtyFlags & 0x7bL) != 0) {


                // 0x49 = 0x40 | 0x8 | 0x1, meaning a full invalidation, a password change or a
                // view model change.
                if ((dirtyFlags & 0x49L) != 0) {

                        if (profileVM != null) {
                            // read profileVM.newPassword
                            profileVMNewPassword = profileVM.getNewPassword();
                        }
                }
                // 0x73 covers everything either name depends on. For example, model field 27 sets
                // 0x10: this block runs and the 0x53 block below reads the first name, while the
                // 0x49 and 0x63 blocks are skipped, so only preTxtName is set.
                if ((dirtyFlags & 0x73L) != 0) {

                        if (profileVM != null) {
                            // read profileVM.profileModel
                            profileVMProfileModel = profileVM.getProfileModel();
                        }
                        // Points slot 1 at the profile model just read, so a replaced model is
                        // observed and the old one no longer is. A null model, or a null view
                        // model, leaves slot 1 unobserved.
                        updateRegistration(1, profileVMProfileModel);


                        // 0x63 = 0x40 | 0x20 | 0x2 | 0x1.
                        if ((dirtyFlags & 0x63L) != 0) {

                                if (profileVMProfileModel != null) {
                                    // read profileVM.profileModel.lastName
                                    profileVMProfileModelLastName = profileVMProfileModel.getLastName();
                                }
                        }
                        // 0x53 = 0x40 | 0x10 | 0x2 | 0x1.
                        if ((dirtyFlags & 0x53L) != 0) {

                                if (profileVMProfileModel != null) {
                                    // read profileVM.profileModel.firstName
                                    profileVMProfileModelFirstName = profileVMProfileModel.getFirstName();
                                }
                        }
                }
        }
        if ((dirtyFlags & 0x63L) != 0) {

            // setText leaves the view unchanged when the text already matches, so echoing a value
            // the inverse listener just wrote does not fire another text change.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.preTxtLastname, profileVMProfileModelLastName);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Text watchers are attached once, on a full invalidation. They read mProfileVM on
            // each change, so a new view model needs no reattachment.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.preTxtLastname, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, preTxtLastnameandroi);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.preTxtName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, preTxtNameandroidTex);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.preTxtPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, preTxtPasswordandroi);
        }
        if ((dirtyFlags & 0x53L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.preTxtName, profileVMProfileModelFirstName);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // With no view model, the password field is set to null, which clears it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.preTxtPassword, profileVMNewPassword);
        }
    }
    @NonNull
    public static ActivityPreProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. DataBindingUtil in the next overload attaches the
        // result to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPreProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityPreProfileBinding)android.databinding.DataBindingUtil.<ActivityPreProfileBinding>inflate(inflater, ir.zallenix.app.R.layout.activity_pre_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPreProfileBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPreProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then runs the new root through the tag
        // check in bind.
        return bind(inflater.inflate(ir.zallenix.app.R.layout.activity_pre_profile, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPreProfileBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPreProfileBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's tag. Any other view, including one with
        // no tag, throws RuntimeException with the actual tag in the message.
        if (!"layout/activity_pre_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPreProfileBinding(bindingComponent, view);
    }
}
