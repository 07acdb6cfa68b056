/*
 * Binds the association info screen's views to an AssociationInfoViewModel. Setting the view model
 * registers it for change events and marks bit 0x1 in mDirtyFlags, while a full invalidation marks
 * 0x4. Each scheduled rebind runs executeBindings, which copies the model's photo, texts and admin
 * state into the views when 0x1 or 0x4 is set, and attaches four click listeners only when 0x4 is
 * set. Those listeners route through _internalCallbackOnClick by source id, which reads the
 * current view model at click time and calls one of its actions. bind accepts a root view only if
 * it carries this layout's tag.
 */
package ir.zallenix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ir.zallenix.app.R;
import ir.zallenix.app.ui.viewModel.AssociationInfoViewModel;

public  class ActivityAssociationInfoBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener{

    /**
     * This layout includes no other layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the toolbar and the list, which carry no binding expression, to slots 9 and
     * 10 of the array mapBindings returns; mapBindings finds slots 0 to 8 through their binding
     * tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionbar_association_setting, 9);
        sViewsWithIds.put(R.id.lstSubAssociation, 10);
    }
    // views
    public final android.widget.TextView associationLeave;
    public final android.support.v7.widget.Toolbar actionbarAssociationSetting;
    public final com.makeramen.roundedimageview.RoundedImageView conversationImage;
    public final android.widget.TextView conversationName;
    public final android.widget.ListView lstSubAssociation;
    // variables
    private AssociationInfoViewModel mAssociationInfoVM;
    /**
     * These views have binding expressions but no id, so they are held privately. executeBindings
     * gives slot 3 the about text, slot 4 the creator, slot 5 the member count and slot 7 the perm
     * link; slot 6 gets only a click listener.
     */
    @Nullable
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final ir.zallenix.app.common.TextViewLinkify mboundView3;
    @Nullable
    private final android.widget.TextView mboundView4;
    @Nullable
    private final android.widget.TextView mboundView5;
    @Nullable
    private final android.widget.TextView mboundView6;
    @Nullable
    private final android.widget.TextView mboundView7;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Each listener wraps this binding with a fixed source id, from mCallback5 as 1 up to
     * mCallback8 as 4, and a click calls _internalCallbackOnClick with that id.
     */
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback5;

    /**
     * Bits of pending work: 0x1 means the view model was replaced or reported a change, and 0x4
     * means everything must be rebound. The field starts at -1 until the constructor's
     * invalidateAll narrows it to 0x4, and it is read and written only under the lock on this.
     */
    private long mDirtyFlags = -1L;

