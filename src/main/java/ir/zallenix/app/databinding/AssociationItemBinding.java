package ir.zallenix.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import ir.zallenix.app.R;
import ir.zallenix.app.models.view.AssociationItemView;

/**
 * Binds an AssociationItemView to an association row: photo, title, favorite mark, unread count,
 * last post, creator, members count and the sub-association icon. Dirty bits: 0x1 means the view
 * model was replaced or all its properties changed, 0x2 is associationImageUrl, 0x4 creatorName,
 * 0x8 description (the last-post line falls back to it), 0x10 isFavorite, 0x20 membersCount, 0x40
 * showUnread, 0x80 title, 0x100 unreadCount, and 0x200 is a full rebind that also attaches the
 * click listeners.
 */
public class AssociationItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final com.makeramen.roundedimageview.RoundedImageView associationItemImage;
    public final android.widget.TextView associationItemTitle;
    public final ir.zallenix.app.common.TextAwesome associationItemFavorite;
    public final android.widget.TextView associationItemUnread;
    public final android.widget.TextView associationItemLastPost;
    public final android.widget.TextView associationItemCreator;
    public final android.widget.TextView associationItemMembers;
    public final ir.zallenix.app.common.TextAwesome associationItemSub;
    // variables
    private AssociationItemView mAssociationVM;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public AssociationItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed object: the view model, watched under local id 0.
        super(bindingComponent, root, 1);
        // Nine view slots, each index matching a binding_N tag in association_item.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.associationItemImage = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.associationItemImage.setTag(null);
        this.associationItemTitle = (android.widget.TextView) bindings[2];
        this.associationItemTitle.setTag(null);
        this.associationItemFavorite = (ir.zallenix.app.common.TextAwesome) bindings[3];
        this.associationItemFavorite.setTag(null);
        this.associationItemUnread = (android.widget.TextView) bindings[4];
        this.associationItemUnread.setTag(null);
        this.associationItemLastPost = (android.widget.TextView) bindings[5];
        this.associationItemLastPost.setTag(null);
        this.associationItemCreator = (android.widget.TextView) bindings[6];
        this.associationItemCreator.setTag(null);
        this.associationItemMembers = (android.widget.TextView) bindings[7];
        this.associationItemMembers.setTag(null);
        this.associationItemSub = (ir.zallenix.app.common.TextAwesome) bindings[8];
        this.associationItemSub.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // associationVM
            case 5 :
                setAssociationVM((AssociationItemView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAssociationVM(AssociationItemView AssociationVM) {
        updateRegistration(0, AssociationVM);
        this.mAssociationVM = AssociationVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public AssociationItemView getAssociationVM() {
        return mAssociationVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAssociationVM((AssociationItemView) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the property ids that AssociationItemView notifies to dirty bits. Unknown ids return
     * false and leave the row as it is.
     */
    private boolean onChangeAssociationVM(AssociationItemView AssociationVM, int fieldId) {
        switch (fieldId) {
            // all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // associationImageUrl
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // creatorName
            case 19: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // description
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // isFavorite
            case 36: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // membersCount
            case 41: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // showUnread
            case 63: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // title
            case 64: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // unreadCount
            case 69: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String associationVMAssociationImageUrl = null;
        java.lang.String associationVMCreatorName = null;
        java.lang.String associationVMShowLastPost = null;
        java.lang.Boolean associationVMIsFavorite = null;
        int associationVMIsFavoriteViewVISIBLEViewGONE = 0;
        java.lang.String associationVMMembersCount = null;
        java.lang.Boolean associationVMShowUnread = null;
        int associationVMShowUnreadViewVISIBLEViewGONE = 0;
        java.lang.String associationVMTitle = null;
        java.lang.String associationVMUnreadCount = null;
        AssociationItemView associationVM = mAssociationVM;

        // Each sub-mask pairs one property bit with 0x1 (model) and 0x200 (full rebind); for
        // example, 0x203 = 0x200|0x2|0x1 for the photo.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x203L) != 0) {
                if (associationVM != null) {
                    // read associationVM.associationImageUrl
                    associationVMAssociationImageUrl = associationVM.getAssociationImageUrl();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {
                if (associationVM != null) {
                    // read associationVM.creatorName
                    associationVMCreatorName = associationVM.getCreatorName();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (associationVM != null) {
                    // read associationVM.showLastPost()
                    associationVMShowLastPost = associationVM.showLastPost();
                }
            }
            if ((dirtyFlags & 0x211L) != 0) {
                if (associationVM != null) {
                    // read associationVM.isFavorite
                    associationVMIsFavorite = associationVM.getIsFavorite();
                }
                if (associationVMIsFavorite != null) {
                    // read associationVM.isFavorite ? View.VISIBLE : View.GONE
                    associationVMIsFavoriteViewVISIBLEViewGONE = ((associationVMIsFavorite) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                else {
                    associationVMIsFavoriteViewVISIBLEViewGONE = android.view.View.GONE;
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (associationVM != null) {
                    // read associationVM.membersCount
                    associationVMMembersCount = associationVM.getMembersCount();
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                if (associationVM != null) {
                    // read associationVM.showUnread
                    associationVMShowUnread = associationVM.getShowUnread();
                }
                if (associationVMShowUnread != null) {
                    // read associationVM.showUnread ? View.VISIBLE : View.GONE
                    associationVMShowUnreadViewVISIBLEViewGONE = ((associationVMShowUnread) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                else {
                    associationVMShowUnreadViewVISIBLEViewGONE = android.view.View.GONE;
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (associationVM != null) {
                    // read associationVM.title
                    associationVMTitle = associationVM.getTitle();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (associationVM != null) {
                    // read associationVM.unreadCount
                    associationVMUnreadCount = associationVM.getUnreadCount();
                }
            }
        }
        // Only a full rebind attaches the click listeners. They read mAssociationVM when clicked.
        if ((dirtyFlags & 0x200L) != 0) {
                this.associationItemImage.setOnClickListener(mCallback1);
                this.associationItemSub.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x203L) != 0) {
                AssociationItemView.setImageUrl(this.associationItemImage, associationVMAssociationImageUrl);
        }
        if ((dirtyFlags & 0x205L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.associationItemCreator, associationVMCreatorName);
        }
        if ((dirtyFlags & 0x209L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.associationItemLastPost, associationVMShowLastPost);
        }
        if ((dirtyFlags & 0x211L) != 0) {
                this.associationItemFavorite.setVisibility(associationVMIsFavoriteViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x221L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.associationItemMembers, associationVMMembersCount);
        }
        if ((dirtyFlags & 0x241L) != 0) {
                this.associationItemUnread.setVisibility(associationVMShowUnreadViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x281L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.associationItemTitle, associationVMTitle);
        }
        if ((dirtyFlags & 0x301L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.associationItemUnread, associationVMUnreadCount);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the photo (showAssociationInfo) and 2 is the sub-association icon
        // (showSubAssociation). A click while no view model is set does nothing.
        switch(sourceId) {
            case 1: {
                // associationVM != null
                boolean associationVMJavaLangObjectNull = false;
                // associationVM
                AssociationItemView associationVM = mAssociationVM;



                associationVMJavaLangObjectNull = (associationVM) != (null);
                if (associationVMJavaLangObjectNull) {


                    associationVM.showAssociationInfo(callbackArg_0);
                }
                break;
            }
            case 2: {
                // associationVM != null
                boolean associationVMJavaLangObjectNull = false;
                // associationVM
                AssociationItemView associationVM = mAssociationVM;



                associationVMJavaLangObjectNull = (associationVM) != (null);
                if (associationVMJavaLangObjectNull) {


                    associationVM.showSubAssociation(callbackArg_0);
                }
                break;
            }
        }
    }
    public static AssociationItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AssociationItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AssociationItemBinding>inflate(inflater, R.layout.association_item, root, attachToRoot, bindingComponent);
    }
    public static AssociationItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AssociationItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.association_item, null, false), bindingComponent);
    }
    public static AssociationItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AssociationItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or with no tag, is rejected.
        if (!"layout/association_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AssociationItemBinding(bindingComponent, view);
    }
}
