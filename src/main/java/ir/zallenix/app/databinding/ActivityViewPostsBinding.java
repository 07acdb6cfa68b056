/*
 * Binds the post-list screen to a PostViewModel, and its one view effect is routing taps on the
 * add-post button to addNewPost. The constructor captures seven views, and the views found by id
 * are exposed as public fields for the screen to drive itself. setPostVM registers the model and
 * marks bit 0x1, and invalidateAll marks 0x2. executeBindings acts only on 0x2, attaching the
 * button's click listener. That listener calls back into _internalCallbackOnClick, which uses
 * whatever mPostVM holds at the moment of the click.
 */
package ir.zallenix.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityViewPostsBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 2 to 6 are found by view id, not by binding tag.
        sViewsWithIds.put(ir.zallenix.app.R.id.swipePosts, 2);
        sViewsWithIds.put(ir.zallenix.app.R.id.post_Container, 3);
        sViewsWithIds.put(ir.zallenix.app.R.id.posts_empty_view, 4);
        sViewsWithIds.put(ir.zallenix.app.R.id.posts_empty_textview, 5);
        sViewsWithIds.put(ir.zallenix.app.R.id.view_association_lstPosts, 6);
    }
    // views
    @NonNull
    public final ir.zallenix.app.common.FloatingButton fabAddNewPost;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.FrameLayout postContainer;
    @NonNull
    public final android.widget.TextView postsEmptyTextview;
    @NonNull
    public final android.widget.LinearLayout postsEmptyView;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipePosts;
    @NonNull
    public final android.support.v7.widget.RecyclerView viewAssociationLstPosts;
    // variables
    private ir.zallenix.app.ui.viewModel.PostViewModel mPostVM;
    // listeners
    private final android.view.View.OnClickListener mCallback39;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityViewPostsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root and slot 1 the button, both found by binding tag; the other five come
        // from sViewsWithIds, giving an array of 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.fabAddNewPost = (ir.zallenix.app.common.FloatingButton) bindings[1];
        this.fabAddNewPost.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.postContainer = (android.widget.FrameLayout) bindings[3];
        // Views found by id carry no binding tag, so none is cleared for them.
        this.postsEmptyTextview = (android.widget.TextView) bindings[5];
        this.postsEmptyView = (android.widget.LinearLayout) bindings[4];
        this.swipePosts = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.viewAssociationLstPosts = (android.support.v7.widget.RecyclerView) bindings[6];
        setRootTag(root);
        // listeners
        mCallback39 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so this is what makes the first pass
                // attach the button's listener.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 47 is the only variable this layout declares.
        if (47 == variableId) {
            // postVM
            setPostVM((ir.zallenix.app.ui.viewModel.PostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPostVM(@Nullable ir.zallenix.app.ui.viewModel.PostViewModel PostVM) {
        // Moves the observer in slot 0 to the new model; the model is registered before the
        // reference is stored and the rebind requested.
        updateRegistration(0, PostVM);
        this.mPostVM = PostVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    public ir.zallenix.app.ui.viewModel.PostViewModel getPostVM() {
        return mPostVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePostVM((ir.zallenix.app.ui.viewModel.PostViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only id 0, meaning every property changed, marks the binding dirty; any other property id
     * returns false and causes no rebind.
     */
    private boolean onChangePostVM(ir.zallenix.app.ui.viewModel.PostViewModel PostVM, int fieldId) {
        if (fieldId == 0) {
            // _all
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        // Only bit 0x2 is tested below, so a pass started by bit 0x1 alone changes no view.
        ir.zallenix.app.ui.viewModel.PostViewModel postVM = mPostVM;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            // The listener reads mPostVM on each click, so it needs no re-attachment when the
            // model changes.
            this.fabAddNewPost.setOnClickListener(mCallback39);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // postVM != null
        boolean androidDatabindingViewsViewGONEPostVMNull = false;
        android.view.View callbackArg_01 = callbackArg_0;
        // The field is read once per click, so a concurrent setPostVM cannot change the model
        // between the null check and the call.
        ir.zallenix.app.ui.viewModel.PostViewModel postVM = mPostVM;
        // postVM != null
        androidDatabindingViewsViewGONEPostVMNull = (postVM) != (null);
        // postVM != null
        if (androidDatabindingViewsViewGONEPostVMNull) {


            // Reached only when a model is set; a click with no model is dropped.
            postVM.addNewPost(callbackArg_01);
        }
    }

    @NonNull
    public static ActivityViewPostsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityViewPostsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and creates the binding.
        return (ActivityViewPostsBinding)android.databinding.DataBindingUtil.<ActivityViewPostsBinding>inflate(inflater, ir.zallenix.app.R.layout.activity_view_posts, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityViewPostsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityViewPostsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and passed to bind, which checks the
        // root tag.
        return bind(inflater.inflate(ir.zallenix.app.R.layout.activity_view_posts, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityViewPostsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityViewPostsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view throws before a binding is
        // built.
        if (!"layout/activity_view_posts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityViewPostsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): postVM
        flag 1 (0x2L): null
      flag mapping end*/
}
