/*
 * Shows a channel's posts in a chat-style list and lets the user join the channel, post text or
 * files and remove posts, as far as the channel's access allows. onCreate gets the channel from
 * ZallenixApplication's current channel or, if there is none, fetches it by the "channelUrl"
 * extra; fillData then draws the header and loads page one. Later pages come through onLoadMore,
 * which advances CURRENT_PAGE. Sent text and uploads first appear as placeholder messages with
 * negative ids, which are changed in place when the server or the upload screen answers. Other
 * screens get the channel through ZallenixApplication.setCurrentChannel.
 */
package ir.zallenix.app.ui.components.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import io.realm.Realm;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatFileHolder;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatImageHolder;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatTextHolder;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatVcfHolder;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatVideoHolder;
import ir.zallenix.app.adapter.ConversationHolders.OutgoingChatFileHolder;
import ir.zallenix.app.adapter.ConversationHolders.OutgoingChatVcfHolder;
import ir.zallenix.app.adapter.DrawerAdapter;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.ChatMessage;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.db.Recents;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.ui.NewPostActivity;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own content checker, input listener, click listener and load-more listener, so the
 * adapter and input box call back into this activity.
 */
public class ChannelPostsActivity extends BaseActivity
        implements
        MessageHolders.ContentChecker<ChatMessage>,
        MessageInput.InputListener,
        MessagesListAdapter.OnMessageClickListener<ChatMessage>,
        MessagesListAdapter.OnLoadMoreListener,
        MessageInput.AttachmentsListener {

    /**
     * Request code for the detail screen; onActivityResult closes this screen when that request
     * returns RESULT_OK.
     */
    public static final int DELETE_CHANNEL_CODE = 200;

    /**
     * Counter for placeholder ids. It is decremented before each use, so the first placeholder
     * gets -11, the next -12, and so on.
     */
    int baseMsgId = -10;

    /**
     * Content-type keys given to registerContentType and tested again in hasContentFor; the two
     * must use the same values.
     */
    private static final byte CONTENT_TYPE_VIDEO = 1;
    private static final byte CONTENT_TYPE_CONTACT = 2;
    private static final byte CONTENT_TYPE_FILE = 3;

    /**
     * This field belongs to this instance and is not shared with other channel screens. It is
     * reassigned in onCreate and read by every callback below.
     */
    private ChannelDataJSON _channel;
    /**
     * Channel address taken from the intent; it is used only when no current channel is set.
     */
    private String _chnUrl;
    /**
     * Realm opened in onCreate for the visit bookkeeping and closed in onDestroy.
     */
    private Realm _realm;

    private View channel_empty;
    private MessagesList list;
    private MessagesListAdapter<ChatMessage> messagesAdapter;

    /**
     * The text placeholder most recently added by addTempMessage, which sendMessage reads.
     */
    private ChatMessage newMessage;
    /**
     * The upload placeholder. The "started" branch of the receiver in attachFile creates it, and
     * the later branches update or delete it.
     */
    private ChatMessage uploadingMessage;
    private MessageInput inputBox;

    private RoundedImageView channel_image;
    private TextView channel_title, channel_members, channel_join;
    private View channel_setting;

    /**
     * CURRENT_PAGE is the last page requested. TOTAL_PAGES starts unbounded and is reset from the
     * count in each page response.
     */
    private int CURRENT_PAGE = 1, TOTAL_PAGES = Integer.MAX_VALUE;
    private int PAGE_MESSAGES_COUNT = 30;
    /**
     * Failures in a row for the page request; it is reset to zero after any successful page.
     */
    private int failedLoads = 0;

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // The adapter's page number is compared with TOTAL_PAGES, but the page requested is
        // CURRENT_PAGE plus one.
        if (page < TOTAL_PAGES) {
            getChannelPosts(++CURRENT_PAGE);
        }
    }

    @Override
    public void onMessageClick(ChatMessage message) {
        showMenu(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZallenixApplication.setCurrentActivity(this);
        setContentView(R.layout.activity_channel_posts);

        list = (MessagesList) findViewById(R.id.channel_lstPosts);

        channel_image = (RoundedImageView) findViewById(R.id.channel_image);
        channel_title = (TextView) findViewById(R.id.channel_title);
        channel_members = (TextView) findViewById(R.id.channel_members);

        channel_setting = findViewById(R.id.channel_show_popup);
        channel_join = (TextView) findViewById(R.id.channel_join_button);
        channel_empty = findViewById(R.id.channel_empty);

        // Glide loads image URLs for the list's image messages.
        ImageLoader imageHolder = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                Glide.with(ChannelPostsActivity.this).load(url).into(imageView);
            }
        };

        channel_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChannelPostsActivity.this, ChannelDetailActivity.class);
                // The detail screen reads the channel from the application-wide current channel,
                // so it is set just before the launch.
                ZallenixApplication.setCurrentChannel(_channel);
                startActivityForResult(intent, DELETE_CHANNEL_CODE);
            }
        });

        channel_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // Join request. The channel address goes in a JSON string as the "js" query
                // parameter.
                String url = AppContext.getApiUrl("chn/jin/a");
                JsonObject query = new JsonObject();
                query.addProperty("url", _channel.getUrlAddress());
                Ion.with(ChannelPostsActivity.this)
                        .load(url)
                        .setTimeout(3000)
                        .addQuery("js", query.toString())
                        .as(new TypeToken<CommonResponse<ChannelDataJSON>>() {
                        })
                        .setCallback(new FutureCallback<CommonResponse<ChannelDataJSON>>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse<ChannelDataJSON> result) {
                                try {
                                    // A network or parse error is rethrown so that the catch
                                    // reports it and the finally still closes the progress dialog.
                                    if (e != null)
                                        throw e;

                                    Toast.makeText(ChannelPostsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                                    if (result.getState() == 1) {
                                        // The displayed count is the stored subscriber count plus one.
                                        // _channel is then replaced by the channel from the response.
                                        channel_members.setText(getString(R.string.members) + String.format(Locale.US, ": %,d", _channel.getSubscribers() + 1));
                                        _channel = result.getDataJSON();
                                        channel_join.setVisibility(View.GONE);
                                        Realm realm = Realm.getDefaultInstance();
                                        realm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.insertOrUpdate(_channel);
                                            }
                                        });
                                        realm.close();
                                    }

                                    // Visibility comes from the channel now in _channel, which is
                                    // the server's copy after a successful join.
                                    channel_join.setVisibility(_channel.getAC(true) != 0 ? View.GONE : View.VISIBLE);

                                } catch (Exception ex) {
                                    AppSettingUtils.sendError(ChannelPostsActivity.this, ex);
                                } finally {
                                    dismissProgressDialog();
                                }
                            }
                        });
            }
        });

        // Each custom type pairs an incoming and an outgoing holder. Video uses the incoming
        // holder and layout on both sides, and images and plain text use the stock configs.
        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextConfig(IncomingChatTextHolder.class, R.layout.channel_left)
                .setIncomingImageConfig(IncomingChatImageHolder.class, R.layout.channel_image_left)
                .registerContentType(
                        CONTENT_TYPE_FILE,
                        IncomingChatFileHolder.class, R.layout.channel_file_left,
                        OutgoingChatFileHolder.class, R.layout.conversation_file_right,
                        this)

                .registerContentType(
                        CONTENT_TYPE_CONTACT,
                        IncomingChatVcfHolder.class, R.layout.channel_vcf_left,
                        OutgoingChatVcfHolder.class, R.layout.conversation_vcf_right,
                        this)

                .registerContentType(
                        CONTENT_TYPE_VIDEO,
                        IncomingChatVideoHolder.class, R.layout.channel_video_left,
                        IncomingChatVideoHolder.class, R.layout.channel_video_left,
                        this);


        // The adapter, load-more and click listeners are set before the channel loads, so the
        // first page can arrive into a ready adapter.
        messagesAdapter = new MessagesListAdapter<>("-11", holdersConfig, imageHolder);
        messagesAdapter.setLoadMoreListener(this);
        messagesAdapter.setOnMessageClickListener(this);

        list.setAdapter(messagesAdapter);

        inputBox = (MessageInput) findViewById(R.id.input);
        inputBox.setInputListener(this);
        inputBox.setAttachmentsListener(this);

        try {
            // copyFromRealm returns a detached copy that can be changed freely. If it throws, the
            // shared object itself is used.
            _channel = ZallenixApplication.copyFromRealm(ZallenixApplication.getCurrentChannel());
        } catch (Exception e) {
            _channel = ZallenixApplication.getCurrentChannel();
        }

        _chnUrl = getIntent().getStringExtra("channelUrl");
        // With neither a current channel nor an address the screen closes at once. With only an
        // address the channel is fetched first, and fillData runs in the callback.
        if (_channel == null) {
            if (_chnUrl == null)
                finish();
            else {
                showProgressDialog();
                String url = AppContext.getApiUrl("chn/inf/g");
                JsonObject query = new JsonObject();
                query.addProperty("url", _chnUrl);
                Ion.with(this)
                        .load(url)
                        .setTimeout(3000)
                        .addQuery("js", query.toString())
                        .as(new TypeToken<CommonResponse<ChannelDataJSON>>() {
                        })
                        .setCallback(new FutureCallback<CommonResponse<ChannelDataJSON>>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse<ChannelDataJSON> result) {
                                try {
                                    if (e != null)
                                        throw e;

                                    // A state of 0 means the channel could not be loaded. The
                                    // server's message is shown and the screen closes.
                                    if (result.getState() == 0) {
                                        Toast.makeText(ChannelPostsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        finish();
                                        return;
                                    }

                                    _channel = result.getDataJSON();

                                    fillData();

                                } catch (Exception ex) {
                                    AppSettingUtils.sendError(ChannelPostsActivity.this, ex);
                                } finally {
                                    dismissProgressDialog();
                                }
                            }
                        });
            }
        } else {
            try {
                // The Realm is kept in _realm so that onDestroy can close it after the async
                // transaction.
                Realm realm = Realm.getDefaultInstance();
                _realm = realm;
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The transaction runs on Realm's background thread. It stores the channel
                        // with its new-post count cleared and records the visit in Recents.
                        _channel.setNewPostCount(0);
                        realm.insertOrUpdate(_channel);

                        Recents recent = new Recents();
                        recent.setObjectId(_channel.getUrlAddress().hashCode())
                                .setType(AdvanceSearchActivity.SearchType.Channel.getValue())
                                .setId();

                        // setId has already built the id from the object id and type, so this
                        // finds an earlier entry for the same channel. Its weight is carried over
                        // plus one, so a weight of 3 becomes 4.
                        Recents exist = realm.where(Recents.class).equalTo("id", recent.getId()).findFirst();

                        if (exist != null) {
                            recent.setWeight(exist.getWeight() + 1);
                        }

                        recent.setObjectChannel(_channel);
                        realm.insertOrUpdate(recent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs at once, without waiting for the async transaction.
            fillData();
        }
    }

    /**
     * Fills the header from _channel. It loads page CURRENT_PAGE only if checkAccess allows
     * GetPosts, and shows the input box only if it allows SendPost.
     */
    public void fillData() {

        Glide.with(this)
                .load(_channel.getPhoto() != null ? _channel.getPhotoUrl() : R.drawable.associations_icon)
                .override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop().into(channel_image);
        channel_title.setText(_channel.getTitle());
        channel_members.setText(getString(R.string.members) + String.format(Locale.US, ": %,d", _channel.getSubscribers()));

        channel_join.setVisibility(_channel.getAC(true) == 0 ? View.VISIBLE : View.GONE);

        // Without GetPosts no request is made, so the list and the empty indicator stay as the
        // layout defines them.
        boolean getPost = AddChannelDialog.checkAccess(_channel.getAC(true), AddChannelDialog.ChannelAccess.GetPosts);
        if (getPost)
            getChannelPosts(CURRENT_PAGE);

        boolean sendPost = AddChannelDialog.checkAccess(_channel.getAC(true), AddChannelDialog.ChannelAccess.SendPost);
        inputBox.setVisibility(sendPost ? View.VISIBLE : View.GONE);

        channel_join.setVisibility(_channel.getAC(false) == 0 ? View.VISIBLE : View.GONE);
    }

    public void getChannelPosts(final int page) {
        showProgressDialog();
        String url = AppContext.getApiUrl("chn/pst/g");
        // The request is tied to the application context rather than this activity.
        Context context = ZallenixApplication.getContext();
        // Gson serializes ChannelJS by field name. text is null here and Gson skips nulls by
        // default, so only url and pageJSON are sent.
        ChannelJS js = new ChannelJS()
                .setUrl(_channel.getUrlAddress())
                .setPageJSON(new PageJSON()
                        .setPage(String.valueOf(page))
                        .setCount(PAGE_MESSAGES_COUNT));
        Ion.with(context)
                .load(url)
                .addQuery("js", new Gson().toJson(js))
                .setTimeout(5000)
                .as(new TypeToken<CommonResponse<List<ConversationDataJSON>>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<List<ConversationDataJSON>>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<List<ConversationDataJSON>> result) {
                        try {
                            if (e != null)
                                throw e;

                            // A state of 0 with a message ends quietly, with no retry. The finally
                            // still closes the dialog.
                            if (result.getState() == 0 && result.getMessage() != null)
                                return;

                            // The empty indicator shows only when page one comes back with no
                            // posts. Any other result hides it.
                            if (page == 1 && result.getDataJSON().size() == 0) {
                                channel_empty.setVisibility(View.VISIBLE);
                            } else
                                channel_empty.setVisibility(View.GONE);

                            // Page count is derived from the total post count, 30 per page. For
                            // example, a count of 65 gives 3 pages, a count of 60 gives 2, and a
                            // count of 0 gives 0.
                            TOTAL_PAGES = (result.getCount() + PAGE_MESSAGES_COUNT - 1) / PAGE_MESSAGES_COUNT;

                            List<ConversationDataJSON> dataJSON = result.getDataJSON();
                            List<ChatMessage> msgList = new ArrayList<>();

                            // Each post gets the channel's person as creator and state "1" before
                            // being wrapped for the adapter.
                            for (ConversationDataJSON data : dataJSON) {
                                try {
                                    data.setCreator(ZallenixApplication.copyFromRealm(_channel.getPerson()));
                                } catch (Exception ex) {
                                    data.setCreator(_channel.getPerson());
                                }
                                data.setStateForReceiver("1");
                                ChatMessage msg = new ChatMessage(data);
                                msgList.add(msg);
                            }
                            // Nothing is added for an empty page. Each non-empty page is appended
                            // with addToEnd.
                            if (msgList.size() > 0)
                                messagesAdapter.addToEnd(msgList, false);
                            failedLoads = 0;
                        } catch (Exception ex) {
                            // Any failure in the request, the parsing or the loop requests
                            // CURRENT_PAGE again, at most twice in a row; then the error is shown.
                            // Each attempt opens the progress dialog, and the finally closes it.
                            if (++failedLoads <= 2)
                                getChannelPosts(CURRENT_PAGE);
                            else
                                AppSettingUtils.showMessage(ex);
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    @Override
    public boolean hasContentFor(ChatMessage message, byte type) {
        // Returns true only for the type that matches the file's MIME type. Messages with no file,
        // and image files, fall through to the text and image configs.
        FileJSON file = message._data.getFile();
        switch (type) {
            case CONTENT_TYPE_VIDEO:
                return file != null && file.getType().startsWith("video");
            case CONTENT_TYPE_CONTACT:
                return file != null && file.getType().endsWith("vcard");
            case CONTENT_TYPE_FILE:
                // The generic file holder takes any type that is not image, video or vcard. For
                // example, "application/pdf" matches here.
                return file != null && (!file.getType().startsWith("image") && !file.getType().startsWith("video") && !file.getType().endsWith("vcard"));
        }
        return false;
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        addTempMessage(input, null);
        sendMessage();
        return true;
    }

    @Nullable
    private ConversationDataJSON addTempMessage(CharSequence input, ConversationDataJSON data) {

        ConversationDataJSON message = new ConversationDataJSON();
        message.setText(data != null ? data.getText() : input.toString());
        message.setStateForReceiver(data != null ? data.getStateForReceiver() : "-1");
        message.setId(data != null ? data.getId() : --baseMsgId);
        message.setCreator(_channel.getPerson());
        message.setCreatedAt(data != null ? data.getCreatedAt() : TimeUtils.getNow());

        newMessage = new ChatMessage(message);

        channel_empty.setVisibility(View.GONE);
        // New messages go to the start of the list, while loaded pages go to the end.
        messagesAdapter.addToStart(newMessage, true);

        return message;
    }

    private void sendMessage() {
        // Posts the text as a "js" form field, with no timeout set on the request.
        String url = AppContext.getApiUrl("chn/pst/c");

        String json = new Gson().toJson(new ChannelJS()
                .setUrl(_channel.getUrlAddress())
                .setText(newMessage.getText()));
        // Captured so that the callback updates this message even if newMessage is replaced
        // meanwhile.
        final ChatMessage sentMessage = newMessage;
        Ion.with(this)
                .load("POST", url)
                .setBodyParameter("js", json)
                .as(new TypeToken<CommonResponse<ConversationDataJSON>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<ConversationDataJSON>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<ConversationDataJSON> result) {
                        try {
                            if (e != null)
                                throw e;

                            // A state of 0 with a message is turned into an exception, so it takes
                            // the failure path and is marked "-2".
                            if (result.getState() == 0 && result.getMessage() != null)
                                throw new Exception();

                            // The placeholder's data is replaced by the server's copy. Its creator
                            // is reset to the channel's person and its state set to "1".
                            sentMessage._data = result.getDataJSON();
                            try {
                                sentMessage._data.setCreator(ZallenixApplication.copyFromRealm(_channel.getPerson()));
                            } catch (Exception ex) {
                                sentMessage._data.setCreator(_channel.getPerson());
                            }

                            sentMessage._data.setStateForReceiver("1");
                            messagesAdapter.update(sentMessage);

                        } catch (Exception ex) {
                            // sentMessage is the placeholder captured when this request was sent,
                            // so a later submit does not change which message is updated.
                            sentMessage._data.setStateForReceiver("-2");
                            messagesAdapter.update(sentMessage);
                        }
                    }
                });
    }

    @Override
    public void onAddAttachments() {
        attachFile();
    }

    private void attachFile() {
        // The Handler is created on the calling thread, the UI thread here, so NewPostActivity's
        // progress reports run on it. The receiver is passed to that screen as the "receiver"
        // extra.
        final ResultReceiver receiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                try {

                    // "started" must come first, because the other branches use uploadingMessage.
                    // Before it, those branches throw and the catch only prints the error.
                    if (resultData.getBoolean("started")) {
                        ConversationDataJSON data = new ConversationDataJSON();
                        data.setId(--baseMsgId);
                        data.setCreator(_channel.getPerson());
                        data.setStateForReceiver("-1");
                        data.setCreatedAt(TimeUtils.getNow());
                        data.setText(getString(R.string.uploading));
                        data.setFile(new FileJSON().setOriginalName(" ").setSize(0).setType("*/*"));
                        uploadingMessage = new ChatMessage(data);
                        messagesAdapter.addToStart(uploadingMessage, true);
                        channel_empty.setVisibility(View.GONE);

                    } else if (resultData.getBoolean("cancel") && uploadingMessage != null) {
                        messagesAdapter.delete(uploadingMessage);

                    } else if (resultData.getBoolean("done")) {
                        uploadingMessage._data.setStateForReceiver("0");
                        uploadingMessage._data.setText(resultData.getString("text"));
                        FileJSON file = (FileJSON) resultData.getSerializable("file");
                        uploadingMessage._data.setFile(file);
                        messagesAdapter.update(uploadingMessage);

                    } else {
                        // Progress is shown in the file-name slot. For example, a "per" of 40
                        // shows "40 %", and "size" is cast to int.
                        uploadingMessage._data.setText(resultData.getString("text"));
                        uploadingMessage._data.getFile()
                                .setOriginalName(resultData.getLong("per") + " %");
                        uploadingMessage._data.getFile()
                                .setSize((int) resultData.getLong("size"));
                        messagesAdapter.update(uploadingMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        Intent intent = new Intent(this, NewPostActivity.class);
        intent.putExtra(AppContext.Extra_New_Post, NewPostActivity.OperationType.IsPostToChannel.getValue());
        intent.putExtra("channelUrl", _channel.getUrlAddress());

        intent.putExtra("receiver", receiver);
        // NewPostActivity gets the channel both as the "channelUrl" extra and as the application's
        // current channel.
        ZallenixApplication.setCurrentChannel(_channel);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Clears the application-wide channel and activity so that other screens do not find this
        // one's.
        ZallenixApplication.setCurrentChannel(null);
        ZallenixApplication.setCurrentActivity(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (_realm != null)
            _realm.close();
        super.onDestroy();
    }

    private void showMenu(final ChatMessage message) {

        try {
            List<MenuModel> menus = new ArrayList<>();

            // Copy is always offered with action 0. Remove, action 1, is added only when
            // checkAccess allows RemovePost.
            menus.add(new MenuModel()
                    .setActionId(0)
                    .setText(getString(R.string.copy_content))
                    .setIcon(getString(R.string.fa_copy)));

            boolean delete = AddChannelDialog.checkAccess(_channel.getAC(true), AddChannelDialog.ChannelAccess.RemovePost);
            if (delete)
                menus.add(new MenuModel()
                        .setActionId(1)
                        .setText(getString(R.string.remove_post))
                        .setIcon(getString(R.string.fa_remove)));

            DrawerAdapter menuAdapter = new DrawerAdapter(this, R.layout.drawer_item, menus);
            DialogPlus dialogPlus = DialogPlus.newDialog(this)
                    .setAdapter(menuAdapter)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            MenuModel menu = (MenuModel) item;
                            // Any other action id only dismisses the dialog.
                            switch (menu.getActionId()) {
                                case 0:
                                    StringUtil.copyText(ChannelPostsActivity.this, message.getText());
                                    break;
                                case 1:
                                    remove(message);
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }).create();

            dialogPlus.show();
        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * Asks the server to delete the post by channel address and message id. The post leaves the
     * list only when the state is 1, and the server's message is shown either way.
     */
    private void remove(final ChatMessage message) {
        JsonObject obj = new JsonObject();
        obj.addProperty("url", _channel.getUrlAddress());
        obj.addProperty("postId", message.getId());
        String url = AppContext.getApiUrl("chn/pst/d");
        String value = obj.toString();
        Ion.with(this)
                .load(url)
                .setTimeout(3000)
                .addQuery("js", value)
                .as(new TypeToken<CommonResponse>() {
                })
                .setCallback(new FutureCallback<CommonResponse>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse result) {
                        try {
                            if (e != null)
                                throw e;

                            Toast.makeText(ChannelPostsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                            if (result.getState() == 1) {
                                messagesAdapter.delete(message);
                            }
                        } catch (Exception ex) {
                            AppSettingUtils.sendError(ChannelPostsActivity.this, ex);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // An OK result from the detail screen closes this screen too.
                case DELETE_CHANNEL_CODE:
                    finish();
            }
        }
    }

    /**
     * Request body shared by the post-list and send requests. Each setter returns this, so calls
     * can be chained, and Gson names the JSON keys after the fields.
     */
    public static class ChannelJS {
        String url, text;
        PageJSON pageJSON;

        public PageJSON getPageJSON() {
            return pageJSON;
        }

        public ChannelJS setPageJSON(PageJSON pageJSON) {
            this.pageJSON = pageJSON;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public ChannelJS setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getText() {
            return text;
        }

        public ChannelJS setText(String text) {
            this.text = text;
            return this;
        }
    }
}
