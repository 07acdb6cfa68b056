/*
 * Binds one post's data from a PostView object to the views of the post_item layout and routes the
 * layout's clicks back to that object. A PostView is attached through setPostView or setVariable,
 * which registers it as observed field 0. Its property changes arrive through onFieldChange and
 * set bits in mDirtyFlags, a bitmask shared under the object's lock. executeBindings takes and
 * clears those bits, reads only the properties whose bits are set, and writes text, visibility and
 * like state to the cached views. Clicks on five views enter _internalCallbackOnClick with a
 * source id that picks the PostView method to call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.TextViewLinkify;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.view.PostView;

/**
 * Implements OnClickListener.Listener so the five wrapper listeners built in the constructor can
 * call back into _internalCallbackOnClick, each with its own id.
 */
public class PostItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Both stay null and are passed to mapBindings, so there are no included layouts and no
     * id-only views to look up.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final LikeButton btnLike;
    private final LinearLayout containerLayout;
    private final TextView likesText;
    private final TextAwesome commentIcon;
    private final TextView commentsText;
    private final TextAwesome shareIcon;
    private final TextView senderNameText;
    private final TextView sendDateText;
    private final TextView forwardFromText;
    private final ImageView contentImage;
    private final TextViewLinkify contentText;
    private final TextView viewsText;
    public final RoundedImageView postImgSender;
    public final LinearLayout postToolbox;
    /**
     * Each wraps this binding with a fixed source id that _internalCallbackOnClick switches on:
     * profile 1, association 2, menu 3, comments 4, share 5.
     */
    private final View.OnClickListener mCallbackComments;
    private final View.OnClickListener mCallbackMenu;
    private final View.OnClickListener mCallbackAssociation;
    private final View.OnClickListener mCallbackProfile;
    private final View.OnClickListener mCallbackShare;
    // variables
    private PostView mPostView;
    // values
    private long mDirtyFlags = -1;

    public PostItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class to track one observable field, the PostView registered under
        // local id 0 in setPostView.
        super(bindingComponent, root, 1);
        // Returns an array of 14 views indexed by binding order: index 0 is the root LinearLayout,
        // 1 the sender picture, 9 the like button and 13 the share icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnLike = (LikeButton) bindings[9];
        // Clearing each tag removes the binding marker the layout stored there, so the tag is free
        // once the view is cached in a field.
        this.btnLike.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.likesText = (TextView) bindings[10];
        this.likesText.setTag(null);
        this.commentIcon = (TextAwesome) bindings[11];
        this.commentIcon.setTag(null);
        this.commentsText = (TextView) bindings[12];
        this.commentsText.setTag(null);
        this.shareIcon = (TextAwesome) bindings[13];
        this.shareIcon.setTag(null);
        this.senderNameText = (TextView) bindings[2];
        this.senderNameText.setTag(null);
        this.sendDateText = (TextView) bindings[3];
        this.sendDateText.setTag(null);
        this.forwardFromText = (TextView) bindings[4];
        this.forwardFromText.setTag(null);
        this.contentImage = (ImageView) bindings[5];
        this.contentImage.setTag(null);
        this.contentText = (TextViewLinkify) bindings[6];
        this.contentText.setTag(null);
        this.viewsText = (TextView) bindings[8];
        this.viewsText.setTag(null);
        this.postImgSender = (RoundedImageView) bindings[1];
        this.postImgSender.setTag(null);
        this.postToolbox = (LinearLayout) bindings[7];
        this.postToolbox.setTag(null);
        // Marks the root with this binding so later lookups on the same view find this instance
        // instead of creating another.
        setRootTag(root);
        // listeners
        mCallbackComments = new OnClickListener(this, 4);
        mCallbackMenu = new OnClickListener(this, 3);
        mCallbackAssociation = new OnClickListener(this, 2);
        mCallbackProfile = new OnClickListener(this, 1);
        mCallbackShare = new OnClickListener(this, 5);
        // Sets the full-refresh bit and schedules the first executeBindings pass. That pass is
        // also where the click listeners get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is the full-refresh bit. Every view update in executeBindings tests a mask
            // that includes it, so every view is rewritten on the next pass.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work, including the full-refresh bit and the initial
            // -1 with all bits set.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids come from the generated BR table. 48 is the PostView variable, the same id
        // passed to notifyPropertyChanged below. Returning false for other ids tells the caller
        // this layout has no such variable.
        boolean variableSet = true;
        switch (variableId) {
            case 31: {
                // glide: accepted but not used by this layout
                variableSet = true;
                break;
            }
            case 48: {
                setPostView((PostView) variable);
                variableSet = true;
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setGlide(Glide Glide) {

    }

    public Glide getGlide() {
        return null;
    }

    public void setPostView(PostView PostView) {
        // Moves the change listener from the previous PostView to this one under local id 0, so
        // its later property changes reach onFieldChange.
        this.updateRegistration(0, PostView);
        mPostView = PostView;
        synchronized (this) {
            // Bit 0x1 means the whole object changed. Every read in executeBindings tests a mask
            // including it, so all PostView-derived views are refreshed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        // Schedules executeBindings rather than running it now, so several setter calls made
        // before the pass runs are applied together.
        super.requestRebind();
    }

    public PostView getPostView() {
        return mPostView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class a view needs updating, which leads it to request a
        // rebind. Unknown local ids return false and change no flags.
        switch (localFieldId) {
            case 0: {
                return onChangePostView((PostView) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangePostView(PostView PostView, int fieldId) {
        // fieldId is the BR id of the PostView property that changed, and each id maps to one
        // dirty bit: 0x4 senderPic, 0x8 senderName, 0x10 sendDate, 0x20 postData, 0x40 content,
        // 0x80 views, 0x100 comments. Id 0 means every property changed. Ids not listed return
        // false and set no bit.
        switch (fieldId) {
            case 0: {
                // whole object
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 17: {
                // comments
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 18: {
                // content
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 46: {
                // postData
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 57: {
                // sendDate
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 58: {
                // senderName
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 59: {
                // senderPic
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 83: {
                // views
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. Changes that arrive while views are
        // being written then set fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean typeEquals3 = false;
        boolean typeEquals4 = false;
        PostDataJSON PostViewPostData = null;
        int contentImageVisibility = 0;
        java.lang.String senderNameGet = null;
        java.lang.String likesUnboxedLikesString = null;
        int toolboxVisibility = 0;
        java.lang.String sendDate = null;
        ir.zallenix.app.models.view.PostView PostView = mPostView;
        java.lang.String content = null;
        java.lang.String senderPicGet = null;
        boolean equalsVal = false;
        java.lang.Integer PostViewPostDataType = null;
        java.lang.String views = null;
        java.lang.String forwardFrom = null;
        java.lang.Integer likesUnboxedLikesInteger = null;
        java.lang.String comments = null;

        // 0x3fd is the union of every bit this block reads from, 0x1 through 0x200 except 0x2. If
        // none is set, no PostView getter is called.
        if ((dirtyFlags & 0x3fdL) != 0) {

            // 0x221 is full refresh, whole object or postData. Type and liked live inside
            // postData, so only these changes affect the like button and the two visibilities.
            if ((dirtyFlags & 0x221L) != 0) {

                    if (PostView != null) {
                        // read PostView.postData
                        PostViewPostData = PostView.getPostData();
                    }

                    // A null PostView or postData leaves type and liked null, and the checks below
                    // treat null as false. The post then shows as unliked, with the content image
                    // and toolbox visible.
                    if (PostViewPostData != null) {
                        // read PostView.postData.type
                        PostViewPostDataType = PostViewPostData.getType();
                        // read PostView.postData.liked
                        likesUnboxedLikesInteger = PostViewPostData.getLiked();
                    }

                    // read (PostView.postData.type.intValue()) == (3)
                    typeEquals3 = PostViewPostDataType != null && PostViewPostDataType.intValue() == 3;
                    // read (PostView.postData.type.intValue()) >= (3)
                    boolean typeAtLeast3 = PostViewPostDataType != null && PostViewPostDataType.intValue() >= 3;
                    // read (PostView.postData.liked.intValue()) == (1)
                    equalsVal = likesUnboxedLikesInteger != null && likesUnboxedLikesInteger.intValue() == 1;

                    // Bit 0x4000 records that the type is not 3. That bit is what later lets the
                    // type == 4 test run.
                    if ((dirtyFlags & 0x221L) != 0) {

                        if (typeEquals3) {
                            dirtyFlags |= 0x8000L;
                        } else {
                            dirtyFlags |= 0x4000L;
                        }
                    }

                    if ((dirtyFlags & 0x221L) != 0) {

                        if (typeAtLeast3) {
                            dirtyFlags |= 0x2000L;
                        } else {
                            dirtyFlags |= 0x1000L;
                        }
                    }

                    // Example: type 2 keeps the toolbox VISIBLE, while type 3, 4 or 7 hides it
                    // with GONE.
                    toolboxVisibility = typeAtLeast3 ? View.GONE : View.VISIBLE;
            }

                // Each read below is gated by its own bit plus 0x1 and 0x200, and by a non-null
                // PostView. For example, a senderName change alone (0x8) re-reads only the sender
                // name and skips the other getters.
                if ((dirtyFlags & 0x209L) != 0 && PostView != null) {
                    // read PostView.senderName
                    senderNameGet = PostView.getSenderName();
                }

                // The like count and forwardFrom have no bit of their own. They refresh only on a
                // full refresh or when a new or wholly changed PostView is set (0x201).
                if ((dirtyFlags & 0x201L) != 0 && PostView != null) {
                    // read PostView.likes
                    likesUnboxedLikesString = PostView.likes();
                    // read PostView.forwardFrom
                    forwardFrom = PostView.getForwardFrom();
                }

                if ((dirtyFlags & 0x211L) != 0 && PostView != null) {
                    // read PostView.sendDate
                    sendDate = PostView.getSendDate();
                }

                if ((dirtyFlags & 0x241L) != 0 && PostView != null) {
                    // read PostView.content
                    content = PostView.getContent();
                }

                if ((dirtyFlags & 0x205L) != 0 && PostView != null) {
                    // read PostView.senderPic
                    senderPicGet = PostView.getSenderPic();
                }

                if ((dirtyFlags & 0x281L) != 0 && PostView != null) {
                    // read PostView.views
                    views = PostView.getViews();
                }

                if ((dirtyFlags & 0x301L) != 0 && PostView != null) {
                    // read PostView.comments
                    comments = PostView.getComments();
                }
        }
        // the type == 4 check is only needed when the type is not 3
        if ((dirtyFlags & 0x4000L) != 0) {
            typeEquals4 = PostViewPostDataType != null && PostViewPostDataType.intValue() == 4;
        }

        if ((dirtyFlags & 0x221L) != 0) {
            // Example: type 3 short-circuits to true. Type 4 gives true because 0x4000 was set and
            // typeEquals4 is true. Type 5 or a null type gives false.
            boolean typeEquals3Or4 = typeEquals3 ? true : typeEquals4;

            if ((dirtyFlags & 0x221L) != 0) {

                if (typeEquals3Or4) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            // The content image is hidden only for types 3 and 4, whereas the toolbox is hidden
            // for every type from 3 up. So type 5 shows the image but not the toolbox.
            contentImageVisibility = typeEquals3Or4 ? View.GONE : View.VISIBLE;
        }

        // All three depend only on postData fields, so they share the 0x221 mask and are written
        // together.
        if ((dirtyFlags & 0x221L) != 0) {
            btnLike.setLiked(equalsVal);
            this.contentImage.setVisibility(contentImageVisibility);
            this.postToolbox.setVisibility(toolboxVisibility);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            // With a null PostView these locals stay null, so the texts are cleared rather than
            // left showing an earlier post.
            TextViewBindingAdapter.setText(this.likesText, likesUnboxedLikesString);
            TextViewBindingAdapter.setText(this.forwardFromText, forwardFrom);
        }
        // Listeners do not depend on PostView data, so they are attached only on a full refresh.
        // They read mPostView at click time, so a later setPostView needs no reattachment. A click
        // on the content image goes to the menu callback.
        if ((dirtyFlags & 0x200L) != 0) {
            this.commentIcon.setOnClickListener(mCallbackComments);
            this.shareIcon.setOnClickListener(mCallbackShare);
            this.forwardFromText.setOnClickListener(mCallbackAssociation);
            this.contentImage.setOnClickListener(mCallbackMenu);
            this.postImgSender.setOnClickListener(mCallbackProfile);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.commentsText, comments);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            TextViewBindingAdapter.setText(this.senderNameText, senderNameGet);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            TextViewBindingAdapter.setText(this.sendDateText, sendDate);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            TextViewBindingAdapter.setText(this.contentText, content);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            TextViewBindingAdapter.setText(this.viewsText, views);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            // Picture loading is handed to the static PostView.setSenderProfile, which receives
            // the view and the senderPic string (null when no PostView is set).
            ir.zallenix.app.models.view.PostView.setSenderProfile(this.postImgSender, senderPicGet);
        }
    }

    /**
     * mPostView is read once into a local, so the null check and the call below use the same
     * object even if setPostView runs in between.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // PostView
        ir.zallenix.app.models.view.PostView PostView = mPostView;
        // PostView != null
        boolean PostViewJavaLangObjectNull = false;


        // sourceId is the id given to each OnClickListener in the constructor. Every case does
        // nothing when no PostView is set, so clicks before setPostView are ignored.
        switch(sourceId) {
            case 1: {

                PostViewJavaLangObjectNull = (PostView) != (null);
                if (PostViewJavaLangObjectNull) {



                    PostView.showProfile(callbackArg_0);
                }
                break;
            }
            case 2: {

                PostViewJavaLangObjectNull = (PostView) != (null);
                if (PostViewJavaLangObjectNull) {



                    PostView.showAssociation(callbackArg_0);
                }
                break;
            }
            case 3: {

                PostViewJavaLangObjectNull = (PostView) != (null);
                if (PostViewJavaLangObjectNull) {



                    PostView.showMenu(callbackArg_0);
                }
                break;
            }
            case 4: {

                PostViewJavaLangObjectNull = (PostView) != (null);
                if (PostViewJavaLangObjectNull) {



                    PostView.showComments(callbackArg_0);
                }
                break;
            }
            case 5: {

                PostViewJavaLangObjectNull = (PostView) != (null);
                if (PostViewJavaLangObjectNull) {



                    PostView.sharePost(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Inflates post_item into the given parent using the default binding component. attachToRoot
     * decides whether the new view is added to that parent.
     */
    public static PostItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PostItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PostItemBinding)DataBindingUtil.<PostItemBinding>inflate(inflater, R.layout.post_item, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the root gets no layout params from a parent, and then binds the
     * result.
     */
    public static PostItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PostItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.post_item, null, false), bindingComponent);
    }
    public static PostItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PostItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout writes this tag on its root. Any other tag, or none, means the view was not
        // inflated from post_item, and mapping it would pick the wrong views.
        if (!"layout/post_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostItemBinding(bindingComponent, view);
    }
}
