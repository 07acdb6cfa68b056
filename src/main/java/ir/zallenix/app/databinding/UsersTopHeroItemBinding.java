package ir.zallenix.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import ir.zallenix.app.R;
import ir.zallenix.app.models.view.TopUsersView;

/**
 * Binds a TopUsersView to one of the first ranks: a crown shown for the king only, photo, name,
 * rank, and the score with its label. Dirty bits: 0x1 means the view model was replaced or all its
 * properties changed, 0x2 is index, 0x4 is topUserCoins, 0x8 is topUserName, 0x10 is topUserPhoto,
 * and 0x20 is a full rebind that also attaches the click listener.
 */
public class UsersTopHeroItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final ir.zallenix.app.common.TextAwesome mboundView1;
    private final com.makeramen.roundedimageview.RoundedImageView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    // variables
    private TopUsersView mTopUserItemVM;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public UsersTopHeroItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed object: the view model, under local id 0.
        super(bindingComponent, root, 1);
        // Seven slots, all from binding tags: 0 is the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ir.zallenix.app.common.TextAwesome) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.makeramen.roundedimageview.RoundedImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x20, so every view refreshes and the
                // listener is attached.
                mDirtyFlags = 0x20L;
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
            // topUserItemVM
            case 66 :
                setTopUserItemVM((TopUsersView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTopUserItemVM(TopUsersView TopUserItemVM) {
        updateRegistration(0, TopUserItemVM);
        this.mTopUserItemVM = TopUserItemVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public TopUsersView getTopUserItemVM() {
        return mTopUserItemVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopUserItemVM((TopUsersView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopUserItemVM(TopUsersView TopUserItemVM, int fieldId) {
        switch (fieldId) {
            // all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // index
            case 35: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // topUserCoins
            case 65: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // topUserName
            case 67: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // topUserPhoto
            case 68: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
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
        java.lang.String topUserItemVMIndex = null;
        boolean topUserItemVMKing = false;
        int topUserItemVMKingViewVISIBLEViewINVISIBLE = 0;
        java.lang.String topUserItemVMTopUserPhoto = null;
        java.lang.String topUserItemVMTopUserName = null;
        java.lang.String topUserItemVMTopUserCoins = null;
        java.lang.String topUserItemVMCoinTitle = null;
        TopUsersView topUserItemVM = mTopUserItemVM;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x21 = full rebind or a new model. king and coinTitle have no property id.
            if ((dirtyFlags & 0x21L) != 0) {
                    if (topUserItemVM != null) {
                        // read topUserItemVM.king
                        topUserItemVMKing = topUserItemVM.isKing();
                        // read topUserItemVM.coinTitle
                        topUserItemVMCoinTitle = topUserItemVM.getCoinTitle();
                    }
                if ((dirtyFlags & 0x21L) != 0) {
                        if (topUserItemVMKing) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                }
                    // read topUserItemVM.king ? View.VISIBLE : View.INVISIBLE
                    topUserItemVMKingViewVISIBLEViewINVISIBLE = ((topUserItemVMKing) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x23L) != 0) {
                    if (topUserItemVM != null) {
                        // read topUserItemVM.index
                        topUserItemVMIndex = topUserItemVM.getIndex();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                    if (topUserItemVM != null) {
                        // read topUserItemVM.topUserCoins
                        topUserItemVMTopUserCoins = topUserItemVM.getTopUserCoins();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    if (topUserItemVM != null) {
                        // read topUserItemVM.topUserName
                        topUserItemVMTopUserName = topUserItemVM.getTopUserName();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                    if (topUserItemVM != null) {
                        // read topUserItemVM.topUserPhoto
                        topUserItemVMTopUserPhoto = topUserItemVM.getTopUserPhoto();
                    }
            }
        }
        // Listeners are attached only on a full rebind; a click reads mTopUserItemVM then.
        if ((dirtyFlags & 0x20L) != 0) {
                this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x21L) != 0) {
                this.mboundView1.setVisibility(topUserItemVMKingViewVISIBLEViewINVISIBLE);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, topUserItemVMCoinTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {
                TopUsersView.setTpUserPic(this.mboundView2, topUserItemVMTopUserPhoto);
        }
        if ((dirtyFlags & 0x29L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, topUserItemVMTopUserName);
        }
        if ((dirtyFlags & 0x23L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, topUserItemVMIndex);
        }
        if ((dirtyFlags & 0x25L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, topUserItemVMTopUserCoins);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1 is the row (showProfile). If no model is set, the click is ignored.
        switch(sourceId) {
            case 1: {
                // topUserItemVM != null
                boolean topUserItemVMJavaLangObjectNull = false;
                // topUserItemVM
                TopUsersView topUserItemVM = mTopUserItemVM;

                topUserItemVMJavaLangObjectNull = (topUserItemVM) != (null);
                if (topUserItemVMJavaLangObjectNull) {

                    topUserItemVM.showProfile(callbackArg_0);
                }
                break;
            }
        }
    }
    public static UsersTopHeroItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersTopHeroItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<UsersTopHeroItemBinding>inflate(inflater, R.layout.users_top_hero_item, root, attachToRoot, bindingComponent);
    }
    public static UsersTopHeroItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersTopHeroItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.users_top_hero_item, null, false), bindingComponent);
    }
    public static UsersTopHeroItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UsersTopHeroItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from users_top_hero_item is rejected.
        if (!"layout/users_top_hero_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsersTopHeroItemBinding(bindingComponent, view);
    }
}
