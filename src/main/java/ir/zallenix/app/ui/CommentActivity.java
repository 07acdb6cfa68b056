/*
 * Shows one post with its comments and sends new comments or replies to it. onCreate takes the
 * post id and parent from intent extras or, for a VIEW link, from the link path. It sets up input
 * and a connectivity receiver only when a token is present, and the receiver's networkAvailable
 * callback calls loadData. loadData fetches the post, caches it in Realm, binds it to the upper
 * list and fills the comment list from a reversed working copy. onSubmit adds a new comment to
 * that copy at once, posts it, and reloads everything when the server accepts it; the reply target
 * lives in ZallenixApplication's current comment, which removeReply and onBackPressed reset.
 */
package ir.zallenix.app.ui;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.stfalcon.chatkit.messages.MessageInput;

import io.realm.Realm;
import io.realm.RealmResults;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.CommentsRecycleAdapter;
import ir.zallenix.app.adapter.PostsRecycleAdapter;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.NetworkStateReceiver;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.comments.SendCommentModel;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.post.SinglePost;
import ir.zallenix.app.models.zallenix.post.single.CommentsJSON;
import ir.zallenix.app.models.request.Comment;
import ir.zallenix.app.models.request.ManagePost;
import ir.zallenix.app.models.response.CommntsResponse;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Serves as the message box's input and attachments listener and as the network listener, so send,
 * attach and connectivity events all arrive on this one activity instance.
 */
