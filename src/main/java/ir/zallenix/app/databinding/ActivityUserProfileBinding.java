/*
 * Binds the user-profile screen's views to a UserProfileViewModel. setUserProfileVM registers the
 * model for change notifications, and each property change reported through onFieldChange sets one
 * bit in mDirtyFlags. requestRebind later runs executeBindings, which takes and clears those bits
 * under the lock, re-reads only the getters behind them and pushes text and visibility onto the
 * matching views. invalidateAll sets a separate bit that forces every value to be re-read and also
 * attaches the three click listeners; their presses come back through _internalCallbackOnClick to
 * the model. The static inflate and bind methods are the ways to obtain an instance.
 */
package ir.zallenix.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityUserProfileBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array for views found by id rather than by a
     * binding tag; here only profile_lstMenus, at slot 16.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ir.zallenix.app.R.id.profile_lstMenus, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows getUserCoin(); it is refreshed on any pass whose bits meet mask 0x501.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Wraps the birth-state row and is hidden whenever the state name resolves to null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Wraps the birth-city row and is hidden whenever the city name resolves to null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    /**
     * Shows getUserFullName(), under mask 0x409.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Hidden when getProfileIsPrivate() is Boolean.TRUE and shown otherwise.
     */
    @NonNull
    private final android.widget.ScrollView mboundView3;
    /**
     * Gets its visibility from the private flag (mask 0x411) and its text from getUserAbout()
     * (mask 0x421), in two separate blocks.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Wraps the phone row and is hidden when phoneNumber() is null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Shows phoneNumber(); a tap on it goes to the model's call.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Wraps the username row and is hidden when getUsername() is null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    /**
     * Shows getUsername(); a tap on it goes to copyUsername.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Shows getUserOnlineStatus(), under mask 0x481.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * The image is loaded by UserProfileViewModel.setSenderProfile from getUserProfileUrl(); a tap
     * on it goes to showPhoto.
     */
    @NonNull
    public final android.widget.ImageView profile;
    /**
     * Visible only when getProfileIsPrivate() is Boolean.TRUE; it stays GONE for false or null.
     */
    @NonNull
    public final android.widget.LinearLayout profileEmpty;
    /**
     * executeBindings never writes to it; it is exposed only for the screen to use directly.
     */
    @NonNull
    public final android.support.v7.widget.Toolbar profileLstMenus;
    // variables
    private ir.zallenix.app.ui.viewModel.UserProfileViewModel mUserProfileVM;
    // listeners
    private final android.view.View.OnClickListener mCallback29;
    /**
     * mCallback29 (source 3), this one (source 2) and mCallback27 (source 1) are built once and
     * forward every click to _internalCallbackOnClick with that source id.
     */
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback27;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Looks up all 17 views once, clears their binding tags, creates the listeners and schedules
     * the first full pass.
     */
    public ActivityUserProfileBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observable slot; setUserProfileVM registers the model into it as
        // slot 0.
        super(bindingComponent, root, 1);
        // Slots 0 to 15 are found through binding tags in the layout and slot 16 through
        // sViewsWithIds, so the array size is 17.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tag is needed only to find the view during mapBindings, so it is cleared
        // once the view is captured.
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ScrollView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.profile = (android.widget.ImageView) bindings[1];
        this.profile.setTag(null);
        this.profileEmpty = (android.widget.LinearLayout) bindings[15];
        this.profileEmpty.setTag(null);
        // This view is found by id, so it has no binding tag to clear.
        this.profileLstMenus = (android.support.v7.widget.Toolbar) bindings[16];
        // Stores this binding on the root view so the library can later return it for that view.
        setRootTag(root);
        // listeners
        mCallback29 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // The listeners are attached in executeBindings only on a pass that carries bit 0x400.
        mCallback28 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback27 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs last, so every field the first pass reads is already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x400 alone is enough: every view mask in
                // executeBindings includes it, and it is the only bit that attaches the click
                // listeners.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, the invalidate bit included.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The numbers are the library's ids for the layout's two variables; an object of the wrong
        // type for id 81 fails the cast with a ClassCastException.
        if (81 == variableId) {
            // userProfileVM
            setUserProfileVM((ir.zallenix.app.ui.viewModel.UserProfileViewModel) variable);
        }
        else if (31 == variableId) {
            // glide is accepted but not bound to any view
        }
        else {
            // An unknown id is reported back as not handled instead of throwing.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Has no effect, and getGlide always returns null; this matches setVariable, which accepts id
     * 31 without storing it.
     */
    public void setGlide(@Nullable com.bumptech.glide.Glide Glide) {
    }
    public com.bumptech.glide.Glide getGlide() {
        return null;
    }

    /**
     * The steps run in order: register for notifications, store the reference, mark bit 0x1,
     * notify observers, then schedule a rebind.
     */
    public void setUserProfileVM(@Nullable ir.zallenix.app.ui.viewModel.UserProfileViewModel UserProfileVM) {
        // Moves the observer in slot 0 from any previous model to this one; passing null only
        // leaves the slot unobserved.
        updateRegistration(0, UserProfileVM);
        this.mUserProfileVM = UserProfileVM;
        synchronized(this) {
            // 0x1 is part of every property mask (0x401, 0x441, 0x601 and so on), so a new model
            // has all its properties re-read on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 81 changed.
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    public ir.zallenix.app.ui.viewModel.UserProfileViewModel getUserProfileVM() {
        return mUserProfileVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot is reported as not handled.
        switch (localFieldId) {
            case 0 :
                return onChangeUserProfileV((ir.zallenix.app.ui.viewModel.UserProfileViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id reported by the model into one dirty bit; true tells the caller a rebind
     * is needed, and false means the change is ignored.
     */
    private boolean onChangeUserProfileV(ir.zallenix.app.ui.viewModel.UserProfileViewModel UserProfileV, int fieldId) {
        // Id 0 means every property changed, so it sets the same bit as a new model.
        if (fieldId == 0) {
            // _all
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 49) {
            // profileInfo
            synchronized(this) {
                    // One bit covers profileInfo, which feeds both birth rows through mask 0x601.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 53) {
            // profileIsPrivate
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 70) {
            // userAbout
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 71) {
            // userCoin
            synchronized(this) {
                    // For example, a userCoin change (id 71) sets 0x100; on the next pass only
                    // mask 0x501 matches, so only getUserCoin() is read and only mboundView10 is
                    // updated.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 72) {
            // userFullName
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 78) {
            // userOnlineStatus
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 80) {
            // userProfileUrl
            synchronized(this) {
                    // This bit reaches the profile image through mask 0x405.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 82) {
            // username
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // No id maps to phoneNumber(), so the phone row refreshes only when the model is replaced,
        // id 0 is reported, or invalidateAll runs.
        return false;
    }

    /**
     * Each block re-reads a group of getters only if its mask meets the bits taken for this pass,
     * and each view write is guarded by the same mask, so unchanged views are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a change reported while this pass
            // runs sets fresh bits and is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand for a missing model: null text, and View.GONE for profileEmpty;
        // View.VISIBLE is 0, so the int defaults of 0 mean visible.
        java.lang.String userProfileVMPhoneNumber = null;
        java.lang.String userProfilePhoto = null;
        java.lang.String userProfileVMUsername = null;
        boolean androidDatabindingViewsViewGONEProfileVMPhoneNumber = false;
        boolean androidDatabindingViewsViewGONEProfileVMUsername = false;
        java.lang.String userProfileVMUserOnlineStatus = null;
        java.lang.String userProfileVMUserCoin = null;
        boolean androidDatabindingViewsViewGONEProfileVMProfileIsPrivate = false;
        int androidDatabindingViewsViewGONEProfileVMProfileIsPrivateViewGONE = android.view.View.GONE;
        boolean userProfileVMProfileInfoBirthCityNameJavaLangObjectNull = false;
        boolean userProfileVMProfileInfoBirthStateNameJavaLangObjectNull = false;
        int userProfileVMProfileInfoBirthCityNameJavaLangObjectNullViewVISIBLEViewGONE = 0;
        int userProfileVMProfileInfoBirthStateNameJavaLangObjectNullViewVISIBLEViewGONE = 0;
        ir.zallenix.app.models.zallenix.login.BirthCity userProfileVMProfileInfoBirthCity = null;
        ir.zallenix.app.models.zallenix.login.BirthState userProfileVMProfileInfoBirthState = null;
        int androidDatabindingViewsViewGONEProfileVMProfileIsPrivateAndroidDatabindingViewsViewVISIBLE = 0;
        java.lang.Boolean userProfileVMProfileIsPrivate = null;
        java.lang.String userProfileVMProfileInfoBirthStateName = null;
        java.lang.String userProfileVMUserFullName = null;
        java.lang.String userProfileVMProfileInfoBirthCityName = null;
        ir.zallenix.app.models.zallenix.login.LoginDataJSON userProfileVMProfileInfo = null;
        // The field is read once, so the whole pass uses one model even if setUserProfileVM runs
        // meanwhile.
        ir.zallenix.app.ui.viewModel.UserProfileViewModel userProfileVM = mUserProfileVM;
        int androidDatabindingViewsViewGONEProfileVMPhoneNumberViewGONE = 0;
        java.lang.String userProfileVMUserAbout = null;
        int androidDatabindingViewsViewGONEProfileVMUsernameViewGONE = 0;

        // 0x7fd is the union of every property bit, the model bit and the invalidate bit; when
        // none is set, all getter reads are skipped.
        if ((dirtyFlags & 0x7fdL) != 0) {


                // Only the model bit or the invalidate bit can bring the phone block here.
                if ((dirtyFlags & 0x401L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.phoneNumber()
                            userProfileVMPhoneNumber = userProfileVM.phoneNumber();
                        }


                        // read userProfileVM.phoneNumber() != null
                        androidDatabindingViewsViewGONEProfileVMPhoneNumber = (userProfileVMPhoneNumber) != (null);
                    // The branch bits go into the local copy only; mDirtyFlags is not changed.
                    if((dirtyFlags & 0x401L) != 0) {
                        if(androidDatabindingViewsViewGONEProfileVMPhoneNumber) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }


                        // read userProfileVM.phoneNumber() == null ? View.GONE : View.VISIBLE
                        androidDatabindingViewsViewGONEProfileVMPhoneNumberViewGONE = ((androidDatabindingViewsViewGONEProfileVMPhoneNumber) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // For example, a null username leaves mboundView7 GONE and sets null text on
                // mboundView8.
                if ((dirtyFlags & 0x441L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.getUsername()
                            userProfileVMUsername = userProfileVM.getUsername();
                        }


                        // read userProfileVM.getUsername() != null
                        androidDatabindingViewsViewGONEProfileVMUsername = (userProfileVMUsername) != (null);
                    if((dirtyFlags & 0x441L) != 0) {
                        if(androidDatabindingViewsViewGONEProfileVMUsername) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }


                        // read userProfileVM.getUsername() == null ? View.GONE : View.VISIBLE
                        androidDatabindingViewsViewGONEProfileVMUsernameViewGONE = ((androidDatabindingViewsViewGONEProfileVMUsername) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x481L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.getUserOnlineStatus()
                            userProfileVMUserOnlineStatus = userProfileVM.getUserOnlineStatus();
                        }
                }
                if ((dirtyFlags & 0x501L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.getUserCoin()
                            userProfileVMUserCoin = userProfileVM.getUserCoin();
                        }
                }
                // Boolean.TRUE.equals treats null and false alike for the branch bits that follow.
                if ((dirtyFlags & 0x411L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.getProfileIsPrivate()
                            userProfileVMProfileIsPrivate = userProfileVM.getProfileIsPrivate();
                        }
                    if((dirtyFlags & 0x411L) != 0) {
                        if(java.lang.Boolean.TRUE.equals(userProfileVMProfileIsPrivate)) {
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x8000L;
                        }
                    }

                    // If getProfileIsPrivate() is null, both visibility values keep their defaults:
                    // View.GONE for profileEmpty and View.VISIBLE for the about section, as for a
                    // profile that is not private.
                    if(userProfileVMProfileIsPrivate != null) {


                        // read userProfileVM.getProfileIsPrivate() == true
                        androidDatabindingViewsViewGONEProfileVMProfileIsPrivate = ((userProfileVMProfileIsPrivate) == (true));


                        // read userProfileVM.getProfileIsPrivate() == true ? View.VISIBLE : View.GONE
                        androidDatabindingViewsViewGONEProfileVMProfileIsPrivateViewGONE = ((androidDatabindingViewsViewGONEProfileVMProfileIsPrivate) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }

                    // This is the same test with the opposite result. TRUE gives profileEmpty
                    // VISIBLE and mboundView3 and mboundView4 GONE, while FALSE gives the reverse.
                    if(userProfileVMProfileIsPrivate != null) {


                        // read userProfileVM.getProfileIsPrivate() == true
                        androidDatabindingViewsViewGONEProfileVMProfileIsPrivate = ((userProfileVMProfileIsPrivate) == (true));


                        // read userProfileVM.getProfileIsPrivate() == true ? View.GONE : View.VISIBLE
                        androidDatabindingViewsViewGONEProfileVMProfileIsPrivateAndroidDatabindingViewsViewVISIBLE = ((androidDatabindingViewsViewGONEProfileVMProfileIsPrivate) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    }
                }
        if ((dirtyFlags & 0x405L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.getUserProfileUrl()
                            userProfilePhoto = userProfileVM.getUserProfileUrl();
                        }
                }
        if ((dirtyFlags & 0x409L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.getUserFullName()
                            userProfileVMUserFullName = userProfileVM.getUserFullName();
                        }
                }
                // The chain of getProfileInfo, then getBirthCity or getBirthState, then getName
                // stops at the first null; the name stays null and its row becomes GONE.
                if ((dirtyFlags & 0x601L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.getProfileInfo()
                            userProfileVMProfileInfo = userProfileVM.getProfileInfo();
                        }


                        if (userProfileVMProfileInfo != null) {
                            // read userProfileVM.getProfileInfo().getBirthCity()
                            userProfileVMProfileInfoBirthCity = userProfileVMProfileInfo.getBirthCity();
                            // read userProfileVM.getProfileInfo().getBirthState()
                            userProfileVMProfileInfoBirthState = userProfileVMProfileInfo.getBirthState();
                        }


                        // City and state are resolved separately, so either row can show while the
                        // other is hidden.
                        if (userProfileVMProfileInfoBirthCity != null) {
                            // read userProfileVM.getProfileInfo().getBirthCity().getName()
                            userProfileVMProfileInfoBirthCityName = userProfileVMProfileInfoBirthCity.getName();
                        }
                        if (userProfileVMProfileInfoBirthState != null) {
                            // read userProfileVM.getProfileInfo().getBirthState().getName()
                            userProfileVMProfileInfoBirthStateName = userProfileVMProfileInfoBirthState.getName();
                        }


                        // read userProfileVM.getProfileInfo().getBirthCity().getName() != null
                        userProfileVMProfileInfoBirthCityNameJavaLangObjectNull = (userProfileVMProfileInfoBirthCityName) != (null);
                        // read userProfileVM.getProfileInfo().getBirthState().getName() != null
                        userProfileVMProfileInfoBirthStateNameJavaLangObjectNull = (userProfileVMProfileInfoBirthStateName) != (null);
                    if((dirtyFlags & 0x601L) != 0) {
                        if(userProfileVMProfileInfoBirthCityNameJavaLangObjectNull) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if((dirtyFlags & 0x601L) != 0) {
                        if(userProfileVMProfileInfoBirthStateNameJavaLangObjectNull) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                        // read userProfileVM.getProfileInfo().getBirthCity().getName() == null ? View.GONE : View.VISIBLE
                        userProfileVMProfileInfoBirthCityNameJavaLangObjectNullViewVISIBLEViewGONE = ((userProfileVMProfileInfoBirthCityNameJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read userProfileVM.getProfileInfo().getBirthState().getName() == null ? View.GONE : View.VISIBLE
                        userProfileVMProfileInfoBirthStateNameJavaLangObjectNullViewVISIBLEViewGONE = ((userProfileVMProfileInfoBirthStateNameJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        if ((dirtyFlags & 0x421L) != 0) {

                        if (userProfileVM != null) {
                            // read userProfileVM.getUserAbout()
                            userProfileVMUserAbout = userProfileVM.getUserAbout();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x501L) != 0) {

            // From here on, views are only written, using the values computed above; no getter is
            // called after this point.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, userProfileVMUserCoin);
        }
        // One mask covers both birth rows, so a profileInfo change updates the city and state rows
        // together.
        if ((dirtyFlags & 0x601L) != 0) {

            this.mboundView11.setVisibility(userProfileVMProfileInfoBirthStateNameJavaLangObjectNullViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, userProfileVMProfileInfoBirthStateName);
            this.mboundView13.setVisibility(userProfileVMProfileInfoBirthCityNameJavaLangObjectNullViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, userProfileVMProfileInfoBirthCityName);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userProfileVMUserFullName);
        }
        // Both the about scroll and its text follow the inverse of profileEmpty's visibility.
        if ((dirtyFlags & 0x411L) != 0) {

            this.mboundView3.setVisibility(androidDatabindingViewsViewGONEProfileVMProfileIsPrivateAndroidDatabindingViewsViewVISIBLE);
            this.mboundView4.setVisibility(androidDatabindingViewsViewGONEProfileVMProfileIsPrivateAndroidDatabindingViewsViewVISIBLE);
            this.profileEmpty.setVisibility(androidDatabindingViewsViewGONEProfileVMProfileIsPrivateViewGONE);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, userProfileVMUserAbout);
        }
        if ((dirtyFlags & 0x401L) != 0) {

            this.mboundView5.setVisibility(androidDatabindingViewsViewGONEProfileVMPhoneNumberViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, userProfileVMPhoneNumber);
        }
        // Listeners are attached only after invalidateAll, which the constructor calls. They read
        // mUserProfileVM at click time, so replacing the model needs no re-attachment.
        if ((dirtyFlags & 0x400L) != 0) {

            this.mboundView6.setOnClickListener(mCallback28);
            this.mboundView8.setOnClickListener(mCallback29);
            this.profile.setOnClickListener(mCallback27);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            this.mboundView7.setVisibility(androidDatabindingViewsViewGONEProfileVMUsernameViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, userProfileVMUsername);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, userProfileVMUserOnlineStatus);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // The loading of the URL into the image is left to this static method of the model.
            ir.zallenix.app.ui.viewModel.UserProfileViewModel.setSenderProfile(this.profile, userProfilePhoto);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener was given in the constructor: 1 for the image, 2
        // for the phone text, 3 for the username text.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                ir.zallenix.app.ui.viewModel.UserProfileViewModel userProfileVM = mUserProfileVM;
                boolean androidDatabindingViewsViewGONEProfileVMNull = false;
                // userProfileVM != null
                androidDatabindingViewsViewGONEProfileVMNull = (userProfileVM != null);
                // A click that arrives before any model is set is dropped.
                if (androidDatabindingViewsViewGONEProfileVMNull) {

                    userProfileVM.showPhoto(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                ir.zallenix.app.ui.viewModel.UserProfileViewModel userProfileVM = mUserProfileVM;
                boolean androidDatabindingViewsViewGONEProfileVMNull = false;
                // userProfileVM != null
                androidDatabindingViewsViewGONEProfileVMNull = (userProfileVM != null);
                if (androidDatabindingViewsViewGONEProfileVMNull) {

                    // The clicked view, mboundView6, is passed on unchanged.
                    userProfileVM.call(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                ir.zallenix.app.ui.viewModel.UserProfileViewModel userProfileVM = mUserProfileVM;
                boolean androidDatabindingViewsViewGONEProfileVMNull = false;
                // userProfileVM != null
                androidDatabindingViewsViewGONEProfileVMNull = (userProfileVM != null);
                if (androidDatabindingViewsViewGONEProfileVMNull) {

                    // The clicked view, mboundView8, is passed on unchanged.
                    userProfileVM.copyUsername(callbackArg_0);
                }
                break;
            }
        }
    }

    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the library's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and creates the binding itself.
        return (ActivityUserProfileBinding)android.databinding.DataBindingUtil.<ActivityUserProfileBinding>inflate(inflater, ir.zallenix.app.R.layout.activity_user_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and passed to bind, which checks the
        // root tag.
        return bind(inflater.inflate(ir.zallenix.app.R.layout.activity_user_profile, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityUserProfileBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserProfileBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected before the
        // constructor runs.
        if (!"layout/activity_user_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserProfileBinding(bindingComponent, view);
    }
}
