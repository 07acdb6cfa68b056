/*
 * Binds a row layout of seven views to a FriendItemView: a photo, three text views, an online
 * indicator and a reject button. setFriendVM stores the model, observes it as local field 0 and
 * marks it dirty, and the model's change events come back through onFieldChange as one bit per
 * property in mDirtyFlags. executeBindings takes and clears those bits under the lock, re-reads
 * only the model values whose bits are set and pushes them to the views. Clicks on the photo and
 * the button reach _internalCallbackOnClick through two listener stubs, which forward them to
 * whichever model is set at click time.
 */
package ir.zallenix.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import ir.zallenix.app.R;
import ir.zallenix.app.models.view.FriendItemView;

/**
 * Implements OnClickListener.Listener so the stubs built in the constructor can call back here
 * with their source id.
 */
public class UsersAlreadyFriendBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both are null because every one of the seven views is reached by its binding index, and none
     * is found only by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final com.makeramen.roundedimageview.RoundedImageView alreadyFriendImg;
    public final ir.zallenix.app.common.TextAwesome btnRejectRequest;
    public final View isOnline;
    public final android.widget.TextView noRelationFriendDate;
    public final android.widget.TextView noRelationFriendMutuals;
    public final android.widget.TextView noRelationFriendName;
    // variables
    private FriendItemView mFriendVM;
    // listeners
    private final android.view.View.OnClickListener mCallback37;
    /**
     * Source id 1 (mCallback37) is attached to the photo and 2 (mCallback38) to the reject button;
     * the id picks the branch in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback38;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public UsersAlreadyFriendBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; the model is field 0 in both
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // Returns the views at their binding indices 0 to 6; each setTag(null) below then clears
        // the tag that was used to find that view.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.alreadyFriendImg = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.alreadyFriendImg.setTag(null);
        this.btnRejectRequest = (ir.zallenix.app.common.TextAwesome) bindings[6];
        this.btnRejectRequest.setTag(null);
        this.isOnline = (View) bindings[2];
        this.isOnline.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noRelationFriendDate = (android.widget.TextView) bindings[4];
        this.noRelationFriendDate.setTag(null);
        this.noRelationFriendMutuals = (android.widget.TextView) bindings[5];
        this.noRelationFriendMutuals.setTag(null);
        this.noRelationFriendName = (android.widget.TextView) bindings[3];
        this.noRelationFriendName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback37 = new OnClickListener(this, 1);
        mCallback38 = new OnClickListener(this, 2);
        // Leaves a full refresh pending, so the first bind fills every view and attaches both
        // listeners even if no model is ever set.
        invalidateAll();
    }

    /**
     * Bits of mDirtyFlags: 0x1 model replaced or all its properties changed, 0x2 friendPerson, 0x4
     * isOnline, 0x8 showButton, 0x10 full refresh. 0x10 is in every mask executeBindings tests, so
     * it alone rebinds all views; it is also the only bit that attaches the listeners, which is
     * why plain assignment here is enough.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set; the -1L start value lasts only until the constructor
            // calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 29 is the id for friendVM; any other id is ignored and reported as false, so the caller
        // can tell this layout does not use it.
        switch (variableId) {
            // friendVM
            case 29 :
                setFriendVM((FriendItemView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setFriendVM(FriendItemView FriendVM) {
        // Moves the change observer to the new model in slot 0, so its events route to
        // onChangeFriendVM.
        updateRegistration(0, FriendVM);
        this.mFriendVM = FriendVM;
        synchronized(this) {
            // 0x1 is in all three value masks, so the next pass re-reads showButton, isOnline and
            // friendPerson, but the listeners (which need 0x10) are left as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        // Schedules executeBindings instead of running it here.
        super.requestRebind();
    }
    public FriendItemView getFriendVM() {
        return mFriendVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFriendVM((FriendItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFriendVM(FriendItemView FriendVM, int fieldId) {
        // Turns the model's property id into a dirty bit and returns true so a rebind follows; an
        // unknown id returns false and changes nothing. Example: an event with id 37 sets 0x4,
        // which only the 0x15 mask matches, so only the online indicator's background is redrawn.
        switch (fieldId) {
            // all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // friendPerson
            case 28: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // isOnline
            case 37: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // showButton
            case 60: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing in one locked step means a change that arrives while the views are
        // being updated sets bits again and is handled by the next pass rather than lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean friendVMShowButton = null;
        java.lang.Boolean friendVMIsOnline = null;
        java.lang.String friendPersonPhoto = null;
        java.lang.String friendPersonOnlineStatus = null;
        // Starts at 0, which equals View.VISIBLE, so a null showButton leaves the button shown.
        int friendVMShowButtonViewVISIBLEViewGONE = 0;
        java.lang.String friendPersonFullName = null;
        FriendItemView friendVM = mFriendVM;
        java.lang.String friendPersonAboutMe = null;
        ir.zallenix.app.models.zallenix.user.PersonJSON friendPerson = null;
        Drawable friendVMIsOnlineDrawable = null;

        // 0x1f covers all five bits; the masks below are 0x19 = model, showButton or full refresh;
        // 0x15 = model, isOnline or full refresh; 0x13 = model, friendPerson or full refresh.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (friendVM != null) {
                    // read FriendVM.showButton
                    friendVMShowButton = friendVM.getShowButton();
                }
                if ((dirtyFlags & 0x19L) != 0) {
                        if (java.lang.Boolean.TRUE.equals(friendVMShowButton)) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                }
                // showButton is a Boolean: TRUE gives VISIBLE, FALSE gives GONE, and null keeps
                // the default 0.
                if (friendVMShowButton != null) {
                    // read FriendVM.showButton ? View.VISIBLE : View.GONE
                    friendVMShowButtonViewVISIBLEViewGONE = ((friendVMShowButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (friendVM != null) {
                    // read FriendVM.isOnline
                    friendVMIsOnline = friendVM.getIsOnline();
                }
                if ((dirtyFlags & 0x15L) != 0) {
                        if (java.lang.Boolean.TRUE.equals(friendVMIsOnline)) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }
                // A null isOnline leaves the drawable null, so the indicator's background is set
                // to null rather than to either circle.
                if (friendVMIsOnline != null) {
                    // read FriendVM.isOnline ? green circle : gray circle
                    friendVMIsOnlineDrawable = ((friendVMIsOnline) ? (getDrawableFromResource(getRoot(), R.drawable.green_circle)) : (getDrawableFromResource(getRoot(), R.drawable.gray_circle)));
                }
            }
            if((dirtyFlags & 0x13L) != 0) {
                if(friendVM != null) {
                        // read FriendVM.friendPerson
                        friendPerson = friendVM.getFriendPerson();
                }


                    // With no model or no person all four strings stay null, and the photo and
                    // three text views are given null on this pass.
                    if(friendPerson != null) {
                        // read FriendVM.friendPerson.photo
                        friendPersonPhoto = friendPerson.getPhoto();
                        // read FriendVM.friendPerson.onlineStatus
                        friendPersonOnlineStatus = friendPerson.getOnlineStatus();
                        // read FriendVM.friendPerson.fullName
                        friendPersonFullName = friendPerson.getFullName();
                        // read FriendVM.friendPerson.aboutMe
                        friendPersonAboutMe = friendPerson.getAboutMe();
                }
            }
        }
        // Listeners are attached only on a full refresh, which the constructor makes happen once;
        // they read the model at click time, so replacing the model needs no new listeners.
        if ((dirtyFlags & 0x10L) != 0) {
                this.alreadyFriendImg.setOnClickListener(mCallback37);
                this.btnRejectRequest.setOnClickListener(mCallback38);
        }
        if ((dirtyFlags & 0x13L) != 0) {
                // Photo loading goes through the model class's static setImageUrl; the online
                // status text lands in the date view and aboutMe in the mutuals view.
                FriendItemView.setImageUrl(this.alreadyFriendImg, friendPersonPhoto);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.noRelationFriendDate, friendPersonOnlineStatus);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.noRelationFriendMutuals, friendPersonAboutMe);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.noRelationFriendName, friendPersonFullName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                this.btnRejectRequest.setVisibility(friendVMShowButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x15L) != 0) {
                ViewBindingAdapter.setBackground(this.isOnline, friendVMIsOnlineDrawable);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mFriendVM when clicked and skips the call if it is null: 1 (photo) calls
        // showProfile, 2 (reject button) calls removeFriend.
        switch(sourceId) {
            case 1: {
                // FriendVM != null
                boolean FriendVMJavaLangObjectNull = false;
                // FriendVM
                FriendItemView FriendVM = mFriendVM;



                FriendVMJavaLangObjectNull = (FriendVM) != (null);
                if (FriendVMJavaLangObjectNull) {


                    FriendVM.showProfile(callbackArg_0);
                }
                break;
            }
            case 2: {
                // FriendVM != null
                boolean FriendVMJavaLangObjectNull = false;
                // FriendVM
                FriendItemView FriendVM = mFriendVM;



                FriendVMJavaLangObjectNull = (FriendVM) != (null);
                if (FriendVMJavaLangObjectNull) {


                    FriendVM.removeFriend(callbackArg_0);
                }
                break;
            }
        }
    }
    public static UsersAlreadyFriendBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersAlreadyFriendBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<UsersAlreadyFriendBinding>inflate(inflater, R.layout.users_already_friend, root, attachToRoot, bindingComponent);
    }
    public static UsersAlreadyFriendBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersAlreadyFriendBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then validates and binds the root through
        // bind.
        return bind(inflater.inflate(R.layout.users_already_friend, null, false), bindingComponent);
    }
    public static UsersAlreadyFriendBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersAlreadyFriendBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view with no tag, or one from another layout,
        // throws RuntimeException rather than being bound to the wrong views.
        if (!"layout/users_already_friend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsersAlreadyFriendBinding(bindingComponent, view);
    }
}
