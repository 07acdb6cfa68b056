/*
 * Builds and sends one piece of user content (a wall or association post, a chat message, a
 * channel post, a post edit or a comment) with optional file attachments. onCreate reads an
 * integer operation code and other extras to choose the mode, the server route and the receiver
 * header, and also takes in text or files shared from other apps. Picked, cropped or recorded
 * files queue in selectedFiles. The send button builds a JSON body for the current mode, and
 * sendPost uploads it with the first queued file; the completion callback then drops that file and
 * calls sendPost again until the queue is empty. Progress and outcome go to an optional
 * ResultReceiver, and a MessageEvent is posted on EventBus.
 */
package ir.zallenix.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.FilePart;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.GalleryAdapter;
import ir.zallenix.app.common.AudioRecorder;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.common.Timer;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.ImageUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.AttachmentActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;
import ir.zallenix.app.models.zallenix.comments.SendCommentModel;
import ir.zallenix.app.models.zallenix.post.CreatedPost;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.post.js;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.request.ConversationJs;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.ui.components.channels.ChannelPostsActivity;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the permission result callback so that each permission request code used below
 * resumes the action that asked for it.
 */
public class NewPostActivity extends AttachmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Context _context;
    /**
     * Uri of the file most recently picked, shared or cropped; previewSelectedFile and
     * addItemToContainer read it, and a long press on a list entry clears it.
     */
    private Uri _fileUri;
    /**
     * File behind the latest attachment; sendPost overwrites it with the head of selectedFiles
     * before uploading, and the upload progress callback reads its name and length.
     */
    private File _attachFile;
    private View content;
    private CircularProgressButton btnSend;
    private RoundedImageView imgAvatar;
    private TextView txtReceiver;
    /**
     * rout is the route chosen in onCreate or onActivityResult; routUrl and routJsonContent are
     * built from it at send time and kept in fields so that later queued files go to the same URL
     * with the same body.
     */
    private String routUrl;
    private String rout;
    private String routJsonContent;
    /**
     * Mode flags derived from the operation code; onCreate sets at most one of them, while
     * onActivityResult can later set IsChat, or IsAssociation when an association is picked.
     */
    private boolean IsAssociation;
    private boolean IsChat;
    private boolean editMode;
    private boolean commentMode;
    private SendCommentModel commentModel;
    private GalleryAdapter galleryAdapter;
    /**
     * Future of the request in flight; the completion callback checks isDone before returning the
     * button to idle.
     */
    private Future<String> uploadFile;
    private Integer assId;
    /**
     * Chat partner id from the "personId" extra (0 if absent); it is replaced when a chat receiver
     * is picked.
     */
    private int personId;
    /**
     * Id of the post being edited, or -1 when the extra is absent.
     */
    private int postId;
    /**
     * Optional ResultReceiver handed in by the launcher in chat and channel modes; each status
     * helper below does nothing when it is null.
     */
    private ResultReceiver receiver;
    /**
     * Kept so the permission callback can finish handling the share after the asynchronous grant.
     */
    private Intent directShareIntent;
    private boolean isRecoring = false;
    private EditText txtContent;
    private TextAwesome txtMic;
    /**
     * Created with the activity, so the recording timer runnable runs on the main thread, where
     * the action bar title may be changed.
     */
    private Handler tmr_handler = new Handler();
    private Runnable tmr_runnable;
    /**
     * Title captured at the end of onCreate and restored when recording stops, because the timer
     * overwrites the title every second.
     */
    private String oldTitle;
    /**
     * A non-null value selects channel mode, unless an earlier mode in onCreate matched first.
     */
    private String channelUrl = null;
    /**
     * Request codes for startActivityForResult; permission requests use a separate set (10, 30,
     * 40, 50) that onRequestPermissionsResult handles.
     */
    private int REQUEST_GET_CONTENT = 100;
    private int REQUEST_IMAGE_CROP = 200;
    private int REQUEST_PICK_FILE = 300;
    private int SELECT_RECEIVER = 400;
    /**
     * Upload queue: the head is sent with the next request, and the completion callback removes it
     * after each successful response.
     */
    List<FileJSON> selectedFiles = new ArrayList<>();



    /**
     * Posted on the default EventBus after a response has been handled without an early return,
     * with isClose set to true.
     */
    public static class MessageEvent {
        public boolean isClose;
    }


    /**
     * Mode precedence is chat, then edit, then comment, then channel (chosen by channelUrl), then
     * a new post to an association or the wall. The opcode defaults to 0, which matches no enum
     * value, so a missing extra ends in channel or new-post mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);

        _context = this;
        imgAvatar = (RoundedImageView) findViewById(R.id.send_post_imgSender);
        txtContent = (EditText) findViewById(R.id.send_post_txtContent);
        content = findViewById(R.id.send_post_all_content);
        txtReceiver = (TextView) findViewById(R.id.new_post_txtReceiver);


        Intent intent = this.getIntent();

        // Example: an extra of 1004 sets editMode only; 1003 (IsPostToChannel) sets no flag here,
        // since channel mode depends only on channelUrl.
        int opr = intent.getIntExtra(AppContext.Extra_New_Post, 0);

        IsAssociation = opr == OperationType.IsPostToAssociation.getValue();
        IsChat = opr == OperationType.IsPostToChat.getValue();
        editMode = opr == OperationType.IsEditPost.getValue();
        commentMode = opr == OperationType.IsForComment.getValue();
        personId = intent.getIntExtra("personId", 0);
        channelUrl = intent.getStringExtra("channelUrl");

        // Opens the search screen to pick a receiver, whose result arrives as SELECT_RECEIVER.
        // Every mode except a plain new post removes this listener below, so only new posts can
        // change their recipient.
        txtReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewPostActivity.this, AdvanceSearchActivity.class);
                intent.putExtra(AppContext.Extra_Search_Operation, AdvanceSearchActivity.OperationType.ForReceiver.getValue());
                NewPostActivity.this.startActivityForResult(intent, SELECT_RECEIVER);
            }
        });

        if (IsChat) {
            if (intent != null && intent.getExtras() != null) {
                receiver = intent.getParcelableExtra("receiver");
            }

            // The header shows the current chat person's photo; when it is null, Glide is given
            // the placeholder drawable's resource id instead.
            PersonJSON person = ZallenixApplication.getCurrentChat();
            Object obj = person.getPhoto();
            Glide.with(_context).load(obj == null ? R.drawable.no_profile : obj).centerCrop().override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgAvatar);

            rout = "chat/s";
            this.getSupportActionBar().setTitle(R.string.send_file);
            String sendTo = String.format(getString(R.string.send_to), ZallenixApplication.getCurrentChat().getFullName());
            txtReceiver.setText(sendTo);
            txtReceiver.setOnClickListener(null);


        } else if (editMode) {
            // Edit mode prefills the text and the post id from the extras; the route is used as is
            // at send time.
            rout = "post/u";
            this.getSupportActionBar().setTitle(R.string.edit_post);

            txtContent.setText(intent.getStringExtra(AppContext.Extra_Post_Content));
            postId = intent.getIntExtra(AppContext.Extra_Post_Id, -1);
            txtReceiver.setText(R.string.edit_post);
            txtReceiver.setOnClickListener(null);
        } else  if(commentMode){
            // Comment mode takes both the route and the comment object from the serialized
            // SendCommentModel extra.
            commentModel = (SendCommentModel)getIntent().getSerializableExtra("comment");
            rout = commentModel.getRout();
            this.getSupportActionBar().setTitle(R.string.send_comment);
            String url = ZallenixApplication.getCurrentUser().getProfilePhoto();

            // The profile photo is stored as a relative path and is prefixed with
            // AppContext.ProfileUrl; a null path falls back to the placeholder.
            Glide.with(_context).load(url != null ? (ir.zallenix.app.core.AppContext.ProfileUrl + url) : R.drawable.no_profile).override(250, 250).centerCrop().into(imgAvatar);

            String sendTo = String.format(getString(R.string.send_comment));
            txtReceiver.setText(sendTo);
            txtReceiver.setOnClickListener(null);

        }else if (channelUrl != null) {
            if (intent != null && intent.getExtras() != null) {
                receiver = intent.getParcelableExtra("receiver");
            }

            ChannelDataJSON channel = ZallenixApplication.getCurrentChannel();
            Object obj = channel.getPhotoUrl();
            Glide.with(_context).load(obj == null ? R.drawable.no_profile : obj).centerCrop().override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgAvatar);
            // Channel posts are sent to this route, with channelUrl carried in the body.
            rout = "chn/pst/c";
            this.getSupportActionBar().setTitle(getString(R.string.send_file));
            String sendTo = String.format(getString(R.string.send_to), ZallenixApplication.getCurrentChannel().getTitle());
            txtReceiver.setText(sendTo);
            txtReceiver.setOnClickListener(null);
        } else
            {
            this.getSupportActionBar().setTitle(R.string.new_post);
            if (IsAssociation) {
                AssociationDataJSON ass = ZallenixApplication.getCurrentAssociation();
                Object obj = ass.getPhotoUrl();
                Glide.with(_context).load(obj == null ? R.drawable.associations_icon : obj).centerCrop().override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgAvatar);

                // assId is captured now because the send handler puts it into the request body.
                rout = "association/post";
                assId = ZallenixApplication.getCurrentAssociation().getId();
                String sendTo = String.format(getString(R.string.send_to), ZallenixApplication.getCurrentAssociation().getTitle());
                txtReceiver.setText(sendTo);

            } else {
                String url = ZallenixApplication.getCurrentUser().getProfilePhoto();

                Glide.with(_context).load(url != null ? (ir.zallenix.app.core.AppContext.ProfileUrl + url) : R.drawable.no_profile).override(250, 250).centerCrop().into(imgAvatar);
                // The send handler appends "/c", so wall posts go to "post/wall/c" and association
                // posts to "association/post/c".
                rout = "post/wall";
                String sendTo = String.format(getString(R.string.forward_to_tribune));
                txtReceiver.setText(sendTo);
            }
        }

        String action = intent.getAction();
        String type = intent.getType();
        //share from other app
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            directShareIntent = intent;
            handleSendText(directShareIntent); // Handle text being sent

            if (type.startsWith("image/") || type.startsWith("audio/") || type.startsWith("video/")) {


                ActivityCompat.requestPermissions(NewPostActivity.this, sd_permissions, 40);

            } else if (type.startsWith("application/")) {

                ActivityCompat.requestPermissions(NewPostActivity.this, sd_permissions, 50);
            }

        }
        btnSend = (CircularProgressButton) findViewById(R.id.send_post_btnSend);

        btnSend.setProgress(0);
        // Loads the bundled font asset for the button label.
        btnSend.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont-4.4.0.ttf"));
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //If recording currently stop it
                if (isRecoring)
                    recordVoice();

                // Progress above zero means a send is already running, so the click does nothing;
                // the recordVoice call above has already ended any recording and queued its file.
                if (btnSend.getProgress() > 0) {

                } else {

                    // Whitespace-only text counts as empty, so attachments alone cannot be sent
                    // without some text.
                    if (txtContent.getText().toString().trim().length() == 0) {

                            Toast.makeText(NewPostActivity.this, R.string.write_content, Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Progress 1 in indeterminate mode shows the spinner and makes the check above
                    // reject repeated clicks.
                    btnSend.setProgress(1);
                    btnSend.setIndeterminateProgressMode(true);

                    String token = ZallenixApplication.getToken();
                    // Without a token, the activity shows a toast and closes without sending
                    // anything.
                    if (token.isEmpty()) {
                        Toast.makeText(NewPostActivity.this, "کاربر احراز هویت نشده", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {

                        if (IsChat) {
                            // The chat body uses the current conversation's id as the parent id
                            // when one is set, else "0", and sends the person id as a string.
                            ConversationDataJSON reply = ZallenixApplication.getCurrentConversation();
                            routUrl = ir.zallenix.app.core.AppContext.getApiUrlWithoutToken(rout);
                            routJsonContent = new Gson().toJson(
                                    new ConversationJs().setPersonId(String.valueOf(personId))
                                            .setParentId(reply != null ? reply.getId().toString() : "0")

                                            .setText(txtContent.getText().toString()));
                        } else if (editMode) {
                            routUrl = ir.zallenix.app.core.AppContext.getApiUrlWithoutToken(rout);

                            String txtSend = txtContent.getText().toString();
                            // The edit body carries the post id and either the association id as a
                            // string or the literal "wall".
                            js jsModel = new js().setText(txtSend).setId(postId).setAssociationId(IsAssociation ? assId.toString() : "wall");
                            routJsonContent = new Gson().toJson(jsModel);
                        }else if(commentMode){
                            routUrl = ir.zallenix.app.core.AppContext.getApiUrlWithoutToken(rout);
                            String txtSend = txtContent.getText().toString();
                            // The typed text is written into the model's comment object, and that
                            // object itself is serialized as the body.
                            commentModel.getComment().setText(txtSend);
                            routJsonContent = new Gson().toJson(commentModel.getComment());
                        }else if (channelUrl != null) {
                            routUrl = ir.zallenix.app.core.AppContext.getApiUrlWithoutToken(rout);

                            String txtSend = txtContent.getText().toString();
                            // The channel body pairs the channel URL with the text.
                            ChannelPostsActivity.ChannelJS modelChannel = new ChannelPostsActivity.ChannelJS().setUrl(channelUrl).setText(txtSend);
                            routJsonContent = new Gson().toJson(modelChannel);
                        } else {
                            routUrl = ir.zallenix.app.core.AppContext.getApiUrlWithoutToken(rout + "/c");

                            String txtSend = txtContent.getText().toString();

                            // Association posts put assId into the id field; wall posts carry only
                            // the text.
                            js jsModel = IsAssociation ? new js().setText(txtSend).setId(assId) : new js().setText(txtSend);
                            routJsonContent = new Gson().toJson(jsModel);
                        }

                        // Every branch ends here, so each send gets a fresh completion callback.
                        sendPost(token, routUrl, routJsonContent, getStringFutureCallback());
                    }
                }
            }
        });

        // The three media buttons share one listener factory and differ only in the MIME filter;
        // each asks for the storage permission before opening the picker.
        findViewById(R.id.send_post_btnImage).setOnClickListener(attach("image/*"));

        findViewById(R.id.send_post_btnSound).setOnClickListener(attach("audio/*"));

        findViewById(R.id.send_post_btnVideo).setOnClickListener(attach("video/*"));

        // The generic file button opens a chooser directly, with no permission request; its result
        // arrives as REQUEST_GET_CONTENT, just like media picks.
        findViewById(R.id.send_post_btnFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chooseFile;
                Intent intent;
                chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType("*/*");
                chooseFile.addCategory(Intent.CATEGORY_OPENABLE);

                intent = Intent.createChooser(chooseFile, getString(R.string.choose_file));
                startActivityForResult(intent, REQUEST_GET_CONTENT);
            }
        });


        // Read after the mode branches have set the title, so it holds the mode's title.
        oldTitle = getSupportActionBar().getTitle().toString();
        txtMic = (TextAwesome) findViewById(R.id.send_post_btnMic);

        // Recording starts or stops only after the microphone permission result arrives under code
        // 30.
        txtMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(NewPostActivity.this, mic_permissions, 30);

            }
        });
    }


    /**
     * Sends one request made of the content and the head of selectedFiles, if any. In edit mode
     * the locally stored post is updated first. startedUpload notifies the receiver once the
     * request is queued. The completion callback calls this again for each file that remains.
     */
    private void sendPost(final String token, String routUrl, String routJsonContent, FutureCallback<String> futureCallback) {

        if (editMode) {
            // Matching posts are copied out of Realm so the unmanaged copies can be changed inside
            // the async transaction, which runs on its own Realm instance.
            final Realm realm = Realm.getDefaultInstance();
            final String content = txtContent.getText().toString();
            RealmResults<PostDataJSON> finds = realm.where(PostDataJSON.class).equalTo("id", postId).findAll();
            final List<PostDataJSON> posts = new ArrayList<>();
            if (finds.size() > 0)
                posts.addAll(realm.copyFromRealm(finds));

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm1) {

                    for (PostDataJSON post : posts) {
                        post.setText(content);
                        post.setEditedAt(TimeUtils.getNow());
                        realm1.insertOrUpdate(post);
                    }
                }
            });
            realm.close();
        }

        try {
            // Resolves the head of the queue to a file path; any exception (for an empty queue or
            // an unresolvable Uri) is swallowed, and _attachFile keeps its earlier value.
            _attachFile = new File(FileUtil.getPath(_context, selectedFiles.get(0).getUri()));
        } catch (Exception ex) {

        }

        if (_attachFile == null) {
            // Without a file the request is a form body with the single field "js", plus the token
            // as a query parameter and a 10-second timeout.
            uploadFile = Ion.with(_context)
                    .load(routUrl)
                    .setTimeout(10000)
                    .addQuery("token", token).setBodyParameter("js", routJsonContent)
                    .asString().setCallback(futureCallback);
        } else {

            // With a file the request is multipart, with a "js" string part and a "file" part;
            // progress goes to the notification, the inline bar and the receiver.
            uploadFile = Ion.with(ZallenixApplication.getContext())
                    .load(routUrl)
                    .addQuery("token", token)
                    .setTimeout(10000)
                    .uploadProgressHandler(new ProgressCallback() {
                        @Override
                        public void onProgress(final long downloaded, final long total) {

                            // Example: 512 of 2048 bytes gives 512*100/2048 = 25, shown as "25 %";
                            // 2048 of 2048 gives 100 and the completed text. Multiplying before
                            // dividing keeps integer precision.
                            final long per = downloaded * 100 / total;
                            updateSate(txtContent.getText().toString(), per, _attachFile.length());
                            if (per < 100) {
                                String txt = getString(R.string.uploading) + " " + per + " %";
                                FileUtil.showNotification(_context, _attachFile.getName(), txt, getIntent());
                            } else {
                                String txt = getString(R.string.upload_completed);
                                FileUtil.showNotification(_context, _attachFile.getName(), txt, getIntent());

                            }
                        }
                    }).uploadProgressBar((ProgressBar) findViewById(R.id.send_post_progress))
                    .addMultipartParts(new StringPart("js", routJsonContent))
                    .addMultipartParts(new FilePart("file", _attachFile)).group("upload/download").asString().setCallback(futureCallback);

        }

        startedUpload();
    }

    @NonNull
    private FutureCallback<String> getStringFutureCallback() {
        return new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception ex, String result) {
                try {
                    if (ex == null) {

                        try {
                            CreatedPost cr = new Gson().fromJson(result, CreatedPost.class);
                            // A state of 0 with a non-null message counts as a rejection. The
                            // return still runs both finally blocks, but no MessageEvent is
                            // posted.
                            if (cr.getState() == 0 && cr.getMessage() != null) {
                                Toast.makeText(_context, cr.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Toast.makeText(_context, cr.getMessage(), Toast.LENGTH_SHORT).show();


                                // Comment mode returns RESULT_OK to the caller and closes the
                                // screen.
                                if (commentMode) {//this is comment
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else if (IsChat || channelUrl != null) {

                                    // Chat and channel responses are parsed again as a
                                    // CommonResponse with a ConversationDataJSON payload, whose
                                    // text and file are passed to the receiver through doneUpload.
                                    CommonResponse<ConversationDataJSON> res = new Gson().fromJson(result, new TypeToken<CommonResponse<ConversationDataJSON>>() {
                                    }.getType());
                                    ZallenixApplication.setCurrentConversation(res.getDataJSON());
                                    doneUpload(res.getDataJSON().getText(), res.getDataJSON().getFile());
                                } else {

                                    // Other posts are saved to Realm asynchronously and tagged
                                    // with the association id when they were posted to an
                                    // association.
                                    final Realm realm = Realm.getDefaultInstance();

                                    realm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            if (IsAssociation) {
                                                cr.dataJSON.setAssocaitionId(assId);
                                            }
                                            realm.insertOrUpdate(cr.dataJSON);
                                        }
                                    });
                                    realm.close();

                                }


                                // Drops the file just uploaded. If any remain, the same URL and
                                // body are sent again with the next file, so three queued files
                                // produce three requests carrying the same text; once the queue is
                                // empty the activity finishes.
                                if (selectedFiles.size() > 0) {
                                    selectedFiles.remove(0);
                                    galleryAdapter.notifyDataSetChanged();
                                }
                                if (selectedFiles.size() > 0) {
                                    btnSend.setProgress(1);
                                    btnSend.setIndeterminateProgressMode(true);

                                    sendPost(ZallenixApplication.getToken(), routUrl, routJsonContent, getStringFutureCallback());

                                } else
                                    finish();
                            }
                        } catch (Exception ex1) {

                            // A response that cannot be read as CreatedPost is read as an untyped
                            // CommonResponse. State 0 with a message shows a toast, resets the
                            // button after 500 ms and returns; any other case falls through to
                            // posting the MessageEvent.
                            CommonResponse<ConversationDataJSON> msg = new Gson().fromJson(result, new CommonResponse().getClass());
                            if (msg.getState() == 0 && msg.getMessage() != null) {
                                Toast.makeText(_context, msg.getMessage(), Toast.LENGTH_SHORT).show();
                                btnSend.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnSend.setProgress(0);
                                    }
                                }, 500);
                                return;
                            }
                        } finally {
                            // Runs on every path of the inner try: hides the notification and, 500
                            // ms later, returns the button to idle if the request has finished.
                            FileUtil.hideNotification(NewPostActivity.this);
                            btnSend.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (uploadFile.isDone())
                                        btnSend.setProgress(0);
                                }
                            }, 500);
                        }

                        // notify listeners that this screen is done
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.isClose = true;
                        EventBus.getDefault().post(messageEvent);
                    } else
                        throw ex;
                } catch (Exception e) {
                    // File upload failed
                    cancelUpload();
                    // cancelUpload has already told the receiver. Progress -1 shows the button's
                    // error state, and the runnable returns it to idle after 500 ms so the user
                    // can try again.
                    btnSend.setProgress(-1);
                    btnSend.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnSend.setProgress(0);
                        }
                    }, 500);

                    AppSettingUtils.showMessage(e);

                } finally {

                    {
                        // The outer finally runs for every outcome. It clears the inline progress
                        // bar and the notification, and also the current conversation, so the
                        // conversation stored in the chat branch above lasts only until this
                        // callback ends.
                        ProgressBar progress = (ProgressBar) findViewById(R.id.send_post_progress);
                        progress.setProgress(0);
                        FileUtil.hideNotification(_context);
                        ZallenixApplication.setCurrentConversation(null);
                    }
                }
            }

        };
    }

    //return from picking a file, cropping an image or selecting a receiver
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GET_CONTENT && resultCode == Activity.RESULT_OK) {
            _fileUri = data.getData();

            previewSelectedFile();

        } else if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            try {
                // The editor returns its output as a File under "extra_output"; it is turned into
                // a content Uri so the queued entry has a Uri, like picked files do.
                _attachFile = (File) data.getSerializableExtra("extra_output");

                _fileUri = FileUtil.getImageContentUri(_context, _attachFile);
                addItemToContainer();

            } catch (Exception ex) {
                AppSettingUtils.showMessage(ex);
            }
        } else if (requestCode == SELECT_RECEIVER && resultCode == Activity.RESULT_OK) {
            // The search result picks between the current chat person and the current association.
            // Both are read from ZallenixApplication, where the search screen is expected to have
            // stored them.
            IsChat = data.getBooleanExtra("isChat", false);
            String sendTo;

            // Picking an association switches to the association route and id; picking a chat
            // switches to the chat route and personId. The send handler checks IsChat first, so
            // the chat branch wins even if IsAssociation is still set.
            if (IsChat == false) {
                AssociationDataJSON ass = ZallenixApplication.getCurrentAssociation();
                rout = "association/post";
                IsAssociation = true;
                assId = ass.getId();
                sendTo = String.format(getString(R.string.send_to), ass.getTitle());
                Object obj = ass.getPhotoUrl();
                Glide.with(_context).load(obj == null ? R.drawable.associations_icon : obj).centerCrop().override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgAvatar);

                txtReceiver.setText(sendTo);

            } else {
                PersonJSON chat = ZallenixApplication.getCurrentChat();
                rout = "chat/s";
                IsChat = true;
                personId = chat.getId();
                sendTo = String.format(getString(R.string.send_to), chat.getFullName());
                Object obj = chat.getPhoto();
                Glide.with(_context).load(obj == null ? R.drawable.no_profile : obj).centerCrop().override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgAvatar);

                txtReceiver.setText(sendTo);
            }


        }

    }

    //crop images, attach other files directly
    private void previewSelectedFile() {
        // Does nothing when the path cannot be resolved or points inside the app's own data
        // directory; other errors are shown through showMessage. Example: "photo.JPG" is
        // lowercased, matches "jpg" and goes to the editor, while "photo.jpeg" matches neither
        // suffix and is attached directly.
        try {
            String filepath = FileUtil.getPath(this, _fileUri);
            if (filepath != null && !isInAppDataDir(new File(filepath))) {
                if (filepath.toLowerCase().endsWith("jpg") || filepath.toLowerCase().endsWith("png")) {

                    Intent newIntent = new Intent(NewPostActivity.this, EditImageActivity.class);
                    newIntent.putExtra("file_path", _fileUri.toString());
                    // The editor is told where to write its output, using a generated file name;
                    // the edited image comes back as REQUEST_IMAGE_CROP.
                    newIntent.putExtra("extra_output", ImageUtils.getFilename());
                    startActivityForResult(newIntent, REQUEST_IMAGE_CROP);

                } else {
                    _attachFile = new File(filepath);
                    addItemToContainer();

                }
            }
        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * Appends the current _attachFile and _fileUri as a FileJSON entry, so both must be set before
     * the call; the file length is cast to int. It then rebinds the list and resizes it.
     */
    private void addItemToContainer() {
        FileJSON fileM = new FileJSON().setOriginalName(_attachFile.getName()).setName(_attachFile.getName()).
                setType(FileUtil.getMimeType(_attachFile.getPath())).setUri(_fileUri).setSize((int) _attachFile.length());
        selectedFiles.add(fileM);

        // A new adapter is built on each call over the same list, and the field keeps the latest
        // one, which the completion callback notifies.
        galleryAdapter = new GalleryAdapter(this, R.layout.gallery_list_item, selectedFiles);
        final ListView lstFiles = (ListView) findViewById(R.id.new_post_lstFile);
        lstFiles.setAdapter(galleryAdapter);
        updateListViewHeight(lstFiles, galleryAdapter.getCount());


        // A long press removes the entry at that position from the adapter's data and clears the
        // current file fields, so a later send reads only the queue.
        lstFiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                galleryAdapter.data.remove(position);

                _fileUri = null;
                _attachFile = null;
                galleryAdapter.notifyDataSetChanged();
                updateListViewHeight(lstFiles, galleryAdapter.getCount());
                return true;
            }
        });
        // A tap opens the entry's file; if its path cannot be resolved, it falls back to whatever
        // _attachFile currently holds.
        lstFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file;
                try {
                    file = new File(FileUtil.getPath(_context, selectedFiles.get(position).getUri()));
                } catch (Exception ex) {
                    file = _attachFile;
                }
                FileUtil.RunFile(NewPostActivity.this, file);
            }
        });
    }

    /**
     * Splits the vertical space by weight with zero heights. With files listed, the list gets 0.4
     * and the text 0.5; with none, the list gets 0 and the text takes the full weight of 1.
     */
    private void updateListViewHeight(final ListView lstFiles, int count) {
        LinearLayout.LayoutParams listViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, count>0?0.4f: 0);
        lstFiles.setLayoutParams(listViewParam);

        LinearLayout.LayoutParams txtContentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, count>0?0.5f: 1f);
        txtContent.setLayoutParams(txtContentParam);
    }

    //click attach media file
    private View.OnClickListener attach(final String type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    // The MIME filter is stored before asking for permission, because the picker
                    // is opened later from onRequestPermissionsResult under code 10.
                    _type = type;

                    ActivityCompat.requestPermissions(NewPostActivity.this, sd_permissions, 10);

                } catch (Exception ex) {


                    // Failures are reported through sendError rather than shown to the user.
                    AppSettingUtils.sendError(_context, ex);
                }
            }
        };
    }

    //When share text from other apps
    void handleSendText(Intent intent) {
        // Precedence is EXTRA_TEXT, then EXTRA_TITLE, then EXTRA_SUBJECT. Example: a share with
        // only a subject fills in the subject; a share with none of them leaves the field
        // untouched.
        if (intent != null) {
            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            String title = intent.getStringExtra(Intent.EXTRA_TITLE);
            if (sharedText != null) {
                txtContent.setText(sharedText);

            } else if (title != null) {
                txtContent.setText(title);
            } else if (subject != null) {
                txtContent.setText(subject);
            }
        }
    }

    //When share media from other apps receiver
    void handleSendMedia(Intent intent) {
        // Only a non-null EXTRA_STREAM Uri is processed; it goes through previewSelectedFile, so
        // shared jpg or png images open in the editor first.
        if (intent != null) {
            Uri sharedMedia = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (sharedMedia != null) {
                _fileUri = sharedMedia;
                previewSelectedFile();
            }
        }
    }

    //When share file from other apps receiver
    void handleSendFile(Intent intent) {
        // Unlike shared media, a shared file skips the image editor and is queued directly, unless
        // it resolves inside the app's data directory, in which case _attachFile is cleared and
        // nothing is queued.
        if (intent != null) {
            Uri sharedFile = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            _fileUri = sharedFile;
            try {
                // Another app's content is copied into the cache; if no path can be had, the Uri's
                // own path is used instead.
                _attachFile = new File(FileUtil.getPath(_context, sharedFile));
            } catch (Exception ex) {
                _attachFile = new File(sharedFile.getPath());
            }

            if (isInAppDataDir(_attachFile)) {
                _attachFile = null;
                return;
            }

            addItemToContainer();
        }
    }

    /**
     * Compares canonical paths, so "." segments, ".." segments and symbolic links are resolved
     * first. Example: with a data dir of /data/data/x, /data/data/x/files/a gives true, while
     * /data/data/xy/a gives false thanks to the separator. An IOException counts as inside, so the
     * file is rejected.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void updateSate(String txt, long per, long length) {
        if (receiver != null) {
            Bundle bnd = new Bundle();
            bnd.putString("text", txt);
            bnd.putLong("per", per);
            bnd.putLong("size", length);
            bnd.putString("type", "*/*");
            receiver.send(0, bnd);
        }
    }

    /**
     * Marks the upload as cancelled and not done.
     */
    private void cancelUpload() {
        if (receiver != null) {
            Bundle bnd = new Bundle();
            bnd.putBoolean("cancel", true);
            bnd.putBoolean("done", false);
            receiver.send(0, bnd);
        }
    }

    /**
     * Sent once per request, right after it is queued.
     */
    private void startedUpload() {
        if (receiver != null) {
            Bundle bnd = new Bundle();
            bnd.putBoolean("started", true);
            receiver.send(0, bnd);
        }
    }


    /**
     * The first argument is stored under "text" next to the returned file, with done set and
     * cancel cleared.
     */
    private void doneUpload(String receiverName, FileJSON file) {
        if (receiver != null) {
            Bundle bnd = new Bundle();
            bnd.putBoolean("cancel", false);
            bnd.putBoolean("done", true);
            bnd.putString("text", receiverName);
            bnd.putSerializable("file", file);

            receiver.send(0, bnd);
        }
    }


    /**
     * Code 10 opens the media picker for _type, 40 handles shared media, 50 handles a shared file,
     * and 30 toggles recording; other codes and denied requests do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 10) {
            boolean hasReq = getPermissions(grantResults);
            if (hasReq == true) {
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType(_type);
                startActivityForResult(chooseFile, REQUEST_GET_CONTENT);
            }
        } else if (requestCode == 40) {
            boolean hasReq = getPermissions(grantResults);
            if (hasReq == true) {
                handleSendMedia(directShareIntent);
            }
        } else if (requestCode == 50) {
            boolean hasReq = getPermissions(grantResults);
            if (hasReq == true) {
                handleSendFile(directShareIntent);
            }
        } else if (requestCode == 30) {
            boolean hasReq = getPermissions(grantResults);
            if (hasReq == true) {
                recordVoice();
            }
        }
    }



    /**
     * Toggles the recording. Starting keeps the screen on, turns the mic red and shows elapsed
     * time in the title. Stopping restores the title, queues the recorded file and puts in default
     * text when the field is empty.
     */
    public void recordVoice() {
        isRecoring = !isRecoring;
        if (isRecoring) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                AudioRecorder.startRecording();
                isRecoring = true;
                txtMic.setTextColor(Color.RED);


                // The runnable shows the timer's tick in the title and reposts itself every 1000
                // ms until removeCallbacks stops it.
                final Timer tmr = new Timer();

                tmr_runnable = new Runnable() {
                    public void run() {
                        String time = tmr.tick();
                        getSupportActionBar().setTitle(time);
                        tmr_handler.postDelayed(this, 1000);
                    }
                };
                tmr_handler.post(tmr_runnable);

            } catch (Exception ex) {

                AppSettingUtils.sendError(NewPostActivity.this, ex);
            }
        } else {
            try {
                getSupportActionBar().setTitle(oldTitle);
                tmr_handler.removeCallbacks(tmr_runnable);
                // stopRecording returns the recorded file, which is queued through
                // addItemToContainer like a picked file.
                _attachFile = AudioRecorder.stopRecording();

                addItemToContainer();
                txtMic.setTextColor(Color.parseColor("#555555"));
                // The default text lets a voice-only message pass the empty-text check on send.
                if (txtContent.length() == 0)
                    txtContent.setText(ir.zallenix.app.R.string.voice_message);

                isRecoring = false;
            } catch (Exception ex) {
                AppSettingUtils.sendError(_context, ex);
            } finally {
                // The keep-screen-on flag is cleared even if stopping fails.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and the recorder when the screen closes mid-recording; the recorded file
        // is not queued.
        if (isRecoring) {
            tmr_handler.removeCallbacks(tmr_runnable);
            try {
                AudioRecorder.stopRecording();
            } catch (Exception ex) {
                AppSettingUtils.sendError(_context, ex);
            }
            isRecoring = false;
        }
        super.onDestroy();
    }

    /**
     * Reads the DATA column from the first row of the content query; the cursor is closed in the
     * finally block on both success and failure.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String res;
        if (cursor == null) {

            res = contentUri.getPath();
        } else {
            // If the DATA column is absent, getColumnIndex gives -1 and getString throws. A null
            // cursor falls back to the Uri path.
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                res = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Operation codes 1000 to 1005 are passed as an int extra. getValue returns a boxed Integer,
     * which is unboxed when onCreate compares it with the int extra. IsPostDashboard and
     * IsPostToChannel set no flag in onCreate.
     */
    public enum OperationType {
        IsPostDashboard("IsPostDashboard", 1000),
        IsPostToAssociation("IsPostToAssociation", 1001),
        IsPostToChat("IsPostToChat", 1002),
        IsPostToChannel("IsPostToChannel", 1003),
        IsEditPost("IsEditPost", 1004),
        IsForComment("IsForComment", 1005)

        ;

        private String stringValue;
        private int intValue;

        OperationType(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        public Integer getValue() {
            return intValue;
        }

    }
}