    /**
     * Takes all 11 views from the inflated root by slot, clears the binding tags of the views
     * found through them, creates the click listeners and schedules a first full bind. The 1
     * passed to super is the count of observed object slots; the view model uses slot 0.
     */
    public ActivityAssociationInfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.actionbarAssociationSetting = (android.support.v7.widget.Toolbar) bindings[9];
        this.associationLeave = (android.widget.TextView) bindings[8];
        // setTag(null) drops the binding tag that mapBindings matched on, which frees the view's
        // tag for other use.
        this.associationLeave.setTag(null);
        this.conversationImage = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.conversationImage.setTag(null);
        this.conversationName = (android.widget.TextView) bindings[2];
        this.conversationName.setTag(null);
        this.lstSubAssociation = (android.widget.ListView) bindings[10];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ir.zallenix.app.common.TextViewLinkify) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Without this first invalidation no listener would ever be attached, because
        // executeBindings attaches them only when 0x4 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because 0x4 already covers every block: executeBindings
                // tests 0x5 for values and 0x4 for listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet run since the last change, for
            // example 0x4 right after construction or 0x1 after setAssociationInfoVM.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 1 is the view model's variable id, the same id that setAssociationInfoVM passes to
        // notifyPropertyChanged. Id 31 is also reported as set, and any other id returns false so
        // the caller knows this binding has no such variable.
        boolean variableSet = true;
        if (1 == variableId) {
            setAssociationInfoVM((AssociationInfoViewModel) variable);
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

    public void setAssociationInfoVM(@Nullable AssociationInfoViewModel AssociationInfoVM) {
        // Moves change observation to the new model in slot 0 before storing it, so its later
        // notifications reach onFieldChange; passing null stops observation.
        updateRegistration(0, AssociationInfoVM);
        this.mAssociationInfoVM = AssociationInfoVM;
        synchronized(this) {
            // Bit 0x1 makes the next pass reread every value. The listeners are not reattached,
            // since they read mAssociationInfoVM only when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public AssociationInfoViewModel getAssociationInfoVM() {
        return mAssociationInfoVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAssociationInfoVM((AssociationInfoViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, a notification that covers the whole object, marks the model dirty. Any
     * other field id returns false and leaves the views unchanged.
     */
    private boolean onChangeAssociationInfoVM(AssociationInfoViewModel AssociationInfoVM, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives mid-binding
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when the view model is null: every text and the photo receive
        // null, and isAdmin stays false, so the leave button stays visible.
        java.lang.String associationInfoVMPhoto = null;
        int associationInfoVMIsAdminViewGONE = 0;
        boolean associationInfoVMIsAdmin = false;
        java.lang.String associationInfoVMPermLink = null;
        java.lang.String associationInfoVMCreator = null;
        java.lang.String associationInfoVMName = null;
        java.lang.String associationInfoVMAbout = null;
        AssociationInfoViewModel AssociationInfoVM = mAssociationInfoVM;
        java.lang.String associationInfoVMMembersCount = null;

        if ((dirtyFlags & 0x5L) != 0) {



                if (AssociationInfoVM != null) {
                    // read associationInfoVM.photo()
                    associationInfoVMPhoto = AssociationInfoVM.photo();
                    // read associationInfoVM.isAdmin
                    associationInfoVMIsAdmin = AssociationInfoVM.isAdmin();
                    // read associationInfoVM.permLink()
                    associationInfoVMPermLink = AssociationInfoVM.permLink();
                    // read associationInfoVM.creator()
                    associationInfoVMCreator = AssociationInfoVM.creator();
                    // read associationInfoVM.name()
                    associationInfoVMName = AssociationInfoVM.name();
                    // read associationInfoVM.about()
                    associationInfoVMAbout = AssociationInfoVM.about();
                    // read associationInfoVM.membersCount()
                    associationInfoVMMembersCount = AssociationInfoVM.membersCount();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(associationInfoVMIsAdmin) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read associationInfoVM.isAdmin ? View.GONE : View.VISIBLE
                associationInfoVMIsAdminViewGONE = ((associationInfoVMIsAdmin) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // For example, isAdmin true gives View.GONE and hides the leave text, while false or a
            // null model gives View.VISIBLE.
            this.associationLeave.setVisibility(associationInfoVMIsAdminViewGONE);
            // The photo goes through the view model's static setAssociationPhoto with the image
            // view and the photo string, rather than through a setter on the view.
            AssociationInfoViewModel.setAssociationPhoto(this.conversationImage, associationInfoVMPhoto);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.conversationName, associationInfoVMName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, associationInfoVMAbout);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, associationInfoVMCreator);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, associationInfoVMMembersCount);
            // Slot 6 receives no text in this block; it is only a click target below.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, associationInfoVMPermLink);
        }
        // Listeners are attached only on a full invalidation. They hold no model reference, so a
        // new view model needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.conversationImage.setOnClickListener(mCallback5);
            this.mboundView4.setOnClickListener(mCallback6);
            this.mboundView6.setOnClickListener(mCallback7);
            this.mboundView7.setOnClickListener(mCallback8);
        }
    }
    /**
     * Receives clicks by source id: 1 from the photo, 2 from the creator text, 3 from slot 6 and 4
     * from the perm link text. Each case reads mAssociationInfoVM once into a local, so the null
     * check and the call see the same object, and it does nothing when no model is set. The
     * clicked view is passed on to the model's action.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // associationInfoVM
                AssociationInfoViewModel associationInfoVM = mAssociationInfoVM;
                // associationInfoVM != null
                boolean associationInfoVMJavaLangObjectNull = false;



                associationInfoVMJavaLangObjectNull = (associationInfoVM) != (null);
                if (associationInfoVMJavaLangObjectNull) {


                    associationInfoVM.showPhoto(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // associationInfoVM
                AssociationInfoViewModel associationInfoVM = mAssociationInfoVM;
                // associationInfoVM != null
                boolean associationInfoVMJavaLangObjectNull = false;



                associationInfoVMJavaLangObjectNull = (associationInfoVM) != (null);
                if (associationInfoVMJavaLangObjectNull) {


                    associationInfoVM.showProfile(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // associationInfoVM
                AssociationInfoViewModel associationInfoVM = mAssociationInfoVM;
                // associationInfoVM != null
                boolean associationInfoVMJavaLangObjectNull = false;



                associationInfoVMJavaLangObjectNull = (associationInfoVM) != (null);
                if (associationInfoVMJavaLangObjectNull) {


                    associationInfoVM.showGallery(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // associationInfoVM
                AssociationInfoViewModel associationInfoVM = mAssociationInfoVM;
                // associationInfoVM != null
                boolean associationInfoVMJavaLangObjectNull = false;



                associationInfoVMJavaLangObjectNull = (associationInfoVM) != (null);
                if (associationInfoVMJavaLangObjectNull) {


                    associationInfoVM.shareLink(callbackArg_0);
                }
                break;
            }
        }
    }
    @NonNull
    public static ActivityAssociationInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The overload it calls inflates through
        // DataBindingUtil, which attaches the new view to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAssociationInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for the activity_association_info layout; the cast
        // only restates the type parameter.
        return (ActivityAssociationInfoBinding)android.databinding.DataBindingUtil.<ActivityAssociationInfoBinding>inflate(inflater, ir.zallenix.app.R.layout.activity_association_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAssociationInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAssociationInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the new root through the
        // tag check in bind.
        return bind(inflater.inflate(ir.zallenix.app.R.layout.activity_association_info, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAssociationInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAssociationInfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's tag. Any other view, including one with
        // no tag, throws RuntimeException with the actual tag in the message.
        if (!"layout/activity_association_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAssociationInfoBinding(bindingComponent, view);
    }
}
