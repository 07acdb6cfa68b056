/*
 * Binds a PostView to the sixteen views of the post_item_image layout: the constructor locates the
 * views, creates six click listeners and schedules a full rebind. Setting the PostView, or a
 * property change that PostView reports, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates just the views
 * whose bits are set. The post data's type decides whether the menu icon and the toolbox show, and
 * its liked value sets the like button. Clicks on six views come back through
 * _internalCallbackOnClick to whichever PostView is bound at click time.
 */
package ir.zallenix.app.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.like.LikeButton;

import ir.zallenix.app.R;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.view.PostView;

/**
 * Implementing the callback Listener lets one method, _internalCallbackOnClick, serve all six
 * click listeners, told apart by the source id each was created with.
 */
public class PostItemImageBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The progress bar has no binding expression, so it is found by its resource id and stored
        // at index 15 of the mapped views. The other indexes come from the layout's own tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressBarLoadImage, 15);
    }
    // views
    @NonNull
    public final LikeButton btnLike;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView likesText;
    @NonNull
    private final ir.zallenix.app.common.TextAwesome commentIcon;
    @NonNull
    private final android.widget.TextView commentsText;
    @NonNull
    private final ir.zallenix.app.common.TextAwesome shareIcon;
    @NonNull
    private final android.widget.TextView senderNameText;
    @NonNull
    private final android.widget.TextView sendDateText;
    @NonNull
    private final android.widget.TextView forwardFromText;
    @NonNull
    private final android.widget.ImageView menuIcon;
    @NonNull
    private final ir.zallenix.app.common.TextViewLinkify contentText;
    @NonNull
    private final android.widget.TextView viewsText;
    @NonNull
    public final android.widget.ImageView postImageView;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView postImgSender;
    @NonNull
    public final android.widget.LinearLayout postToolbox;
    @NonNull
    public final android.widget.ProgressBar progressBarLoadImage;
    // variables
    @Nullable
    private PostView mPostView;
    // listeners
    private final View.OnClickListener mCallback45;
    /**
     * The listeners are built once in the constructor and attached in executeBindings. They hold
     * no PostView themselves, so swapping the PostView needs no new listeners.
     */
    private final View.OnClickListener mCallback43;
    private final View.OnClickListener mCallback41;
    private final View.OnClickListener mCallback39;
    private final View.OnClickListener mCallback37;
    private final View.OnClickListener mCallback35;

    // glide is accepted as a variable but not used by this layout
    public Glide getGlide() {
        return null;
    }

    public void setGlide(final Glide glideValue) {
    }

    // control flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PostItemImageBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots this binding watches. Slot 0 holds the PostView,
        // matching updateRegistration(0, ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // mapBindings walks the inflated tree and returns an array of 16 views. Index 0 is the
        // root, and indexes 1 to 15 are the fixed positions read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnLike = (LikeButton) bindings[10];
        // Clearing the tag after the view is located frees it, so the tag no longer carries
        // binding data.
        this.btnLike.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.likesText = (android.widget.TextView) bindings[11];
        this.likesText.setTag(null);
        this.commentIcon = (ir.zallenix.app.common.TextAwesome) bindings[12];
        this.commentIcon.setTag(null);
        this.commentsText = (android.widget.TextView) bindings[13];
        this.commentsText.setTag(null);
        this.shareIcon = (ir.zallenix.app.common.TextAwesome) bindings[14];
        this.shareIcon.setTag(null);
        this.senderNameText = (android.widget.TextView) bindings[2];
        this.senderNameText.setTag(null);
        this.sendDateText = (android.widget.TextView) bindings[3];
        this.sendDateText.setTag(null);
        this.forwardFromText = (android.widget.TextView) bindings[4];
        this.forwardFromText.setTag(null);
        this.menuIcon = (android.widget.ImageView) bindings[5];
        this.menuIcon.setTag(null);
        this.contentText = (ir.zallenix.app.common.TextViewLinkify) bindings[7];
        this.contentText.setTag(null);
        this.viewsText = (android.widget.TextView) bindings[9];
        this.viewsText.setTag(null);
        this.postImageView = (android.widget.ImageView) bindings[6];
        this.postImageView.setTag(null);
        this.postImgSender = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.postImgSender.setTag(null);
        this.postToolbox = (android.widget.LinearLayout) bindings[8];
        this.postToolbox.setTag(null);
        this.progressBarLoadImage = (android.widget.ProgressBar) bindings[15];
        // Marks the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback37 = new OnClickListener(this, 2);
        mCallback39 = new OnClickListener(this, 3);
        mCallback41 = new OnClickListener(this, 4);
        mCallback43 = new OnClickListener(this, 5);
        mCallback45 = new OnClickListener(this, 6);
        mCallback35 = new OnClickListener(this, 1);
        // Without this first invalidation nothing would be drawn until a variable was set, and the
        // click listeners would never be attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x200 appears in every mask tested in executeBindings,
                // so this one bit alone forces every view to refresh and the listeners to be
                // reattached.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bits stay set from a change until executeBindings copies and zeroes them, so this
            // reports true during that window.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable ids come from the layout's binding ids. An id this layout does not know
            // returns false, so the caller can tell the variable was not applied.
            if (31 == variableId) {
                // glide: nothing to bind
            }
            else if (48 == variableId) {
                setPostView((PostView) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setPostView(@Nullable PostView PostView) {
        // Moves observation in slot 0 to the new PostView, so later property changes on it reach
        // onFieldChange.
        updateRegistration(0, PostView);
        this.mPostView = PostView;
        synchronized(this) {
            // Bit 0x1 means the whole PostView changed. It is in every property mask, so all
            // PostView-dependent views re-read on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        // Nothing is written to the views here; the rebind request makes executeBindings run later
        // and pick up the bit.
        super.requestRebind();
    }
    @Nullable
    public PostView getPostView() {
        return mPostView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot reports no change and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePostView((PostView) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostView(PostView PostView, int fieldId) {
        // Field 0 raises the same bit as a new PostView, so every dependent view refreshes, not
        // just one property.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // comments
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // content
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 46) {
            // post data
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 57) {
            // send date
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 58) {
            // sender name
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 59) {
            // sender picture
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 83) {
            // views
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Properties this layout does not display return false, which avoids a rebind for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing together under the lock means a change arriving while views are
            // being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String postViewGetComments = null;
        java.lang.String senderPic = null;
        java.lang.String postViewGetForwardFrom = null;
        java.lang.String sendDate = null;
        java.lang.String imageUrl = null;
        boolean postViewLiked = false;
        int postViewMenuVisibility = 0;
        // Uses a local copy so the whole pass sees one PostView even if setPostView runs
        // meanwhile. When it is null, the locals keep their defaults: null text, not liked, and
        // visibility 0 (VISIBLE).
        PostView postView = mPostView;
        boolean postViewTypeEqual4 = false;
        int postViewToolboxVisibility = 0;
        boolean postViewTypeEqual3 = false;
        java.lang.String postViewViewNum = null;
        PostDataJSON postViewGetPostData = null;
        java.lang.String postViewLikes = null;
        java.lang.String postViewSenderName = null;
        java.lang.String postViewContent = null;
        java.lang.Integer postViewGetPostDataType = null;
        java.lang.Integer postViewGetPostDataLiked = null;

        // 0x3fd covers every property bit plus 0x200, so a pass with none of them set skips all
        // the reads.
        if ((dirtyFlags & 0x3fdL) != 0) {
            // 0x221 means a full rebind, a new PostView, or a postData change; only these can
            // alter the type or liked values.
            if ((dirtyFlags & 0x221L) != 0) {
                if (postView != null) {
                    // read postView.getPostData()
                    postViewGetPostData = postView.getPostData();
                }
                // type and liked are boxed Integers, so both comparisons below also null-check and
                // treat a missing value as false.
                if (postViewGetPostData != null) {
                    // read postView.getPostData().type
                    postViewGetPostDataType = postViewGetPostData.getType();
                    // read postView.getPostData().liked
                    postViewGetPostDataLiked = postViewGetPostData.getLiked();
                }
                // read postView.getPostData().type == 3
                postViewTypeEqual3 = postViewGetPostDataType != null && postViewGetPostDataType.intValue() == 3;
                // read postView.getPostData().type >= 3
                boolean postViewTypeAtLeast3 = postViewGetPostDataType != null && postViewGetPostDataType.intValue() >= 3;
                // read postView.getPostData().liked == 1
                postViewLiked = postViewGetPostDataLiked != null && postViewGetPostDataLiked.intValue() == 1;
                // These bits go into the local dirtyFlags only, to record which branch was taken
                // for this pass. 0x4000 is what later allows the type == 4 test to run.
                if((dirtyFlags & 0x221L) != 0) {
                    if(postViewTypeEqual3) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x221L) != 0) {
                    if(postViewTypeAtLeast3) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // read postView.getPostData().type >= 3 ? View.GONE : View.VISIBLE
                postViewMenuVisibility = ((postViewTypeAtLeast3) ? (View.GONE) : (View.VISIBLE));
            }
            // Every field read has its own mask: the property's bit, plus 0x1 for a new PostView,
            // plus 0x200 for a full rebind. For example, 0x209 is for the sender name's 0x8.
            if ((dirtyFlags & 0x209L) != 0 && postView != null) {
                // read postView.senderName
                postViewSenderName = postView.getSenderName();
            }
            // Likes, forward-from and the image URL have no property bit of their own. They
            // refresh only when the PostView is replaced or fully rebound, not on a property
            // change.
            if ((dirtyFlags & 0x201L) != 0 && postView != null) {
                // read postView.likes()
                postViewLikes = postView.likes();
                // read postView.forwardFrom
                postViewGetForwardFrom = postView.getForwardFrom();
                // read postView.imageUrl
                imageUrl = postView.getImageUrl();
            }
            if ((dirtyFlags & 0x211L) != 0 && postView != null) {
                // read postView.sendDate
                sendDate = postView.getSendDate();
            }
            if ((dirtyFlags & 0x241L) != 0 && postView != null) {
                // read postView.content
                postViewContent = postView.getContent();
            }
            if ((dirtyFlags & 0x205L) != 0 && postView != null) {
                // read postView.senderPic
                senderPic = postView.getSenderPic();
            }
            if ((dirtyFlags & 0x281L) != 0 && postView != null) {
                // read postView.views
                postViewViewNum = postView.getViews();
            }
            if ((dirtyFlags & 0x301L) != 0 && postView != null) {
                // read postView.comments
                postViewGetComments = postView.getComments();
            }
        }
        // Runs only when type is not 3 (bit 0x4000), giving the right side of the "3 or 4" test a
        // short-circuit.
        if ((dirtyFlags & 0x4000L) != 0) {
            // read postView.getPostData().type == 4
            postViewTypeEqual4 = postViewGetPostDataType != null && postViewGetPostDataType.intValue() == 4;
        }
        if ((dirtyFlags & 0x221L) != 0) {
            // read (postView.getPostData().type == 3) || (postView.getPostData().type == 4)
            boolean postViewTypeEqual3Or4 = postViewTypeEqual3 ? true : postViewTypeEqual4;
            if((dirtyFlags & 0x221L) != 0) {
                if(postViewTypeEqual3Or4) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            postViewToolboxVisibility = ((postViewTypeEqual3Or4) ? (View.GONE) : (View.VISIBLE));
        }
        // The like state and both visibilities are set together, since all three come from the
        // post data.
        if ((dirtyFlags & 0x221L) != 0) {
            this.btnLike.setLiked(postViewLiked);
            this.menuIcon.setVisibility(postViewMenuVisibility);
            this.postToolbox.setVisibility(postViewToolboxVisibility);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.likesText, postViewLikes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.forwardFromText, postViewGetForwardFrom);
            // Loading the image is left to a static adapter on PostView, which is given the
            // ImageView and the URL.
            ir.zallenix.app.models.view.PostView.setImageUrl(this.postImageView, imageUrl);
        }
        // Listeners are attached only on a full rebind, which the constructor triggers once. Later
        // passes caused by a new PostView leave them in place.
        if ((dirtyFlags & 0x200L) != 0) {
            this.commentIcon.setOnClickListener(mCallback43);
            this.shareIcon.setOnClickListener(mCallback45);
            this.forwardFromText.setOnClickListener(mCallback37);
            this.menuIcon.setOnClickListener(mCallback39);
            this.postImageView.setOnClickListener(mCallback41);
            this.postImgSender.setOnClickListener(mCallback35);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentsText, postViewGetComments);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.senderNameText, postViewSenderName);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sendDateText, sendDate);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, postViewContent);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.viewsText, postViewViewNum);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            ir.zallenix.app.models.view.PostView.setSenderProfile(this.postImgSender, senderPic);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mPostView at click time and does nothing while it is null, so clicks
        // before binding or after clearing it are ignored. The clicked view is passed on.
        switch(sourceId) {
            case 2: {
                // postView != null
                boolean postViewJavaLangObjectNull = false;
                // postView
                PostView postView = mPostView;


                postViewJavaLangObjectNull = (postView) != (null);
                if (postViewJavaLangObjectNull) {



                    postView.showAssociation(callbackArg_0);
                }
                break;
            }
            case 3: {
                // postView != null
                boolean postViewJavaLangObjectNull = false;
                // postView
                PostView postView = mPostView;


                postViewJavaLangObjectNull = (postView) != (null);
                if (postViewJavaLangObjectNull) {



                    postView.showMenu(callbackArg_0);
                }
                break;
            }
            case 4: {
                // postView != null
                boolean postViewJavaLangObjectNull = false;
                // postView
                PostView postView = mPostView;


                postViewJavaLangObjectNull = (postView) != (null);
                if (postViewJavaLangObjectNull) {



                    postView.showPhoto(callbackArg_0);
                }
                break;
            }
            case 5: {
                // postView != null
                boolean postViewJavaLangObjectNull = false;
                // postView
                PostView postView = mPostView;


                postViewJavaLangObjectNull = (postView) != (null);
                if (postViewJavaLangObjectNull) {



                    postView.showComments(callbackArg_0);
                }
                break;
            }
            case 6: {
                // postView != null
                boolean postViewJavaLangObjectNull = false;
                // postView
                PostView postView = mPostView;


                postViewJavaLangObjectNull = (postView) != (null);
                if (postViewJavaLangObjectNull) {



                    postView.sharePost(callbackArg_0);
                }
                break;
            }
            case 1: {
                // postView != null
                boolean postViewJavaLangObjectNull = false;
                // postView
                PostView postView = mPostView;


                postViewJavaLangObjectNull = (postView) != (null);
                if (postViewJavaLangObjectNull) {



                    postView.showProfile(callbackArg_0);
                }
                break;
            }
        }
    }
    @NonNull
    public static PostItemImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PostItemImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so the layout is inflated into the given parent with
        // attachToRoot honoured, and the binding is built from the result.
        return (PostItemImageBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, ir.zallenix.app.R.layout.post_item_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PostItemImageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PostItemImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the layout's root layout params are not resolved against a
        // container.
        return bind(inflater.inflate(ir.zallenix.app.R.layout.post_item_image, null, false), bindingComponent);
    }
    @NonNull
    public static PostItemImageBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PostItemImageBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root tag identifies it. Binding a view from a different layout fails here
        // with a RuntimeException rather than with wrong casts in mapBindings.
        if (!"layout/post_item_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostItemImageBinding(bindingComponent, view);
    }
}
