/*
 * Binds a row layout of eight views to a NoRelationItemView: a photo, name and online status
 * texts, a container shown or hidden by the model's showOperationMenu, and two icon buttons.
 * setNoRelationVM stores the model, observes it as local field 0 and marks it dirty; the model's
 * change events arrive in onFieldChange and become bits in mDirtyFlags. executeBindings takes and
 * clears those bits under the lock, reads the model and its person, and updates the views. Clicks
 * on the photo and the two buttons reach _internalCallbackOnClick through three listener stubs and
 * are passed to the model current at click time.
 */
package ir.zallenix.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import ir.zallenix.app.R;
import ir.zallenix.app.models.view.NoRelationItemView;

public class UsersNoRelationItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The mutuals text view is found by its id and put at index 7, which is why the
        // constructor clears no tag on it and executeBindings never writes to it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_relation_friend_mutuals, 7);
    }
    // views
    public final ir.zallenix.app.common.TextAwesome btnRejectRequest;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView4;
    public final android.widget.TextView noRelationFriendDate;
    public final com.makeramen.roundedimageview.RoundedImageView noRelationFriendImg;
    public final android.widget.TextView noRelationFriendMutuals;
    public final android.widget.TextView noRelationFriendName;
    public final ir.zallenix.app.common.TextAwesome noRelationFriendSendRequest;
    // variables
    private NoRelationItemView mNoRelationVM;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Source ids: 1 is the photo (mCallback1), 2 the reject button (mCallback2), 3 the
     * send-request button (mCallback3).
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public UsersNoRelationItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Eight slots: indices 0 to 6 come from tagged views, index 7 from the id lookup in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnRejectRequest = (ir.zallenix.app.common.TextAwesome) bindings[5];
        this.btnRejectRequest.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.noRelationFriendDate = (android.widget.TextView) bindings[3];
        this.noRelationFriendDate.setTag(null);
        this.noRelationFriendImg = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.noRelationFriendImg.setTag(null);
        this.noRelationFriendMutuals = (android.widget.TextView) bindings[7];
        this.noRelationFriendName = (android.widget.TextView) bindings[2];
        this.noRelationFriendName.setTag(null);
        this.noRelationFriendSendRequest = (ir.zallenix.app.common.TextAwesome) bindings[6];
        this.noRelationFriendSendRequest.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 3);
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // A full refresh is pending from the start, so the first bind attaches all three
        // listeners.
        invalidateAll();
    }

    /**
     * Bits of mDirtyFlags: 0x1 model replaced or all its properties changed, 0x2 noRelationPerson,
     * 0x4 full refresh. Mask 0x7 (any bit) refreshes the texts and photo, 0x5 (model or full
     * refresh) refreshes the container at index 4, and only 0x4 attaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still pending; the -1L start value is replaced by 0x4 in
            // the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 2 is the id for noRelationVM; other ids are ignored and return false.
        switch (variableId) {
            // noRelationVM
            case 2 :
                setNoRelationVM((NoRelationItemView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setNoRelationVM(NoRelationItemView NoRelationVM) {
        // Observes the new model in slot 0 so its change events route to onChangeNoRelationVM.
        updateRegistration(0, NoRelationVM);
        this.mNoRelationVM = NoRelationVM;
        synchronized(this) {
            // 0x1 makes the next pass re-read both the menu flag and the person, but not reattach
            // the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public NoRelationItemView getNoRelationVM() {
        return mNoRelationVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNoRelationVM((NoRelationItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoRelationVM(NoRelationItemView NoRelationVM, int fieldId) {
        // Only two events matter: id 0 for all properties and 44 for noRelationPerson. Example:
        // event 44 sets 0x2, which only the 0x7 mask covers, so the texts and photo refresh while
        // the container's visibility is left unchanged.
        switch (fieldId) {
            // all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // noRelationPerson
            case 44: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving mid-bind are kept for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String noRelationPersonFullName = null;
        java.lang.String noRelationPersonOnlineStatus = null;
        java.lang.String noRelationPersonPhoto = null;
        // A primitive boolean defaulting to false, so with no model the container at index 4 gets
        // GONE.
        boolean noRelationVMShowOperationMenu = false;
        NoRelationItemView noRelationVM = mNoRelationVM;
        int noRelationVMShowOperationMenuViewVISIBLEViewGONE = 0;
        ir.zallenix.app.models.zallenix.user.PersonJSON noRelationPerson = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 means model or full refresh; a person-only change (0x2) skips this block.
            if ((dirtyFlags & 0x5L) != 0) {
                if (noRelationVM != null) {
                    // read noRelationVM.showOperationMenu
                    noRelationVMShowOperationMenu = noRelationVM.isShowOperationMenu();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                        if (noRelationVMShowOperationMenu) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                }
                // read noRelationVM.showOperationMenu ? View.VISIBLE : View.GONE
                noRelationVMShowOperationMenuViewVISIBLEViewGONE = ((noRelationVMShowOperationMenu) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The person is read for any dirty bit, since the outer 0x7 test covers all three; a
            // null model or person leaves all three strings null.
            if(noRelationVM != null) {
                    // read noRelationVM.noRelationPerson
                    noRelationPerson = noRelationVM.getNoRelationPerson();
            }


                if(noRelationPerson != null) {
                    // read noRelationVM.noRelationPerson.fullName
                    noRelationPersonFullName = noRelationPerson.getFullName();
                    // read noRelationVM.noRelationPerson.onlineStatus
                    noRelationPersonOnlineStatus = noRelationPerson.getOnlineStatus();
                    // read noRelationVM.noRelationPerson.photo
                    noRelationPersonPhoto = noRelationPerson.getPhoto();
            }
        }
        // Listeners are attached once, on the full refresh; they look up the model when clicked,
        // so swapping models keeps them valid.
        if ((dirtyFlags & 0x4L) != 0) {
                this.btnRejectRequest.setOnClickListener(mCallback2);
                this.noRelationFriendImg.setOnClickListener(mCallback1);
                this.noRelationFriendSendRequest.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                this.mboundView4.setVisibility(noRelationVMShowOperationMenuViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // The online status text goes to the date view, and the photo is loaded through
                // the model class's static setImageUrl.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.noRelationFriendDate, noRelationPersonOnlineStatus);
                NoRelationItemView.setImageUrl(this.noRelationFriendImg, noRelationPersonPhoto);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.noRelationFriendName, noRelationPersonFullName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mNoRelationVM at click time and skips the call when it is null: 1 calls
        // showProfile, 2 removeNoRelation, 3 requestRelation.
        switch(sourceId) {
            case 1: {
                // noRelationVM != null
                boolean noRelationVMJavaLangObjectNull = false;
                // noRelationVM
                NoRelationItemView noRelationVM = mNoRelationVM;



                noRelationVMJavaLangObjectNull = (noRelationVM) != (null);
                if (noRelationVMJavaLangObjectNull) {


                    noRelationVM.showProfile(callbackArg_0);
                }
                break;
            }
            case 2: {
                // noRelationVM != null
                boolean noRelationVMJavaLangObjectNull = false;
                // noRelationVM
                NoRelationItemView noRelationVM = mNoRelationVM;



                noRelationVMJavaLangObjectNull = (noRelationVM) != (null);
                if (noRelationVMJavaLangObjectNull) {


                    noRelationVM.removeNoRelation(callbackArg_0);
                }
                break;
            }
            case 3: {
                // noRelationVM != null
                boolean noRelationVMJavaLangObjectNull = false;
                // noRelationVM
                NoRelationItemView noRelationVM = mNoRelationVM;



                noRelationVMJavaLangObjectNull = (noRelationVM) != (null);
                if (noRelationVMJavaLangObjectNull) {


                    noRelationVM.requestRelation(callbackArg_0);
                }
                break;
            }
        }
    }
    public static UsersNoRelationItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersNoRelationItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<UsersNoRelationItemBinding>inflate(inflater, R.layout.users_no_relation_item, root, attachToRoot, bindingComponent);
    }
    public static UsersNoRelationItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersNoRelationItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached; the root is then checked and bound by bind.
        return bind(inflater.inflate(R.layout.users_no_relation_item, null, false), bindingComponent);
    }
    public static UsersNoRelationItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersNoRelationItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a missing or different tag throws
        // RuntimeException instead of binding the wrong views.
        if (!"layout/users_no_relation_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsersNoRelationItemBinding(bindingComponent, view);
    }
}
