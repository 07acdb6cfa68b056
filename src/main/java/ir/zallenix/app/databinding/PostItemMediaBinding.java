/*
 * Binds one media post layout to an observable PostView. The constructor looks up 18 views, and
 * executeBindings copies post fields into them on each rebind. Each PostView property has its own
 * bit in mDirtyFlags. Bit 0x1 means the PostView itself was replaced, and 0x2000 means a full
 * refresh. setPostView and onChangePostView set bits; executeBindings clears them and updates only
 * the views whose mask matches. Six click listeners share _internalCallbackOnClick, which forwards
 * each click by source id to the current PostView, and the static inflate and bind methods create
 * instances.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.TextViewLinkify;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.view.PostView;

/**
 * Implements OnClickListener.Listener so each OnClickListener built in the constructor calls back
 * into _internalCallbackOnClick with its own source id.
 */
public class PostItemMediaBinding extends
        ViewDataBinding implements OnClickListener.Listener {

    /**
     * No included layouts and no id-only views are handed to mapBindings, so it finds views only
     * by their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    private static final SparseIntArray viewsWithIds =
            null;

    public final LikeButton btnLike;
    private final LinearLayout rootLayout;
    private final TextViewLinkify contentText;
    private final TextView viewsText;
    private final TextView likesText;
    private final TextAwesome commentIcon;
    private final TextView commentsText;
    private final TextAwesome shareIcon;
    private final TextView senderNameText;
    private final TextView sendDateText;
    private final TextView forwardFromText;
    private final ImageView menuButton;
    private final TextView fileInfoText;
    private final ProgressBar downloadProgress;
    public final RoundedImageView postImgSender;
    public final TextAwesome postPlayIcon;
    public final LinearLayout postToolbox;
    public final ImageView postVideoThumb;
    /**
     * Created once in the constructor; the field names do not match the source ids they carry, so
     * go by the number passed to each OnClickListener.
     */
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Current post, read both by executeBindings and by the click callbacks at click time, so
     * swapping it redirects later clicks without re-attaching listeners.
     */
    private PostView mPostView;
    /**
     * Pending-change bits: 0x1 PostView replaced, 0x4 senderPic, 0x8 senderName, 0x10 sendDate,
     * 0x20 postData, 0x40 fileJSON, 0x80 maxDownload, 0x100 downloadPercent, 0x200 hasFile, 0x400
     * content, 0x800 views, 0x1000 comments, 0x2000 full refresh. Guarded by synchronized(this);
     * invalidateAll in the constructor replaces the -1 start value.
     */
    private long mDirtyFlags = -1L;

    public PostItemMediaBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields; only the PostView is registered, as local
        // field 0.
        super(bindingComponent, root, 1);
        // Gathers the 18 tagged views into an array indexed by binding tag, and the casts below
        // depend on those indices matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, includedLayouts, viewsWithIds);
        this.btnLike = (LikeButton) bindings[13];
        this.btnLike.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextViewLinkify) bindings[10];
        this.contentText.setTag(null);
        this.viewsText = (TextView) bindings[12];
        this.viewsText.setTag(null);
        this.likesText = (TextView) bindings[14];
        this.likesText.setTag(null);
        this.commentIcon = (TextAwesome) bindings[15];
        this.commentIcon.setTag(null);
        this.commentsText = (TextView) bindings[16];
        this.commentsText.setTag(null);
        this.shareIcon = (TextAwesome) bindings[17];
        this.shareIcon.setTag(null);
        this.senderNameText = (TextView) bindings[2];
        this.senderNameText.setTag(null);
        this.sendDateText = (TextView) bindings[3];
        this.sendDateText.setTag(null);
        this.forwardFromText = (TextView) bindings[4];
        this.forwardFromText.setTag(null);
        this.menuButton = (ImageView) bindings[5];
        this.menuButton.setTag(null);
        this.fileInfoText = (TextView) bindings[8];
        this.fileInfoText.setTag(null);
        this.downloadProgress = (ProgressBar) bindings[9];
        this.downloadProgress.setTag(null);
        this.postImgSender = (RoundedImageView) bindings[1];
        this.postImgSender.setTag(null);
        this.postPlayIcon = (TextAwesome) bindings[7];
        this.postPlayIcon.setTag(null);
        this.postToolbox = (LinearLayout) bindings[11];
        this.postToolbox.setTag(null);
        this.postVideoThumb = (ImageView) bindings[6];
        this.postVideoThumb.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback14 = new OnClickListener(this, 4);
        mCallback13 = new OnClickListener(this, 3);
        mCallback11 = new OnClickListener(this, 6);
        mCallback10 = new OnClickListener(this, 5);
        mCallback8 = new OnClickListener(this, 2);
        mCallback7 = new OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings pass fills every view and attaches
        // the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2000 alone is enough because every view-update mask in executeBindings includes
            // it.
            mDirtyFlags = 8192L;
        }
        // Schedules executeBindings instead of running it now.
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
        // 48 and 31 are the variable ids for postView and glide. glide is reported as set but its
        // value is dropped, and unknown ids return false so the caller knows this layout lacks
        // that variable.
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

    /**
     * Accepts a Glide value but keeps nothing, so getGlide always returns null.
     */
    public void setGlide(Glide glide) {
    }

    public Glide getGlide() {
        return null;
    }

    public void setPostView(PostView PostView) {
        // Moves the property-change listener from the previous PostView to this one under local
        // field 0, so later property changes reach onFieldChange.
        updateRegistration(0, PostView);
        this.mPostView = PostView;
        synchronized (this) {
            // Bit 0x1 forces every PostView-derived value to be re-read, since every read mask
            // includes it.
            mDirtyFlags |= 1L;
        }
        // Tells observers of this binding that its postView variable, id 48, changed.
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    public PostView getPostView() {
        return mPostView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the PostView, is observed; returning true asks the base class to
        // schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangePostView((PostView) object, fieldId);
        }
        return false;
    }

    private boolean onChangePostView(PostView PostView, int fieldId) {
        // Maps a PostView property id to its dirty bit. An unknown id returns false and causes no
        // rebind.
        switch (fieldId) {
            // Field id 0 means all properties changed, handled like a replaced PostView.
            case 0: // all
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            case 17: // comments
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            case 18: // content
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            case 22: // downloadPercent
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            case 25: // fileJSON
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            case 32: // hasFile
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            case 40: // maxDownload
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            case 46: // postData
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            case 57: // sendDate
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            case 58: // senderName
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;
            case 59: // senderPic
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            case 83: // views
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock, so a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int postViewHasFileVISIBLEGONE = 0;
        boolean postViewTypeInt3 = false;
        boolean postViewTypeInt4 = false;
        PostDataJSON postViewPostData = null;
        int postViewToolboxVisibility = 0;
        java.lang.String postViewSenderName = null;
        java.lang.Integer postViewDownloadPercent = null;
        java.lang.String postViewLikes = null;
        int postViewMenuVisibility = 0;
        java.lang.String postViewSendDate = null;
        PostView postView = mPostView;
        java.lang.String postViewContent = null;
        java.lang.String postViewSenderPic = null;
        java.lang.String postViewFileInfo = null;
        boolean postViewLikedInt1 = false;
        java.lang.Integer postViewType = null;
        java.lang.String postViewFileJSONUrl = null;
        java.lang.Boolean postViewHasFile = null;
        FileJSON postViewFileJSON = null;
        java.lang.String postViewViews = null;
        java.lang.Integer postViewMaxDownload = null;
        java.lang.String postViewForwardFrom = null;
        java.lang.Integer postViewLiked = null;
        java.lang.String postViewComments = null;

        // Post type and liked state are re-read when postData, the PostView or everything changed.
        // A null PostView or postData leaves both null, which makes every comparison below false.
        if ((dirtyFlags & 0x2021L) != 0) {
            if (postView != null) {
                // read postView.postData
                postViewPostData = postView.getPostData();
            }
            if (postViewPostData != null) {
                // read postView.postData.type
                postViewType = postViewPostData.getType();
                // read postView.postData.liked
                postViewLiked = postViewPostData.getLiked();
            }
            // read postView.postData.type == 3
            postViewTypeInt3 = postViewType != null && postViewType.intValue() == 3;
            // read postView.postData.type >= 3
            boolean postViewTypeAtLeast3 = postViewType != null && postViewType.intValue() >= 3;
            // read postView.postData.liked == 1
            postViewLikedInt1 = postViewLiked != null && postViewLiked.intValue() == 1;
            // Bits from 0x4000 upward are set only in this local copy to record which way a
            // condition went. 0x100000, meaning type is not 3, is the one read later.
            if ((dirtyFlags & 0x2021L) != 0) {
                if (postViewTypeInt3) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x2021L) != 0) {
                if (postViewTypeAtLeast3) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            // the menu is hidden for post types 3 and above
            postViewMenuVisibility = postViewTypeAtLeast3 ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            if (postView != null) {
                // read postView.senderName
                postViewSenderName = postView.getSenderName();
            }
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            if (postView != null) {
                // read postView.downloadPercent
                postViewDownloadPercent = postView.getDownloadPercent();
            }
        }
        // likes, fileInfo and forwardFrom have no dirty bit of their own, so they are read only on
        // a replaced PostView, an all-fields change or a full refresh.
        if ((dirtyFlags & 0x2001L) != 0) {
            if (postView != null) {
                // read postView.likes
                postViewLikes = postView.likes();
                // read postView.fileInfo
                postViewFileInfo = postView.getFileInfo();
                // read postView.forwardFrom
                postViewForwardFrom = postView.getForwardFrom();
            }
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            if (postView != null) {
                // read postView.sendDate
                postViewSendDate = postView.getSendDate();
            }
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            if (postView != null) {
                // read postView.content
                postViewContent = postView.getContent();
            }
        }
        if ((dirtyFlags & 0x2005L) != 0) {
            if (postView != null) {
                // read postView.senderPic
                postViewSenderPic = postView.getSenderPic();
            }
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            if (postView != null) {
                // read postView.hasFile
                postViewHasFile = postView.getHasFile();
            }
            if ((dirtyFlags & 0x2201L) != 0) {
                if (postViewHasFile != null && postViewHasFile) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // A null hasFile skips this assignment, so the visibility stays at its initial 0,
            // which is View.VISIBLE.
            if (postViewHasFile != null) {
                // read postView.hasFile ? View.VISIBLE : View.GONE
                postViewHasFileVISIBLEGONE = postViewHasFile ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            if (postView != null) {
                // read postView.fileJSON
                postViewFileJSON = postView.getFileJSON();
            }
            // A null PostView or fileJSON leaves the URL null, and setVideoThumb below still
            // receives it.
            if (postViewFileJSON != null) {
                // read postView.fileJSON.url
                postViewFileJSONUrl = postViewFileJSON.getUrl();
            }
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            if (postView != null) {
                // read postView.views
                postViewViews = postView.getViews();
            }
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            if (postView != null) {
                // read postView.maxDownload
                postViewMaxDownload = postView.getMaxDownload();
            }
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            if (postView != null) {
                // read postView.comments
                postViewComments = postView.getComments();
            }
        }

        // 0x100000 is set only when the postData block ran and type was not 3, so type == 4 is
        // tested only when type 3 has not already settled the result.
        if ((dirtyFlags & 0x100000L) != 0) {
            // read postView.postData.type == 4
            postViewTypeInt4 = postViewType != null && postViewType.intValue() == 4;
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            // read postView.postData.type == 3 || postView.postData.type == 4
            boolean postViewTypeInt3OrPostViewTypeInt4 = postViewTypeInt3 ? true : postViewTypeInt4;
            if ((dirtyFlags & 0x2021L) != 0) {
                if (postViewTypeInt3OrPostViewTypeInt4) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            // Example: type 4 makes typeInt3 false, so typeInt4 is evaluated and is true, and the
            // toolbox is GONE; since 4 >= 3 the menu is GONE too. Type 5 hides only the menu,
            // while type 2 or a null type shows both.
            postViewToolboxVisibility = postViewTypeInt3OrPostViewTypeInt4 ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x2021L) != 0) {
            // liked == 1 checks the like button; any other value, null included, leaves it
            // unchecked.
            this.btnLike.setLiked(postViewLikedInt1);
            this.menuButton.setVisibility(postViewMenuVisibility);
            this.postToolbox.setVisibility(postViewToolboxVisibility);
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            TextViewBindingAdapter.setText(this.contentText, postViewContent);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            TextViewBindingAdapter.setText(this.viewsText, postViewViews);
        }
        if ((dirtyFlags & 0x2001L) != 0) {
            TextViewBindingAdapter.setText(this.likesText, postViewLikes);
            TextViewBindingAdapter.setText(this.forwardFromText, postViewForwardFrom);
            TextViewBindingAdapter.setText(this.fileInfoText, postViewFileInfo);
        }
        // Listeners are attached only on a full refresh, normally once from the constructor.
        // Replacing the PostView needs no re-attach because each click reads mPostView at that
        // moment.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.commentIcon.setOnClickListener(mCallback10);
            this.shareIcon.setOnClickListener(mCallback11);
            this.forwardFromText.setOnClickListener(mCallback8);
            this.menuButton.setOnClickListener(mCallback13);
            this.postImgSender.setOnClickListener(mCallback7);
            this.postPlayIcon.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.commentsText, postViewComments);
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            TextViewBindingAdapter.setText(this.senderNameText, postViewSenderName);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            TextViewBindingAdapter.setText(this.sendDateText, postViewSendDate);
        }
        // A null maxDownload or downloadPercent skips the call, and the bar keeps its previous
        // value. Max is set before progress because ProgressBar clamps progress to the current
        // max: with an old max of 100, a progress of 150 would be stored as 100.
        if ((dirtyFlags & 0x2081L) != 0 && postViewMaxDownload != null) {
            this.downloadProgress.setMax(postViewMaxDownload);
        }
        if ((dirtyFlags & 0x2101L) != 0 && postViewDownloadPercent != null) {
            this.downloadProgress.setProgress(postViewDownloadPercent.intValue());
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            this.downloadProgress.setVisibility(postViewHasFileVISIBLEGONE);
        }
        if ((dirtyFlags & 0x2005L) != 0) {
            // The sender picture and the video thumbnail are handed to static PostView methods,
            // which are called even when the string is null.
            PostView.setSenderProfile(this.postImgSender, postViewSenderPic);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            PostView.setVideoThumb(this.postVideoThumb, postViewFileJSONUrl);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the number given to each OnClickListener in the constructor: 1 sender image
        // to showProfile, 2 forwardFrom text to showAssociation, 3 menu to showMenu, 4 play icon
        // to initVideoView, 5 comment icon to showComments, 6 share icon to sharePost. The clicked
        // view is passed on, and a click while no PostView is set does nothing.
        switch (sourceId) {
            case 1: {
                PostView postView = mPostView;
                boolean postViewBoolean = false;

                postViewBoolean = (postView) != (null);
                if (postViewBoolean) {
                    postView.showProfile(callbackArg_0);
                }
                break;
            }
            case 2: {
                PostView postView = mPostView;
                boolean postViewBoolean = false;

                postViewBoolean = (postView) != (null);
                if (postViewBoolean) {
                    postView.showAssociation(callbackArg_0);
                }
                break;
            }
            case 3: {
                PostView postView = mPostView;
                boolean postViewBoolean = false;

                postViewBoolean = (postView) != (null);
                if (postViewBoolean) {
                    postView.showMenu(callbackArg_0);
                }
                break;
            }
            case 4: {
                PostView postView = mPostView;
                boolean postViewBoolean = false;

                postViewBoolean = (postView) != (null);
                if (postViewBoolean) {
                    postView.initVideoView(callbackArg_0);
                }
                break;
            }
            case 5: {
                PostView postView = mPostView;
                boolean postViewBoolean = false;

                postViewBoolean = (postView) != (null);
                if (postViewBoolean) {
                    postView.showComments(callbackArg_0);
                }
                break;
            }
            case 6: {
                PostView postView = mPostView;
                boolean postViewBoolean = false;

                postViewBoolean = (postView) != (null);
                if (postViewBoolean) {
                    postView.sharePost(callbackArg_0);
                }
                break;
            }
        }
    }

    /**
     * Overloads without a DataBindingComponent fall back to the default component held by
     * DataBindingUtil.
     */
    public static PostItemMediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates post_item_media through DataBindingUtil, attaching it to root only when
     * attachToRoot is true.
     */
    public static PostItemMediaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PostItemMediaBinding) DataBindingUtil.<PostItemMediaBinding>inflate(inflater, R.layout.post_item_media, root, attachToRoot, bindingComponent);
    }

    public static PostItemMediaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and then goes through bind, so the root tag check applies.
     */
    public static PostItemMediaBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.post_item_media, null, false), bindingComponent);
    }

    public static PostItemMediaBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PostItemMediaBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the one expected on this layout's root, so a binding
        // is never built over another layout; the message shows the tag found.
        if (!"layout/post_item_media_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostItemMediaBinding(bindingComponent, view);
    }
}