public class CommentActivity extends BaseActivity implements MessageInput.InputListener, MessageInput.AttachmentsListener, NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Post id and its parent, either "wall" or an association id; both go into the load query and
     * into every comment sent from here.
     */
    private String postId;
    private String postParent;
    private MessageInput txtContent;
    private CommentsRecycleAdapter commentsAdapter;
    private NetworkStateReceiver networkStateReceiver;
    private Context _context;
    /**
     * Request code for the attachment screen; onActivityResult recreates the activity only for
     * this code together with RESULT_OK.
     */
    public static int SEND_COMMENT = 100;
    /**
     * Reversed working copy of the post's top-level comments that backs the comment adapter;
     * onSubmit appends to it directly so a new comment shows before the server answers. It is null
     * until the first successful load.
     */
    private ArrayList<CommentsJSON> tempElements;

    private RecyclerView lstComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Clears any reply target left from an earlier screen, so the first comment here starts as
        // top-level.
        ZallenixApplication.setCurrentComment(null);
        ZallenixApplication.setCurrentActivity(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        postId = getIntent().getStringExtra("postID");
        postParent = getIntent().getStringExtra("parent");
        // A VIEW link overrides the extras only when its path has at least three segments: segment
        // 1 becomes the parent and segment 2 the post id, so /x/wall/42 gives parent "wall" and id
        // "42".
        if (Intent.ACTION_VIEW.equals(action)) {
            List<String> segments = intent.getData().getPathSegments();
            if (segments.size() > 2) {
                postId = segments.get(2);
                postParent = segments.get(1);
            }
        }
        // Without a token the activity shows a short message and finishes before any input
        // listener or receiver is set up.
        if (TextUtils.isEmpty(ZallenixApplication.getToken())) {
            Toast.makeText(this, "کاربر احراز هویت نشده", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            _context = this;
            txtContent = (MessageInput) findViewById(R.id.new_comments_txtContent);
            txtContent.setInputListener(this);
            txtContent.setAttachmentsListener(this);
            findViewById(R.id.comment_reply_to_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeReply();
                }
            });
            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.addListener(this);
            // Connectivity broadcasts are what start loading, through networkAvailable; onDestroy
            // unregisters this receiver.
            this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void removeReply() {
        ZallenixApplication.setCurrentComment(null);
        findViewById(R.id.comment_reply_to_container).setVisibility(View.GONE);
    }

    /**
     * Fetches the post with a GET whose js query parameter holds the post id and parent as JSON.
     * It runs on every network-available event and after each accepted comment, and rebuilds both
     * adapters from scratch each time.
     */
    public void loadData() {
        showProgressDialog();
        lstComments = (RecyclerView) findViewById(R.id.single_post_comments_list);
        String url = AppContext.getApiUrl("association/post/one/g");
        String json = new Gson().toJson(new ManagePost().setPostId(postId).setId(postParent));
        Ion.with(this).load(url).addQuery("js", json).as(new TypeToken<SinglePost>() {
        }).setCallback(new FutureCallback<SinglePost>() {
            @Override
            public void onCompleted(Exception e, SinglePost result) {
                // A transport error is rethrown so the outer catch reports it, while the finally
                // block still dismisses the progress dialog.
                try {
                    if (e != null)
                        throw e;
                    // A response without post data is treated as a missing post, and the screen
                    // closes.
                    if (result.getDataJSON() == null) {
                        Toast.makeText(CommentActivity.this, R.string.post_not_found, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    Realm realm = Realm.getDefaultInstance();
                    final PostDataJSON postItem = result.getDataJSON();
                    try {
                        // The write is asynchronous; Realm query results are live, so the post
                        // list below picks up the cached copy once the write commits.
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(postItem);
                            }
                        });
                    } catch (Exception ex) {
                        AppSettingUtils.showMessage(ex);
                    }
                    // Matches the cached post by both primaryId and id.
                    RealmResults<PostDataJSON> all = realm.where(PostDataJSON.class).equalTo("primaryId", postItem.getPrimaryId()).equalTo("id", postItem.getId()).findAll();
                    PostsRecycleAdapter postAdapter = new PostsRecycleAdapter(all, true, CommentActivity.this);
                    RecyclerView rec = (RecyclerView) findViewById(R.id.single_post_recycleView);
                    rec.setAdapter(postAdapter);

                    // Copying first means reversing does not reorder the post's own list. Each
                    // top-level comment and each direct child is then stamped with the post id and
                    // the post creator's id; deeper levels are not stamped.
                    tempElements = new ArrayList<>(postItem.getCommentsJSON());
                    Collections.reverse(tempElements);
                    for (CommentsJSON com : tempElements) {
                        for (CommentsJSON ccom : com.getChildren()) {
                            ccom.setPostCreatorId(postItem.getPersonJSON().getId());
                            ccom.setPostId(postItem.getId().toString());
                        }
                        com.setPostId(postItem.getId().toString());
                        com.setPostCreatorId(postItem.getPersonJSON().getId());
                    }

                    commentsAdapter = new CommentsRecycleAdapter(tempElements);
                    lstComments.setAdapter(commentsAdapter);


                } catch (Exception ex) {
                    AppSettingUtils.showMessage(ex);
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving clears the reply target so it does not carry over into the next comment screen.
        ZallenixApplication.setCurrentComment(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Null when the activity finished for want of a token.
        if (networkStateReceiver != null)
            unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }


    @Override
    public boolean onSubmit(CharSequence input) {
        String content = input.toString();
        String json = null;
        // The current reply target, 0 when there is none; it becomes the new comment's parent id.
        int parent = ZallenixApplication.getCurrentComment();
        final Comment com1 = new Comment().setId(postId).setParentId(parent).setText(content);
        // The reply is shown locally before the server answers. If no top-level comment has that
        // id, or the comments have not loaded yet, nothing is added locally, but the request is
        // still sent.
        if (parent != 0) {
            int i = 0;
            for (CommentsJSON cm : tempElements) {
                if (cm.getId().intValue() == parent) {
                    CommentsJSON cmt = new CommentsJSON();
                    cmt.setText(content);
                    cmt.setCreatedAt(TimeUtils.getNow());
                    cmt.setParentId(String.valueOf(parent));
                    cmt.setPerson(ZallenixApplication.currentUserPerson());
                    cm.getChildren().add(cmt);
                    commentsAdapter.notifyDataSetChanged();
                    lstComments.scrollToPosition(i);
                    break;
                }
                i++;
            }
        } else if (tempElements != null) {
            CommentsJSON cmt = new CommentsJSON();
            cmt.setText(content);
            cmt.setCreatedAt(TimeUtils.getNow());
            cmt.setPerson(ZallenixApplication.currentUserPerson());
            tempElements.add(cmt);
            commentsAdapter.notifyDataSetChanged();
            lstComments.scrollToPosition(tempElements.size());
        }
        // The reply banner is cleared right after the local insert, so the next message starts as
        // top-level whatever the server answers.
        removeReply();
        // Wall posts carry no association id; any other parent is sent as the association id.
        if (!postParent.equals("wall"))
            com1.setAssociatinId(postParent);
        String url = AppContext.getApiUrl("post/com/c");
        json = new Gson().toJson(com1);
        // Posted with a 5-second timeout, and the comment JSON travels in the js query parameter
        // rather than in a body.
        Ion.with(_context).load("POST", url).setTimeout(5000).addQuery("js", json).as(new TypeToken<CommntsResponse>() {
        }).setCallback(new FutureCallback<CommntsResponse>() {
            @Override
            public void onCompleted(Exception e, CommntsResponse result) {
                try {
                    if (e != null)
                        throw e;
                    // Only state 1 triggers a full reload, which replaces the locally added
                    // comment with the server's list; any other state leaves the local copy in
                    // place.
                    if (result.getState() == 1) {
                        loadData();
                    }
                } catch (TimeoutException | ConnectException | UnknownHostException | NetworkErrorException ex) {
                    Toast.makeText(CommentActivity.this, R.string.check_for_network, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    AppSettingUtils.showMessage(ex);
                }
            }
        });

        // Returning true reports the submission to the message input as accepted.
        return true;
    }

    @Override
    public void networkAvailable() {
        // Each regained connection restores the title and reloads the whole post and comment list.
        getSupportActionBar().setTitle(R.string.title_activity_comments);
        loadData();
    }

    @Override
    public void networkUnavailable() {
        // The title shows the waiting text until networkAvailable sets it back.
        getSupportActionBar().setTitle(R.string.waiting_for_connection);

        txtContent.getButton().setEnabled(false);
    }

    @Override
    public void onAddAttachments() {
        try {
            String content = txtContent.getInputEditText().getText().toString();
            int parent = ZallenixApplication.getCurrentComment();
            final Comment com1 = new Comment().setId(postId).setParentId(parent).setText(content);
            if (!postParent.equals("wall"))
                com1.setAssociatinId(postParent);
            SendCommentModel model = new SendCommentModel().setRout("post/com/c").setComment(com1);

            Intent intent = new Intent(this, NewPostActivity.class);
            intent.putExtra(AppContext.Extra_New_Post, NewPostActivity.OperationType.IsForComment.getValue());
            intent.putExtra("comment", model);
            startActivityForResult(intent, SEND_COMMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful send from the attachment screen recreates this activity, which registers
        // the receiver again and so reloads the post.
        if (requestCode == SEND_COMMENT && resultCode == RESULT_OK)
            recreate();
    }
}
