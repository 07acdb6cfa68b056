/*
 * Keeps the profile screen's views in step with a ProfileViewModel and the ObservProfileModel it
 * exposes, in both directions. Setting the view model, or any observed property change, sets bits
 * in mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits,
 * reads only the values whose bits are set, and writes them into the matching views. User edits
 * flow back through the InverseBindingListener fields, which copy text or checked state into the
 * model or view model when both are non-null. The listeners are installed on the first full pass,
 * which the constructor triggers through invalidateAll, and the static inflate and bind methods
 * build an instance from the layout.
 */
package ir.zallenix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.view.ObservProfileModel;
import ir.zallenix.app.ui.viewModel.ProfileViewModel;

public class ActivityProfileBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression, mapped to their slots in the bindings
     * array (12 to 15); they are located by id rather than by binding tag, so their tags are not
     * cleared in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextAwesome profileBtnSelectBirthdate;
    @NonNull
    public final RadioButton profileFemale;
    @NonNull
    public final RoundedImageView profileImgAvatar;
    @NonNull
    public final RadioButton profileMale;
    @NonNull
    public final ProgressBar profilePrgUpload;
    @NonNull
    public final Spinner profileSpnCity;
    @NonNull
    public final Spinner profileSpnCountry;
    @NonNull
    public final Spinner profileSpnState;
    @NonNull
    public final EditText profileTxtBirthdate;
    /**
     * Held reference to the current view model, read by executeBindings and by every inverse
     * listener at the moment it fires, so after a swap the next edit reaches the new view model
     * without re-creating listeners.
     */
    @Nullable
    private ProfileViewModel mProfileVM;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final EditText mboundView11;
    /**
     * Pushes text typed in slot 11 into the model's about-me value; an edit made while the view
     * model or its profile model is null is dropped, not queued.
     */
    private InverseBindingListener mboundView11AndroidTextListener = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView11);
            ProfileViewModel profileVM = mProfileVM;
            boolean profileVMJavaLangObjectNull = false;
            if (profileVM != null) {
                profileVMJavaLangObjectNull = true;
            }
            if (profileVMJavaLangObjectNull) {
                ObservProfileModel profileVMProfileModel = profileVM.getProfileModel();
                boolean profileVMProfileModelJavaLangObjectNull = false;
                if (profileVMProfileModel != null) {
                    profileVMProfileModelJavaLangObjectNull = true;
                }
                if (profileVMProfileModelJavaLangObjectNull) {
                    profileVMProfileModel.setAboutMe(callbackArg_0);
                }
            }
        }
    };
    @NonNull
    private final EditText mboundView3;
    /**
     * Same pattern as the slot 11 listener, writing the user name; the listeners for slots 4, 5
     * and 6 below do the same for phone, first name and last name.
     */
    private InverseBindingListener mboundView3AndroidTextListener = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
            ProfileViewModel profileVM = mProfileVM;
            boolean profileVMJavaLangObjectNull = false;
            if (profileVM != null) {
                profileVMJavaLangObjectNull = true;
            }
            if (profileVMJavaLangObjectNull) {
                ObservProfileModel profileVMProfileModel = profileVM.getProfileModel();
                boolean profileVMProfileModelJavaLangObjectNull = false;
                if (profileVMProfileModel != null) {
                    profileVMProfileModelJavaLangObjectNull = true;
                }
                if (profileVMProfileModelJavaLangObjectNull) {
                    profileVMProfileModel.setUserName(callbackArg_0);
                }
            }
        }
    };
    @NonNull
    private final EditText mboundView4;
    private InverseBindingListener mboundView4AndroidTextListener = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView4);
            ProfileViewModel profileVM = mProfileVM;
            boolean profileVMJavaLangObjectNull = false;
            if (profileVM != null) {
                profileVMJavaLangObjectNull = true;
            }
            if (profileVMJavaLangObjectNull) {
                ObservProfileModel profileVMProfileModel = profileVM.getProfileModel();
                boolean profileVMProfileModelJavaLangObjectNull = false;
                if (profileVMProfileModel != null) {
                    profileVMProfileModelJavaLangObjectNull = true;
                }
                if (profileVMProfileModelJavaLangObjectNull) {
                    profileVMProfileModel.setPhone(callbackArg_0);
                }
            }
        }
    };
    @NonNull
    private final EditText mboundView5;
    private InverseBindingListener mboundView5AndroidTextListener = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView5);
            ProfileViewModel profileVM = mProfileVM;
            boolean profileVMJavaLangObjectNull = false;
            if (profileVM != null) {
                profileVMJavaLangObjectNull = true;
            }
            if (profileVMJavaLangObjectNull) {
                ObservProfileModel profileVMProfileModel = profileVM.getProfileModel();
                boolean profileVMProfileModelJavaLangObjectNull = false;
                if (profileVMProfileModel != null) {
                    profileVMProfileModelJavaLangObjectNull = true;
                }
                if (profileVMProfileModelJavaLangObjectNull) {
                    profileVMProfileModel.setFirstName(callbackArg_0);
                }
            }
        }
    };
    @NonNull
    private final EditText mboundView6;
    private InverseBindingListener mboundView6AndroidTextListener = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView6);
            ProfileViewModel profileVM = mProfileVM;
            boolean profileVMJavaLangObjectNull = false;
            if (profileVM != null) {
                profileVMJavaLangObjectNull = true;
            }
            if (profileVMJavaLangObjectNull) {
                ObservProfileModel profileVMProfileModel = profileVM.getProfileModel();
                boolean profileVMProfileModelJavaLangObjectNull = false;
                if (profileVMProfileModel != null) {
                    profileVMProfileModelJavaLangObjectNull = true;
                }
                if (profileVMProfileModelJavaLangObjectNull) {
                    profileVMProfileModel.setLastName(callbackArg_0);
                }
            }
        }
    };
    @NonNull
    private final EditText mboundView7;
    /**
     * Unlike the text listeners above, the invite code goes straight onto the view model rather
     * than into its profile model, so only the view model needs to be non-null.
     */
    private InverseBindingListener mboundView7AndroidTextListener = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView7);
            ProfileViewModel profileVM = mProfileVM;
            boolean profileVMJavaLangObjectNull = false;
            if (profileVM != null) {
                profileVMJavaLangObjectNull = true;
            }
            if (profileVMJavaLangObjectNull) {
                profileVM.setProfileInviteCode(callbackArg_0);
            }
        }
    };
    /**
     * Copies the female radio button's checked state into the view model; the male listener below
     * does the same for its own property, and neither listener writes the other's value.
     */
    private InverseBindingListener profileFemaleListener = new InverseBindingListener() {
        public void onChange() {
            boolean profileFemaleisChecked = profileFemale.isChecked();
            ProfileViewModel profileVM = mProfileVM;
            boolean profileVMJavaLangObjectNull = false;
            if (profileVM != null) {
                profileVMJavaLangObjectNull = true;
            }
            if (profileVMJavaLangObjectNull) {
                profileVM.setProfileIsFemale(profileFemaleisChecked);
            }
        }
    };
    private InverseBindingListener profileMaleListener = new InverseBindingListener() {
        public void onChange() {
            boolean profileMaleisChecked = profileMale.isChecked();
            ProfileViewModel profileVM = mProfileVM;
            boolean profileVMJavaLangObjectNull = false;
            if (profileVM != null) {
                profileVMJavaLangObjectNull = true;
            }
            if (profileVMJavaLangObjectNull) {
                profileVM.setProfileIsMale(profileMaleisChecked);
            }
        }
    };
    /**
     * Bit set of stale expressions: 1 is the view model reference, 2 the profile model reference,
     * 8 to 256 single view model properties, 512 to 8192 single model properties, and 16384 means
     * rebind everything and attach listeners. Every read and write is inside synchronized (this),
     * so a bit set while executeBindings takes its snapshot is not lost.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_btnSelectBirthdate, 12);
        sViewsWithIds.put(R.id.profileSpnCountry, 13);
        sViewsWithIds.put(R.id.profileSpnState, 14);
        sViewsWithIds.put(R.id.profileSpnCity, 15);
    }

    public ActivityProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        // Walks the inflated hierarchy into a 16-slot array, finding tagged bound views and the
        // id-only views from sViewsWithIds; the 2 passed to super is the number of observable
        // slots, matching local field ids 0 (view model) and 1 (profile model) in onFieldChange.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // -1 sets every bit so nothing counts as clean before the first pass; invalidateAll at the
        // end replaces this with the full-rebind bit, which every mask in executeBindings
        // contains.
        this.mDirtyFlags = -1;
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing the tag releases it once the view has been located; the id-only views in slots
        // 12 to 15 are skipped here.
        this.mboundView0.setTag(null);
        this.mboundView11 = (EditText) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.profileBtnSelectBirthdate = (TextAwesome) bindings[12];
        this.profileFemale = (RadioButton) bindings[9];
        this.profileFemale.setTag(null);
        this.profileImgAvatar = (RoundedImageView) bindings[2];
        this.profileImgAvatar.setTag(null);
        this.profileMale = (RadioButton) bindings[8];
        this.profileMale.setTag(null);
        this.profilePrgUpload = (ProgressBar) bindings[1];
        this.profilePrgUpload.setTag(null);
        this.profileSpnCity = (Spinner) bindings[15];
        this.profileSpnCountry = (Spinner) bindings[13];
        this.profileSpnState = (Spinner) bindings[14];
        this.profileTxtBirthdate = (EditText) bindings[10];
        this.profileTxtBirthdate.setTag(null);
        // Stores this binding on the root view, then schedules the first full pass so the views
        // get values and listeners.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 16384: that single bit is part of every mask in executeBindings, so
     * one pass refreshes every view and also attaches the two-way listeners. The work itself is
     * deferred by requestRebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16384;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, for example between a change notification and the scheduled
     * executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Id 56 is the id setProfileVM notifies with and is routed there, so a value that is not a
     * ProfileViewModel fails the cast; id 31 is accepted but nothing is stored, and any other id
     * returns false to report that this layout has no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (31 == variableId) {
            return true;
        } else if (56 != variableId) {
            return false;
        } else {
            setProfileVM((ProfileViewModel) variable);
            return true;
        }
    }

    public void setGlide(@Nullable Glide glide) {
    }

    public Glide getGlide() {
        return null;
    }

    /**
     * Moves the slot 0 observer to the new instance before storing it, so changes from the
     * previous view model are no longer received. Bit 1 marks every view-model-derived value
     * stale, since each view model mask in executeBindings includes it.
     */
    public void setProfileVM(@Nullable ProfileViewModel ProfileVM) {
        updateRegistration(0, ProfileVM);
        this.mProfileVM = ProfileVM;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Lets observers of this binding learn that its view model changed, then schedules
        // executeBindings instead of running it inline.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Nullable
    public ProfileViewModel getProfileVM() {
        return this.mProfileVM;
    }

    /**
     * Called when a registered observable reports a change: slot 0 is the view model, slot 1 the
     * profile model registered in executeBindings. Returning true asks the base class to schedule
     * a rebind, false ignores the change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeProfileVM((ProfileViewModel) object, fieldId);
            case 1:
                return onChangeProfileModel((ObservProfileModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps a view model property id to one dirty bit; id 0 means all properties and reuses bit 1.
     * For example, id 55 sets 16, so executeBindings passes only the 16401 mask, re-reading the
     * photo and reloading the avatar while the progress bar and text fields stay untouched. Id 54
     * sets 2, making every model-backed field re-read.
     */
    private boolean onChangeProfileVM(ProfileViewModel ProfileVM, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 54) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 55) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != 62) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    /**
     * Same scheme for the profile model: id 0 sets bit 2, which every model mask includes, and
     * each other id marks one field; id 77 sets 512, so only the user name field (mask 16899) is
     * rewritten.
     */
    private boolean onChangeProfileModel(ObservProfileModel ProfileModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId != 77) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
    }

    /**
     * Gathers values first, calling only getters whose mask overlaps the snapshot, then writes the
     * views. Locals that are not reached keep their defaults (null, 0, false), and those are what
     * the views receive when the view model or model is null.
     */
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step, so a change arriving during the pass sets a fresh
        // bit and triggers another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Boolean profileVMShowProfilePrg = null;
        int presenterId = 0;
        String profilePhoto = null;
        String firstName = null;
        ProfileViewModel profileVM = this.mProfileVM;
        LoginDataJSON profileInfo = null;
        int profilePrgUploadVisibility = 0;
        ObservProfileModel profileModel = null;
        String userName = null;
        boolean inviteCodeEnabled = false;
        Boolean profileIsMale = null;
        String lastName = null;
        String inviteCode = null;
        String phone = null;
        Boolean profileIsFemale = null;
        String aboutMe = null;
        String persianBirthday = null;
        // 32763 is the union of every bit the reading branches below test, so no getter runs when
        // no relevant bit is set.
        if ((32763 & dirtyFlags) != 0) {
            // Progress-bar visibility depends on bit 8 plus bits 1 and 16384 (mask 16393).
            if ((16393 & dirtyFlags) != 0) {
                if (profileVM != null) {
                    profileVMShowProfilePrg = profileVM.getShowProfilePrg();
                }
                if ((16393 & dirtyFlags) != 0) {
                    if (Boolean.TRUE.equals(profileVMShowProfilePrg)) {
                        dirtyFlags |= 65536;
                    } else {
                        dirtyFlags |= 32768;
                    }
                }
                // A null flag leaves visibility at 0, so the progress bar stays shown when the
                // getter returns null; true gives 0 (View.VISIBLE) and false gives 8 (View.GONE).
                if (profileVMShowProfilePrg != null) {
                    if (profileVMShowProfilePrg) {
                        profilePrgUploadVisibility = 0;
                    } else {
                        profilePrgUploadVisibility = 8;
                    }
                }
            }
            if ((16401 & dirtyFlags) != 0) {
                if (profileVM != null) {
                    profilePhoto = profileVM.getProfilePhoto();
                }
            }
            // Birthday text and the invite-code lock both come from the same profile info, so bit
            // 32 refreshes both; with null info presenterId stays 0 and editing is allowed.
            if ((16417 & dirtyFlags) != 0) {
                if (profileVM != null) {
                    profileInfo = profileVM.getProfileInfo();
                }
                if (profileInfo != null) {
                    presenterId = profileInfo.getPresenterId();
                    persianBirthday = profileInfo.getPersianBirthday();
                }
                // the invite code can only be edited while no presenter is set
                if (presenterId == 0) {
                    inviteCodeEnabled = true;
                } else {
                    inviteCodeEnabled = false;
                }
            }
            // 32259 combines bits 1 and 2 with the five model field bits, so the model is fetched
            // whenever its reference or any of its fields changed.
            if ((32259 & dirtyFlags) != 0) {
                if (profileVM != null) {
                    profileModel = profileVM.getProfileModel();
                }
                // Re-registers slot 1 on each pass through this branch, so a replacement model
                // from the view model is observed and the old one dropped; a null model clears the
                // registration.
                updateRegistration(1, profileModel);
                // Each field mask holds bits 1, 2, 16384 and that field's own bit; for example
                // 18435 is 16384 + 2048 + 2 + 1 for the first name.
                if ((18435 & dirtyFlags) != 0) {
                    if (profileModel != null) {
                        firstName = profileModel.getFirstName();
                    }
                }
                if ((16899 & dirtyFlags) != 0) {
                    if (profileModel != null) {
                        userName = profileModel.getUserName();
                    }
                }
                if ((20483 & dirtyFlags) != 0) {
                    if (profileModel != null) {
                        lastName = profileModel.getLastName();
                    }
                }
                if ((17411 & dirtyFlags) != 0) {
                    if (profileModel != null) {
                        phone = profileModel.getPhone();
                    }
                }
                if ((24579 & dirtyFlags) != 0) {
                    if (profileModel != null) {
                        aboutMe = profileModel.getAboutMe();
                    }
                }
            }
            if ((16513 & dirtyFlags) != 0) {
                if (profileVM != null) {
                    profileIsMale = profileVM.getProfileIsMale();
                }
            }
            if ((16449 & dirtyFlags) != 0) {
                if (profileVM != null) {
                    inviteCode = profileVM.getProfileInviteCode();
                }
            }
            if ((16641 & dirtyFlags) != 0) {
                if (profileVM != null) {
                    profileIsFemale = profileVM.getProfileIsFemale();
                }
            }
        }
        // Each write uses the same mask as its read, so a view is only updated with a freshly
        // fetched value; TextViewBindingAdapter.setText leaves text that already matches alone, so
        // echoing a user's own edit back does not disturb the field.
        if ((24579 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, aboutMe);
        }
        // two-way listeners are attached only on a full rebind
        if ((16384 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView11, null, null, null, this.mboundView11AndroidTextListener);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, this.mboundView3AndroidTextListener);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, this.mboundView4AndroidTextListener);
            TextViewBindingAdapter.setTextWatcher(this.mboundView5, null, null, null, this.mboundView5AndroidTextListener);
            TextViewBindingAdapter.setTextWatcher(this.mboundView6, null, null, null, this.mboundView6AndroidTextListener);
            TextViewBindingAdapter.setTextWatcher(this.mboundView7, null, null, null, this.mboundView7AndroidTextListener);
            CompoundButtonBindingAdapter.setListeners(this.profileFemale, null, this.profileFemaleListener);
            CompoundButtonBindingAdapter.setListeners(this.profileMale, null, this.profileMaleListener);
        }
        if ((16899 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, userName);
        }
        if ((17411 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, phone);
        }
        if ((18435 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, firstName);
        }
        if ((20483 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, lastName);
        }
        // The invite code field is enabled from profile info (bit 32) but its text comes from the
        // view model (bit 64), so the two refresh independently.
        if ((16417 & dirtyFlags) != 0) {
            this.mboundView7.setEnabled(inviteCodeEnabled);
            TextViewBindingAdapter.setText(this.profileTxtBirthdate, persianBirthday);
        }
        if ((16449 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, inviteCode);
        }
        if ((16641 & dirtyFlags) != 0) {
            // A null from the getter counts as unchecked, since only Boolean.TRUE passes this
            // test.
            CompoundButtonBindingAdapter.setChecked(this.profileFemale, Boolean.TRUE.equals(profileIsFemale));
        }
        // Hands image loading to the view model's static helper with the photo string, which is
        // null when no view model is set.
        if ((16401 & dirtyFlags) != 0) {
            ProfileViewModel.setMyProfile(this.profileImgAvatar, profilePhoto);
        }
        if ((16513 & dirtyFlags) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.profileMale, Boolean.TRUE.equals(profileIsMale));
        }
        if ((16393 & dirtyFlags) != 0) {
            this.profilePrgUpload.setVisibility(profilePrgUploadVisibility);
        }
    }

    /**
     * The DataBindingUtil path honours the parent and attach flag; the variants taking only an
     * inflater inflate with no parent and pass the view to bind.
     */
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityProfileBinding) DataBindingUtil.inflate(inflater, R.layout.activity_profile, root, attachToRoot, bindingComponent);
    }

    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_profile, null, false), bindingComponent);
    }

    public static ActivityProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root whose tag marks it as variant 0 of this layout; any other tag, including
     * null, throws with the tag in the message.
     */
    public static ActivityProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_profile_0".equals(view.getTag())) {
            return new ActivityProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
