/*
 * Binds one file post row: a PostView supplies sender, date, text, counts, file name, size and
 * file icon, and this class copies them into eighteen mapped views and routes six click targets
 * back to PostView methods. Setting a PostView registers for its property changes, and each change
 * ORs a bit into mDirtyFlags. After requestRebind, executeBindings snapshots and clears those
 * flags and refreshes only the views whose bits are set. Bit 0x800 marks a full refresh and is the
 * only bit that attaches the click listeners. The static inflate and bind factories create
 * instances from the post_item_file layout.
 */
package ir.zallenix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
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
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.view.PostView;

public class PostItemFileBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only post_fileContainer is located by id, into slot 17 of the mapped array; every other slot
     * is filled from the view's layout tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.post_fileContainer, 17);
    }
    // views
    public final LikeButton btnLike;
    public final TextAwesome conversationFileDownload;
    public final TextView conversationFileSize;
    private final LinearLayout rootLayout;
    private final TextView viewsText;
    private final TextView likesText;
    private final TextAwesome commentsButton;
    private final TextView commentsText;
    private final TextAwesome shareButton;
    private final TextView senderName;
    private final TextView sendDate;
    private final TextView association;
    private final ImageView menuButton;
    private final TextViewLinkify contentText;
    private final TextView fileName;
    public final LinearLayout postFileContainer;
    public final RoundedImageView postImgSender;
    public final LinearLayout postToolbox;
    // variables
    private PostView mPostView;
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with
     * 0x800. Bits: 0x1 whole PostView, 0x4 senderPic, 0x8 senderName, 0x10 sendDate, 0x20
     * postData, 0x40 content, 0x80 fileJSON, 0x100 fileExist, 0x200 views, 0x400 comments, 0x800
     * full refresh. All reads and writes happen inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mMenuCallback;
    private final View.OnClickListener mAssociationCallback;
    private final View.OnClickListener mCommentsCallback;
    private final View.OnClickListener mDownloadCallback;
    private final View.OnClickListener mSharePostCallback;
    private final View.OnClickListener mProfileCallback;

    public PostItemFileBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot; slot 0 holds the PostView registered in
        // setPostView.
        super(bindingComponent, root, 1);
        // Fills an 18-entry array with the layout's views, indexed by their layout tags or by
        // sViewsWithIds; the casts below depend on those indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btnLike = (LikeButton) bindings[12];
        // Each view's layout tag is cleared once it has been mapped. postFileContainer keeps its
        // tag because it was found by id.
        this.btnLike.setTag(null);
        this.conversationFileDownload = (TextAwesome) bindings[9];
        this.conversationFileDownload.setTag(null);
        this.conversationFileSize = (TextView) bindings[8];
        this.conversationFileSize.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewsText = (TextView) bindings[11];
        this.viewsText.setTag(null);
        this.likesText = (TextView) bindings[13];
        this.likesText.setTag(null);
        this.commentsButton = (TextAwesome) bindings[14];
        this.commentsButton.setTag(null);
        this.commentsText = (TextView) bindings[15];
        this.commentsText.setTag(null);
        this.shareButton = (TextAwesome) bindings[16];
        this.shareButton.setTag(null);
        this.senderName = (TextView) bindings[2];
        this.senderName.setTag(null);
        this.sendDate = (TextView) bindings[3];
        this.sendDate.setTag(null);
        this.association = (TextView) bindings[4];
        this.association.setTag(null);
        this.menuButton = (ImageView) bindings[5];
        this.menuButton.setTag(null);
        this.contentText = (TextViewLinkify) bindings[6];
        this.contentText.setTag(null);
        this.fileName = (TextView) bindings[7];
        this.fileName.setTag(null);
        this.postFileContainer = (LinearLayout) bindings[17];
        this.postImgSender = (RoundedImageView) bindings[1];
        this.postImgSender.setTag(null);
        this.postToolbox = (LinearLayout) bindings[10];
        this.postToolbox.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // listeners
        mMenuCallback = new OnClickListener(this, 3);
        mAssociationCallback = new OnClickListener(this, 2);
        mCommentsCallback = new OnClickListener(this, 5);
        mDownloadCallback = new OnClickListener(this, 4);
        mSharePostCallback = new OnClickListener(this, 6);
        mProfileCallback = new OnClickListener(this, 1);
        // Sets 0x800 so the first executeBindings writes every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; this is enough because every mask tested in
                // executeBindings includes 0x800.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining dirty bit means executeBindings still has work to do.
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
            // Accepts ids 31 and 48 and returns true for them; any other id returns false so the
            // caller knows the variable does not belong to this layout.
            case 31:
            {
                // glide is accepted but not stored
                break;
            }
            case 48:
            {
                setPostView((PostView) variable);
                break;
            }
            default:
            {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setGlide(Glide glide) {
    }

    public Glide getGlide() {
        return null;
    }
    public void setPostView(PostView postView) {
        // Stops observing the previous PostView in slot 0 and starts observing this one, so its
        // property changes reach onFieldChange.
        updateRegistration(0, postView);
        this.mPostView = postView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its postView variable (id 48) changed.
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public PostView getPostView() {
        return mPostView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePostView((PostView) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a PostView property id to its dirty bit. For example, a change to id 58 sets 0x8, so
     * the next pass only rewrites senderName (mask 0x809). Unknown ids return false and cause no
     * rebind.
     */
    private boolean onChangePostView(PostView postView, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets 0x1, the same bit as replacing the PostView, so every view except
            // the listeners is refreshed.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // comments
            case 17: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            // content
            case 18: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // fileExist
            case 24: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            // fileJSON
            case 25: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // postData
            case 46: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // sendDate
            case 57: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // senderName
            case 58: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // senderPic
            case 59: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // views
            case 83: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Reads PostView values for the set bits, derives visibility and icon values, then writes them
     * to views, all on the binding's rebind pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock. A change that arrives during this pass sets a
        // fresh bit and is handled by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTypeThree = false;
        String fileSize = null;
        boolean isTypeFour = false;
        PostDataJSON postData = null;
        int toolboxVisibility = 0;
        String senderNameValue = null;
        String likes = null;
        int menuVisibility = 0;
        int fileIconColor = 0;
        String sendDateValue = null;
        String originalName = null;
        PostView postView = mPostView;
        String content = null;
        String senderPic = null;
        boolean isLiked = false;
        Boolean fileExist = null;
        Integer type = null;
        String fileIcon = null;
        FileJSON fileJSON = null;
        String views = null;
        String forwardFrom = null;
        Integer liked = null;
        String comments = null;
        // 0xffd covers every tracked bit, so nothing is read from PostView when only untracked
        // bits are set.
        if ((dirtyFlags & 0xffdL) != 0) {
            // fileSize, likes and forwardFrom have no bit of their own. They are re-read only when
            // the whole PostView changes or on a full refresh.
            if ((dirtyFlags & 0x801L) != 0 && postView != null) {
                fileSize = postView.getFileSize();
                likes = postView.likes();
                forwardFrom = postView.getForwardFrom();
            }
            // Like state, menu and toolbox all derive from postData's type and liked. A null
            // PostView or postData leaves type and liked null, which yields not liked, menu
            // visible and toolbox visible.
            if ((dirtyFlags & 0x821L) != 0) {
                if (postView != null) {
                    postData = postView.getPostData();
                }
                if (postData != null) {
                    type = postData.getType();
                    liked = postData.getLiked();
                }
                isTypeThree = type != null && type.intValue() == 3;
                boolean isTypeThreeOrAbove = type != null && type.intValue() >= 3;
                isLiked = liked != null && liked.intValue() == 1;
                if ((dirtyFlags & 0x821L) != 0) {
                    // Only the 0x100000 bit set here is read again: it makes isTypeFour be
                    // evaluated when the type is not 3.
                    if (isTypeThree) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x821L) != 0) {
                    if (isTypeThreeOrAbove) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // the menu is hidden for post types 3 and above
                menuVisibility = isTypeThreeOrAbove ? 8 : 0;
            }
            if ((dirtyFlags & 0x809L) != 0 && postView != null) {
                senderNameValue = postView.getSenderName();
            }
            if ((dirtyFlags & 0x811L) != 0 && postView != null) {
                sendDateValue = postView.getSendDate();
            }
            if ((dirtyFlags & 0x841L) != 0 && postView != null) {
                content = postView.getContent();
            }
            if ((dirtyFlags & 0x805L) != 0 && postView != null) {
                senderPic = postView.getSenderPic();
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (postView != null) {
                    fileExist = postView.getFileExist();
                }
                if ((dirtyFlags & 0x901L) != 0) {
                    // A null fileExist counts as false for the flag bits below.
                    if (fileExist != null && fileExist) {
                        dirtyFlags = dirtyFlags | 0x20000L | 0x80000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10000L | 0x40000L;
                    }
                }
                // When fileExist is null, fileIconColor stays 0 and fileIcon stays null, and those
                // values are still written at the download icon.
                if (fileExist != null) {
                    fileIconColor = fileExist ? DynamicUtil.getColorFromResource(getRoot(), R.color.p_blue) : DynamicUtil.getColorFromResource(getRoot(), R.color.p_gray);
                    fileIcon = fileExist ? getRoot().getResources().getString(R.string.fa_file) : getRoot().getResources().getString(R.string.fa_file_o);
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (postView != null) {
                    fileJSON = postView.getFileJSON();
                }
                // A null fileJSON leaves originalName null, so the file name text is set to null.
                if (fileJSON != null) {
                    originalName = fileJSON.getOriginalName();
                }
            }
            if ((dirtyFlags & 0xA01L) != 0 && postView != null) {
                views = postView.getViews();
            }
            if ((dirtyFlags & 0xC01L) != 0 && postView != null) {
                comments = postView.getComments();
            }
        }
        // Example: type 4 gives isTypeThree false, so 0x100000 is set and isTypeFour becomes true.
        // For type 3 this bit is never set and isTypeFour stays false, which does not matter
        // because isTypeThree already hides the toolbox.
        if ((dirtyFlags & 0x100000L) != 0) {
            isTypeFour = type != null && type.intValue() == 4;
        }
        if ((dirtyFlags & 0x821L) != 0) {
            // the toolbox is hidden for post types 3 and 4
            boolean hideToolbox = isTypeThree ? true : isTypeFour;
            if ((dirtyFlags & 0x821L) != 0) {
                if (hideToolbox) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            toolboxVisibility = hideToolbox ? 8 : 0;
        }
        if ((dirtyFlags & 0x821L) != 0) {
            // These three views are written together because all three come from postData.
            this.btnLike.setLiked(isLiked);
            this.menuButton.setVisibility(menuVisibility);
            this.postToolbox.setVisibility(toolboxVisibility);
        }
        // Listeners are attached only on a full refresh and stay in place across later partial
        // passes.
        if ((dirtyFlags & 0x800L) != 0) {
            this.conversationFileDownload.setOnClickListener(mDownloadCallback);
            this.commentsButton.setOnClickListener(mCommentsCallback);
            this.shareButton.setOnClickListener(mSharePostCallback);
            this.association.setOnClickListener(mAssociationCallback);
            this.menuButton.setOnClickListener(mMenuCallback);
            this.postImgSender.setOnClickListener(mProfileCallback);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            // The download icon's glyph and colour come from fileExist: p_blue with fa_file when
            // true, p_gray with fa_file_o when false.
            TextViewBindingAdapter.setText(this.conversationFileDownload, fileIcon);
            this.conversationFileDownload.setTextColor(fileIconColor);
        }
        // Size, likes and the forward source share the 0x801 mask, matching the read condition
        // above.
        if ((dirtyFlags & 0x801L) != 0) {
            TextViewBindingAdapter.setText(this.conversationFileSize, fileSize);
            TextViewBindingAdapter.setText(this.likesText, likes);
            TextViewBindingAdapter.setText(this.association, forwardFrom);
        }
        if ((dirtyFlags & 0xA01L) != 0) {
            TextViewBindingAdapter.setText(this.viewsText, views);
        }
        if ((dirtyFlags & 0xC01L) != 0) {
            TextViewBindingAdapter.setText(this.commentsText, comments);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            TextViewBindingAdapter.setText(this.senderName, senderNameValue);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.sendDate, sendDateValue);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            TextViewBindingAdapter.setText(this.contentText, content);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            TextViewBindingAdapter.setText(this.fileName, originalName);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            // Hands the image view and the sender picture value to PostView's static
            // setSenderProfile instead of setting the image here.
            PostView.setSenderProfile(this.postImgSender, senderPic);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source ids map as follows: 1 sender image to showProfile, 2 association to
        // showAssociation, 3 menu to showMenu, 4 download icon to download, 5 comments to
        // showComments, 6 share to sharePost. Each call receives the clicked view, and a click
        // with no PostView set is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                PostView postView = mPostView;
                boolean postViewNotNull = (postView) != (null);
                if (postViewNotNull) {
                    postView.showProfile(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                PostView postView = mPostView;
                boolean postViewNotNull = (postView) != (null);
                if (postViewNotNull) {
                    postView.showAssociation(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                PostView postView = mPostView;
                boolean postViewNotNull = (postView) != (null);
                if (postViewNotNull) {
                    postView.showMenu(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                PostView postView = mPostView;
                boolean postViewNotNull = (postView) != (null);
                if (postViewNotNull) {
                    postView.download(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                PostView postView = mPostView;
                boolean postViewNotNull = (postView) != (null);
                if (postViewNotNull) {
                    postView.showComments(callbackArg_0);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                PostView postView = mPostView;
                boolean postViewNotNull = (postView) != (null);
                if (postViewNotNull) {
                    postView.sharePost(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Uses the default binding component; the parent and attach flag are passed through to the
     * layout inflation.
     */
    public static PostItemFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PostItemFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PostItemFileBinding) DataBindingUtil.inflate(inflater, R.layout.post_item_file, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and without attaching, then binds the new root through bind.
     */
    public static PostItemFileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PostItemFileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.post_item_file, null, false), bindingComponent);
    }
    public static PostItemFileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PostItemFileBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/post_item_file_0". Any other tag, including null,
        // throws a RuntimeException before a binding is built.
        if (!"layout/post_item_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostItemFileBinding(bindingComponent, view);
    }
}
