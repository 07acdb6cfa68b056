/*
 * Binds a system notice post layout to an observable PostView. Only the content text is filled,
 * and a click on it calls showProfile on the current PostView. The dirty bits are 0x1 for a
 * replaced PostView, 0x4 for a content change and 0x8 for a full refresh. setPostView and
 * onChangePostView set them, and executeBindings clears and applies them.
 */
package ir.zallenix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.zallenix.app.R;
import ir.zallenix.app.models.view.PostView;

public class PostItemSystemNotifyBinding extends
        ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    private static final SparseIntArray viewsWithIds =
            null;

    private final LinearLayout rootLayout;
    private final TextView contentText;
    private final android.view.View.OnClickListener mCallback1;
    private PostView mPostView;
    /**
     * Guarded by synchronized(this); invalidateAll in the constructor replaces the -1 start value
     * with 8.
     */
    private long mDirtyFlags = -1L;

    public PostItemSystemNotifyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two tagged views: the root LinearLayout at index 0 and the content TextView at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[1];
        this.contentText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // A full refresh so the first pass sets both the text and the click listener.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // postView is id 48. glide, id 31, is reported as set but its value is dropped, and other
        // ids return false.
        switch (variableId) {
            case 48: // postView
                setPostView((PostView) variable);
                break;
            case 31: // glide
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setGlide(Glide glide) {
    }

    public Glide getGlide() {
        return null;
    }

    public void setPostView(PostView PostView) {
        // Moves the property-change listener to the new PostView as local field 0, so its changes
        // reach onFieldChange.
        updateRegistration(0, PostView);
        this.mPostView = PostView;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    public PostView getPostView() {
        return mPostView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePostView((PostView) object, fieldId);
        }
        return false;
    }

    private boolean onChangePostView(PostView PostView, int fieldId) {
        // Only an all-fields change (0) or content (18) triggers a rebind; any other PostView
        // property returns false, because nothing here shows it.
        switch (fieldId) {
            case 0: // all
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            case 18: // content
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock, so a change during this pass schedules
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String postViewContent = null;
        PostView postView = mPostView;

        // 0xd combines 0x8, 0x4 and 0x1, so the content is re-read on a full refresh, a content
        // change or a new PostView. With no PostView, setText receives null.
        if ((dirtyFlags & 0xdL) != 0) {
                if (postView != null) {
                    // read postView.content
                    postViewContent = postView.getContent();
                }
        }
        // The listener is attached only on a full refresh and reads mPostView at click time, so
        // replacing the PostView needs no re-attach.
        if ((dirtyFlags & 0x8L) != 0) {
            this.contentText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.contentText, postViewContent);
        }
    }

    public static PostItemSystemNotifyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // There is a single listener, so sourceId is not checked; a click while no PostView is set
        // is ignored.
        PostView postView = mPostView;

        boolean postViewBoolean = false;

        postViewBoolean = (postView) != (null);
        if (postViewBoolean) {
            postView.showProfile(callbackArg_0);
        }
    }

    public static PostItemSystemNotifyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PostItemSystemNotifyBinding) DataBindingUtil.<PostItemSystemNotifyBinding>inflate(inflater, R.layout.post_item_system_notify, root, attachToRoot, bindingComponent);
    }

    public static PostItemSystemNotifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PostItemSystemNotifyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check applies.
        return bind(inflater.inflate(R.layout.post_item_system_notify, null, false), bindingComponent);
    }

    public static PostItemSystemNotifyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PostItemSystemNotifyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the one expected on this layout's root; the message
        // shows the tag found.
        if (!"layout/post_item_system_notify_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostItemSystemNotifyBinding(bindingComponent, view);
    }
}
