/*
 * Shows a one-to-one chat with the person held as the application's current chat. Past messages
 * are fetched page by page over HTTP into a chatkit message list, new text is sent over HTTP, and
 * incoming messages and typing events arrive over a Socket.IO connection. The connectivity
 * receiver drives startup: each time the network comes up, a fresh socket is built. The first
 * time, the history page is loaded and its callback connects and subscribes the socket; later
 * times only reconnect. Sending, receiving and paging share the adapter, chatId, the unread count,
 * the page counters and the negative temporary ids, while file and contact attachments report back
 * through a ResultReceiver or a multipart upload.
 */
package ir.zallenix.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.FilePart;
import com.koushikdutta.ion.Ion;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import io.realm.Realm;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatFileHolder;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatImageHolder;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatTextHolder;
import ir.zallenix.app.adapter.ConversationHolders.IncomingChatVcfHolder;
import ir.zallenix.app.adapter.ConversationHolders.OutgoingChatFileHolder;
import ir.zallenix.app.adapter.ConversationHolders.OutgoingChatImageHolder;
import ir.zallenix.app.adapter.ConversationHolders.OutgoingChatTextHolder;
import ir.zallenix.app.adapter.ConversationHolders.OutgoingChatVcfHolder;
import ir.zallenix.app.adapter.DrawerAdapter;
import ir.zallenix.app.common.FloatingButton;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.NetworkStateReceiver;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.ChatMessage;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.db.Recents;
import ir.zallenix.app.models.zallenix.chat.conversation.Conversation;
import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.js;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.request.ConversationJs;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.models.response.LikesResponse;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class NewConversationActivity extends BaseActivity implements MessageInput.InputListener,
        MessageInput.AttachmentsListener,
        MessageHolders.ContentChecker<ChatMessage>,
        MessagesListAdapter.OnMessageClickListener<ChatMessage>,
        MessagesListAdapter.OnMessageViewClickListener<ChatMessage>,
        MessagesListAdapter.OnLoadMoreListener, NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Custom content type ids registered in initAdapter; hasContentFor decides which messages each
     * one claims, using the attached file's type.
     */
    private static final byte CONTENT_TYPE_FILE = 1;
    private static final byte CONTENT_TYPE_CONTACT = 2;
    /**
     * Request code for the contact picker, matched in onActivityResult; it shares a value with
     * CONTENT_TYPE_CONTACT, but the two are used in unrelated places.
     */
    private static final int RESULT_PICK_CONTACT = 2;
    /**
     * Both are read once, when the activity object is built and before onCreate, so later changes
     * to the application's values are not seen through these fields.
     */
    LoginDataJSON currentUser = ZallenixApplication.getCurrentUser();
    PersonJSON currentChat = ZallenixApplication.getCurrentChat();
    FloatingButton pageDownButton;
    private MessagesListAdapter<ChatMessage> messagesAdapter;
    private NetworkStateReceiver networkStateReceiver;
    private Socket socket;
    /**
     * -1 means no chat id is known yet. It is set from the intent, then from the first message of
     * a loaded page, or from the response to the first sent message; whisper only runs once it is
     * known.
     */
    private int chatId;
    /**
     * Pages are one-based. TOTAL_PAGES starts at the maximum so onLoadMore is allowed before the
     * first response gives the real count.
     */
    private int CURRENT_PAGE = 1;
    private int TOTAL_PAGES = Integer.MAX_VALUE;
    private int PAGE_MESSAGES_COUNT = 30;
    private TextView pageDownText;

    /**
     * A non-null handler marks the typing indicator as shown with a clear already scheduled; it is
     * reset to null when that clear runs or in onPause.
     */
    private Handler handler = null;
    private Runnable run;
    private View pageDown;
    private RoundedImageView actImg;
    private TextView actOnline;
    private TextView actTitle;
    private MessagesList messagesList;
    private MessageInput inputBox;
    /**
     * Counts incoming messages that arrived while the list was scrolled away from the newest one;
     * it feeds the badge on the page-down button.
     */
    private Integer unreadCount = 0;

    /**
     * newMessage is the last placeholder built by addTempMessage, which sendMessage captures.
     * uploadingMessage is the single placeholder updated by attachment progress.
     */
    private ChatMessage newMessage;
    private ChatMessage uploadingMessage;

    /**
     * Pre-decremented before each use, so the first local placeholder gets -11, the next -12, and
     * so on, giving every pending message its own id until server data replaces it.
     */
    int baseMsgId = -10;

    /**
     * Stays true until a history load starts, and is set back to true when a load fails, so the
     * next networkAvailable reloads history instead of only reconnecting the socket.
     */
    private boolean isFirstRun = true;
    private int failedLoads = 0;

    /**
     * Binds the header, list, input and page-down views and records this chat in Recents. Socket
     * and history work only start when the connectivity receiver registered at the end reports a
     * network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_conversation);

        ZallenixApplication.setCurrentActivity(this);
        // Clears any reply target left from elsewhere, so the first message here is not sent as a
        // reply.
        ZallenixApplication.setCurrentConversation(null);

        // Defaults to -1 when the caller passed no chat id, which defers the channel subscription.
        chatId = getIntent().getIntExtra(AppContext.Extra_Chat_Id, -1);


        Toolbar actionbar = (Toolbar) findViewById(R.id.conversation_actionbar);
        actTitle = (TextView) findViewById(R.id.chat_sender_name);
        actOnline = (TextView) findViewById(R.id.chat_send_online);
        actImg = (RoundedImageView) findViewById(R.id.chat_img_sender);

        actImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewConversationActivity.this, UserProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra(AppContext.Extra_Person_Id, currentChat.getId());
                startActivity(intent);
            }
        });
        setSupportActionBar(actionbar);


        Object photo = currentChat.getPhoto();
        actTitle.setText(currentChat.getFullName());
        // An empty photo string falls back to the placeholder drawable; any other value is passed
        // to Glide as the image source, cropped to 250 by 250.
        Glide.with(this)
                .load("".equals(photo) ? R.drawable.no_profile : photo)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(250, 250)
                .centerCrop()
                .into(actImg);
        try {
            // Keeps one Recents row per chat and type. When the row already exists, its weight is
            // read and raised by one before insertOrUpdate replaces it, so each opening adds one.
            ZallenixApplication.writeAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Recents recent = new Recents();
                    recent.setObjectId(currentChat.getId()).setType(AdvanceSearchActivity.SearchType.Chat.getValue()).setId();

                    Recents exist = realm.where(Recents.class).equalTo("id", recent.getId()).findFirst();
                    if (exist != null)
                        recent.setWeight(exist.getWeight() + 1);

                    recent.setObjectPerson(currentChat);
                    realm.insertOrUpdate(recent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        pageDown = findViewById(R.id.chat_pageDown);
        pageDownButton = (FloatingButton) findViewById(R.id.chat_pageDown_button);
        pageDownText = (TextView) findViewById(R.id.chat_pageDown_text);
        messagesList = (MessagesList) findViewById(R.id.lstMessages);

        //Setting Adapter
        initAdapter();

        inputBox = (MessageInput) findViewById(R.id.input);
        inputBox.setInputListener(this);
        inputBox.setAttachmentsListener(this);
        inputBox.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit emits one client-typing event on the same channel name whisper
                // subscribes to. The catch also covers the socket still being null before the
                // first networkAvailable.
                try {
                    JSONObject obj = new JSONObject();
                    JSONObject data = new JSONObject();
                    obj.put("channel",
                            "private-private-chat-room-" + chatId);
                    obj.put("event",
                            "client-typing");
                    obj.put("data", data);

                    socket.emit("client event", obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // With an empty list, findFirstVisibleItemPosition is NO_POSITION (-1), which is under 10,
        // so this scrolls to the newest position and zeroes the count.
        setUnreadCount(0);
        // Position 0 holds the newest message, since new ones go in with addToStart. While there
        // are unread messages, the button stays up until position 0 is visible. Otherwise it hides
        // at the newest or the oldest end and shows only while scrolling with dy above 0. Example:
        // 60 items, first visible 50 and 10 visible gives 60, the oldest end, so it hides.
        messagesList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager chatLayoutManager = (LinearLayoutManager) messagesList.getLayoutManager();
                int firstVisibleItem = chatLayoutManager.findFirstVisibleItemPosition();
                // No visible item counts as zero. Otherwise the span is inclusive, so positions 3
                // to 7 count as 5.
                int visibleItemCount = firstVisibleItem == RecyclerView.NO_POSITION ? 0 :
                        Math.abs(chatLayoutManager.findLastVisibleItemPosition() - firstVisibleItem) + 1;
                int totalItemCount = messagesAdapter.getItemCount();

                if (unreadCount > 0) {
                    showPagedownButton(true);
                    if (firstVisibleItem == 0) {
                        unreadCount = 0;
                        showPagedownButton(false);
                    }
                } else {
                    if (firstVisibleItem == 0) {
                        unreadCount = 0;
                        showPagedownButton(false);
                    } else if ((firstVisibleItem + visibleItemCount) == totalItemCount)
                        showPagedownButton(false);
                    else if (dy > 0) {
                        showPagedownButton(true);
                    } else
                        showPagedownButton(false);
                }
            }
        });

        // Jumps to the newest message and clears the unread badge.
        pageDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnreadCount(0);
                messagesList.scrollToPosition(0);
                showPagedownButton(false);
            }
        });

        findViewById(R.id.converstion_reply_to_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeReply();
            }
        });

        // The receiver's networkAvailable and networkUnavailable callbacks start and restart the
        // socket and history loading. It is unregistered in onDestroy.
        this.networkStateReceiver = new NetworkStateReceiver();
        this.networkStateReceiver.addListener(this);
        this.registerReceiver(this.networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initAdapter() {
        // Lets chatkit load avatar and image URLs through Glide, tied to this activity's
        // lifecycle.
        ImageLoader imageHolder = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                Glide.with(NewConversationActivity.this).load(url).into(imageView);

            }
        };

        // Text and image messages use chatkit's built-in slots. File and contact messages use the
        // two custom content types, with this activity as the ContentChecker that picks between
        // them.
        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextConfig(
                        IncomingChatTextHolder.class,
                        R.layout.conversation_left)
                .setOutcomingTextConfig(
                        OutgoingChatTextHolder.class,
                        R.layout.conversation_right)
                .setIncomingImageConfig(
                        IncomingChatImageHolder.class,
                        R.layout.conversation_image_left)
                .setOutcomingImageConfig(
                        OutgoingChatImageHolder.class,
                        R.layout.conversation_image_right)
                .registerContentType(
                        CONTENT_TYPE_FILE,
                        IncomingChatFileHolder.class,
                        R.layout.conversation_file_left,
                        OutgoingChatFileHolder.class,
                        R.layout.conversation_file_right,
                        this)
                .registerContentType(
                        CONTENT_TYPE_CONTACT,
                        IncomingChatVcfHolder.class,
                        R.layout.conversation_vcf_left,
                        OutgoingChatVcfHolder.class,
                        R.layout.conversation_vcf_right,
                        this);

        // chatkit compares each message's user id with this sender id to choose the outgoing or
        // incoming layout.
        messagesAdapter = new MessagesListAdapter<>(currentUser.getId().toString(), holdersConfig, imageHolder);
        messagesAdapter.setLoadMoreListener(this);
        messagesAdapter.setOnMessageViewClickListener(this);
        messagesAdapter.setOnMessageClickListener(this);
        messagesList.setAdapter(messagesAdapter);
    }

    /**
     * Requests one page of history for the current person, encoded as a js query value with a
     * 5-second timeout. The page's messages are appended at the older end, and the socket is
     * connected if it is not yet connected.
     */
    private void loadConversations(int page) {
        // Cleared as soon as a load starts; the callback sets it back to true only on failure.
        isFirstRun = false;
        showProgressDialog();

        String apiRoot = "chat/g";
        String url = AppContext.getApiUrl(apiRoot);

        String json = new Gson()
                .toJson(new ConversationJs()
                        .setPersonId(String.valueOf(currentChat.getId()))
                        .setPageJSON(new PageJSON()
                                .setPage(String.valueOf(page))
                                .setCount(PAGE_MESSAGES_COUNT)));

        Ion.with(this).load(url)
                .addQuery("js", json)
                .setTimeout(5000)
                .as(new TypeToken<Conversation>() {
                })
                .setCallback(new FutureCallback<Conversation>() {
                    @Override
                    public void onCompleted(Exception ex, Conversation data) {
                        try {
                            // Rethrows the transport error so that the catch blocks below handle
                            // it.
                            if (ex != null) throw ex;

                            // A server-side error with a message returns without touching the
                            // list. isFirstRun stays false in this case, and the finally still
                            // dismisses the progress dialog.
                            if (data.getState() == 0 && data.getMessage() != null) {
                                return;
                            }

                            if (ZallenixApplication.getCurrentChat() == null)
                                ZallenixApplication.setCurrentChat(data.getReceiver());
                            // Ceiling division. Example: 61 messages with 30 per page gives (61 +
                            // 29) / 30 = 3 pages.
                            TOTAL_PAGES = (data.getCount() + PAGE_MESSAGES_COUNT - 1) / PAGE_MESSAGES_COUNT;

                            List<ConversationDataJSON> dataJSON = data.getDataJSON();
                            List<ChatMessage> msgList = new ArrayList<ChatMessage>();
                            for (ConversationDataJSON item : dataJSON) {
                                ChatMessage msgItem = new ChatMessage(item);
                                msgList.add(msgItem);
                            }
                            // addToEnd places the older page after the loaded ones without
                            // scrolling.
                            if (msgList.size() > 0)
                                messagesAdapter.addToEnd(msgList, false);
                            isFirstRun = false;
                            failedLoads = 0;

                            // A fresh socket from networkAvailable is not yet connected, so this
                            // path connects it. The chat id comes from the first loaded message,
                            // or else from the intent extra.
                            if (socket != null && !socket.connected()) {
                                chatId = dataJSON.size() > 0 ? Integer.valueOf(data.getDataJSON().get(0).getChatId()) :
                                        getIntent().getIntExtra(AppContext.Extra_Chat_Id, -1);
                                getNewMessages();
                            }
                        } catch (TimeoutException timeoutEx) {
                            Toast.makeText(NewConversationActivity.this, R.string.check_for_network, Toast.LENGTH_SHORT).show();
                            // Marks history as not yet loaded, so the next networkAvailable tries
                            // again.
                            isFirstRun = true;
                            return;
                        } catch (Exception e) {
                            // Reset so that networkAvailable reloads history if the retries are
                            // used up.
                            isFirstRun = true;
                            // Asks again at once, at most twice in a row; then the error is shown.
                            if (++failedLoads <= 2)
                                loadConversations(CURRENT_PAGE);
                            else
                                AppSettingUtils.showMessage(e);
                            return;
                        } finally {
                            // Runs after each path, including the early returns above.
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Registers listeners on the current socket, connects it, and subscribes to the private
     * channel if the chat id is known. Socket callbacks run off the main thread, so each UI change
     * is posted with runOnUiThread.
     */
    private void getNewMessages() {

        try {
            socket
                    .on("connect", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            updateTitle(currentChat.getFullName());
                        }
                    })
                    .on("connecting", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            updateTitle(R.string.connecting);
                        }
                    })
                    .on("disconnect", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            updateTitle(R.string.waiting_for_connection);
                        }
                    })
                    .on("client-typing", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            showIsTyping();
                        }
                    })
                    .on("App\\Events\\PrivateMessageEvent", new Emitter.Listener() {
                        // The payload is expected in args[1] as a JSON object whose message field
                        // holds one message. Messages created by the current user are skipped,
                        // since sending already placed them in the list.
                        @Override
                        public void call(final Object... args) {


                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        String message = ((JSONObject) args[1]).get("message").toString();
                                        ConversationDataJSON data = new Gson().fromJson(message, ConversationDataJSON.class);

                                        if (data != null) {
                                            if (!data.getCreatorId().equals(currentUser.getId().toString())) {
                                                // setUnreadCount may zero the count and scroll down
                                                // when the list is within 10 of the newest message;
                                                // the badge then shows whatever value it left.
                                                int c = getUnreadCount() + 1;
                                                setUnreadCount(c);
                                                pageDownText.setText(String.valueOf(unreadCount));

                                                // A new player for each incoming message, released
                                                // by releaseOnCompletion when playback ends.
                                                MediaPlayer mp = MediaPlayer.create(NewConversationActivity.this, R.raw.sound_in);
                                                releaseOnCompletion(mp);
                                                mp.start();
                                                ChatMessage temp = new ChatMessage(data);
                                                messagesAdapter.addToStart(temp, false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    });
            socket.connect();
            // Without a chat id, subscribing waits until sendMessage learns it from the first
            // send.
            if (chatId != -1) {
                whisper();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits a subscribe request for this chat's private channel and event name, carrying the login
     * token as a bearer Authorization header. Both chatId and a built socket are required.
     */
    private void whisper() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONObject auth = new JSONObject();
        JSONObject headers = new JSONObject();

        obj.put("channel",
                "private-private-chat-room-" + chatId);
        obj.put("name",
                "PrivateMessageEvent");

        headers.put("Authorization",
                "Bearer " + ZallenixApplication.getToken());
        auth.put("headers", headers);
        obj.put("auth", auth);

        socket.emit("subscribe", obj);
    }

    /**
     * Shows the typing text for 2 seconds. While it is shown, further events only set the text
     * again, without extending the timer. The first event of each window also sets every loaded
     * message's receiver state to "1" and redraws the list.
     */
    private void showIsTyping() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actOnline.setText(R.string.is_typing);
                if (handler == null) {
                    handler = new Handler();
                    run = new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the handler lets the next typing event schedule a new
                            // 2-second window.
                            actOnline.setText("");
                            handler.removeCallbacks(this);
                            handler = null;
                        }
                    };
                    handler.postDelayed(run, 2000);

                    // mark all messages as read
                    for (ChatMessage msg : messagesAdapter.getItems()) {
                        msg._data.setStateForReceiver("1");
                    }
                    messagesAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Both overloads post to the UI thread, since socket callbacks call them from other threads.
     * One takes a literal title, the other a string resource id.
     */
    private void updateTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actTitle.setText(title);
            }
        });
    }

    private void updateTitle(final int string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actTitle.setText(string);
            }
        });
    }


    /**
     * Frees each one-shot player after it plays, so new players per message do not pile up.
     */
    private void releaseOnCompletion(MediaPlayer mp) {
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
    }

    /**
     * Loads the next page only while the adapter's page number is below the page count. Example:
     * with 3 pages, calls with page 1 and 2 load pages 2 and 3, and page 3 loads nothing.
     */
    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (page < TOTAL_PAGES) {
            // Pre-increment: CURRENT_PAGE advances before the request, so a retry after failure
            // asks for the same new page.
            loadConversations(++CURRENT_PAGE);
        }
    }

    @Override
    public void onAddAttachments() {
        showMenuAttachmnet();
    }

    /**
     * Shows the message at once as a pending placeholder, then sends it. Returning true lets
     * chatkit clear the input.
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        ConversationDataJSON reply = addTempMessage(input, null);
        sendMessage(reply);

        // Comes after sendMessage on purpose: the request JSON has already read the reply target's
        // id, and only then is the target cleared.
        removeReply();
        unreadCount = 0;
        showPagedownButton(false);

        return true;
    }

    /**
     * Builds a placeholder created by the current user and adds it at the newest end with a
     * scroll, storing it in newMessage. With data null, it takes the input text, state "-1", a new
     * negative id and the current time; otherwise, it copies these from the server data. It
     * returns the reply target, not the new message.
     */
    @Nullable
    private ConversationDataJSON addTempMessage(CharSequence input, ConversationDataJSON data) {
        ConversationDataJSON reply = ZallenixApplication.getCurrentConversation();

        ConversationDataJSON message = new ConversationDataJSON();
        if (reply != null)
            message.setParent(reply);

        message.setText(data != null ? data.getText() : input.toString());
        message.setStateForReceiver(data != null ? data.getStateForReceiver() : "-1");
        message.setId(data != null ? data.getId() : --baseMsgId);
        message.setFile(data != null ? data.getFile() : null);
        message.setCreatedAt(data != null ? data.getCreatedAt() : TimeUtils.getNow());

        PersonJSON person = new PersonJSON();
        person.setId(currentUser.getId());
        message.setCreator(person);

        newMessage = new ChatMessage(message);

        messagesAdapter.addToStart(newMessage, true);
        return reply;
    }

    /**
     * Posts the text with the person id and the current reply target's id. On success, the
     * placeholder's data is swapped for the server's and the outgoing sound plays; on failure, the
     * placeholder is marked "-2".
     */
    private void sendMessage(final ConversationDataJSON reply) {
        String apiRoot = "chat/s";
        // Captured in a final local so that a later send, which replaces newMessage, cannot change
        // which message this callback updates.
        final ChatMessage sentMessage = newMessage;
        String url = AppContext.getApiUrl(apiRoot);

        String json = new Gson()
                .toJson(new ConversationJs()
                        .setPersonId(currentChat.getId().toString())
                        .setParentId(ZallenixApplication.getCurrentConversationId())
                        .setText(newMessage.getText()));

        Ion.with(this)
                .load("POST", url)
                .setBodyParameter("js", json)
                .as(new TypeToken<CommonResponse<ConversationDataJSON>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<ConversationDataJSON>>() {
                    @Override
                    public void onCompleted(Exception ex, CommonResponse<ConversationDataJSON> data) {
                        try {
                            if (ex != null) throw ex;

                            // A server-side error message is treated like a transport error, so
                            // the placeholder is marked failed.
                            if (data.getState() == 0 && data.getMessage() != null) {
                                throw new Exception();
                            }

                            sentMessage._data = data.getDataJSON();
                            // The server data's parent is overwritten with the reply object
                            // captured at send time.
                            sentMessage._data.setParent(reply);
                            messagesAdapter.update(sentMessage);

                            MediaPlayer mp = MediaPlayer.create(NewConversationActivity.this, R.raw.sound_out);
                            releaseOnCompletion(mp);
                            mp.start();

                            ZallenixApplication.setCurrentAssociation(null);
                            // The first message of a new chat gives the chat id, and the socket
                            // subscribes to it now.
                            if (chatId == -1) {
                                chatId = Integer.valueOf(data.getDataJSON().getChatId());
                                whisper();
                            }

                        } catch (Exception e) {
                            // "-2" is the failed state shown on the placeholder; it stays in the
                            // list.
                            sentMessage._data.setStateForReceiver("-2");
                            messagesAdapter.update(sentMessage);
                        }
                    }
                });
    }

    /**
     * Cancels the pending clear of the typing text and clears it now, so the next typing event
     * starts a new window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(run);
            actOnline.setText("");
            handler = null;
        }
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    /**
     * Within 10 items of the newest message, it scrolls down and the count becomes 0; further up,
     * the given count is kept. Example: first visible 4 resets to 0, first visible 25 keeps 3. The
     * page-down container is then shown either way.
     */
    public void setUnreadCount(Integer unreadCount) {
        LinearLayoutManager chatLayoutManager = (LinearLayoutManager) messagesList.getLayoutManager();
        int firstVisibleItem = chatLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem < 10) {
            messagesList.scrollToPosition(0);
            this.unreadCount = 0;
        } else
            this.unreadCount = unreadCount;
        showPagedownButton(true);
    }

    /**
     * Drops the reply target and hides the reply banner above the input.
     */
    private void removeReply() {
        ZallenixApplication.setCurrentConversation(null);
        findViewById(R.id.conversation_reply_to_container).setVisibility(View.GONE);
    }

    /**
     * Copy is always offered. Reply and remove need a non-null message id, and they use action ids
     * 1 and 3.
     */
    private void showMenu(final ChatMessage message) {
        try {
            List<MenuModel> menus = new ArrayList<>();
            menus.add(new MenuModel()
                    .setActionId(0)
                    .setText(getString(R.string.copy_content))
                    .setIcon(getString(R.string.fa_copy)));

            if (message.getId() != null) {
                menus.add(new MenuModel()
                        .setActionId(1)
                        .setText(getString(R.string.reply))
                        .setIcon(getString(R.string.fa_reply)));
                menus.add(new MenuModel()
                        .setActionId(3)
                        .setText(getString(R.string.remove_chat))
                        .setIcon(getString(R.string.fa_remove)));
            }


            DrawerAdapter menuAdapter = new DrawerAdapter(this, R.layout.drawer_item, menus);
            DialogPlus dialogPlus = DialogPlus.newDialog(this)
                    .setAdapter(menuAdapter)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            MenuModel menu = (MenuModel) item;
                            // An unmatched action id does nothing, but the dialog is still
                            // dismissed.
                            switch (menu.getActionId()) {
                                case 0:
                                    copyText(message);
                                    break;
                                case 1:
                                    reply(message);
                                    break;
                                case 3:
                                    remove(message);
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialogPlus.show();
        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * Two actions: 0 opens the file flow in attachFile, and 1 opens the contact picker.
     */
    private void showMenuAttachmnet() {
        try {
            List<MenuModel> menus = new ArrayList<>();
            menus.add(new MenuModel()
                    .setActionId(0)
                    .setIcon(getString(R.string.fa_file))
                    .setText(getString(R.string.choose_file)));

            menus.add(new MenuModel()
                    .setActionId(1)
                    .setIcon(getString(R.string.fa_user))
                    .setText(getString(R.string.select_contact)));


            DrawerAdapter menuAdapter = new DrawerAdapter(this, R.layout.drawer_item, menus);
            DialogPlus dialogPlus = DialogPlus.newDialog(this)
                    .setAdapter(menuAdapter)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            MenuModel menu = (MenuModel) item;
                            switch (menu.getActionId()) {
                                case 0:
                                    attachFile();
                                    break;
                                case 1:
                                    getVcardString();
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialogPlus.show();
        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * Asks for confirmation, then removes the message from the list before the request is sent. A
     * server error only shows a toast; the message stays removed locally.
     */
    private void remove(final ChatMessage item) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.remove_chat);

        dlg.setMessage(getString(R.string.remove_chat_message));

        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String rout = "chat/r";
                // parseInt accepts the negative ids of local placeholders as well as server ids.
                String json = new Gson().toJson(new js()
                        .setId(Integer.parseInt(item.getId())));
                String url = AppContext.getApiUrl(rout);
                messagesAdapter.delete(item);

                Ion.with(NewConversationActivity.this).load(url)
                        .addQuery("js", json)
                        .as(new TypeToken<LikesResponse>() {
                        })
                        .setCallback(new FutureCallback<LikesResponse>() {
                            @Override
                            public void onCompleted(Exception ex, LikesResponse data) {
                                try {
                                    if (ex != null) throw ex;

                                    if (data.getState() == 0 && data.getMessage() != null)
                                        Toast.makeText(NewConversationActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    AppSettingUtils.showMessage(e);
                                }
                            }
                        });

            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    private void copyText(ChatMessage item) {
        StringUtil.copyText(this, item.getText());
    }

    /**
     * Fills and shows the reply banner and focuses the input. The reply target is stored after the
     * try, so it is set even if the banner setup fails.
     */
    private void reply(ChatMessage item) {
        try {
            LinearLayout container = (LinearLayout) findViewById(R.id.conversation_reply_to_container);
            TextView replyText = (TextView) container.findViewById(R.id.conversation_reply_to_text);
            replyText.setText(getString(R.string.reply_to) + " " + item.getText());

            container.setVisibility(View.VISIBLE);
            inputBox.getInputEditText().requestFocus();
        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
        ZallenixApplication.setCurrentConversation(item._data);
    }

    @Override
    public void onMessageClick(final ChatMessage message) {
        showMenu(message);
    }

    /**
     * Called when a message view is clicked. If the view has a reply preview, clicking that
     * preview scrolls to the parent message's position in the adapter.
     */
    @Override
    public void onMessageViewClick(View view, final ChatMessage message) {
        View reply = view.findViewById(R.id.conversation_reply);
        if (reply != null) {
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = messagesAdapter.findIndexById(message._data.getParentId());
                    messagesList.scrollToPosition(index);
                }
            });
        }
    }

    /**
     * Disconnects any old socket and removes all of its listeners with off, so a rebuilt socket
     * does not receive doubled handlers. If history has not loaded yet, loading it connects the
     * new socket; otherwise, the socket connects directly.
     */
    @Override
    public void networkAvailable() {
        try {
            if (socket != null) {
                socket.disconnect();
                socket.off();
            }
            // A failure to build the socket is only printed, and the steps below run with whatever
            // socket is set.
            socket = IO.socket(AppContext.BaseChatUrl, getOption());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFirstRun)
            loadConversations(CURRENT_PAGE);
        else
            getNewMessages();
    }

    /**
     * Only changes the title; the socket is replaced when the network returns.
     */
    @Override
    public void networkUnavailable() {
        actTitle.setText(R.string.waiting_for_connection);
    }

    /**
     * Disconnects the socket and unregisters the connectivity receiver added in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socket != null)
            socket.disconnect();
        this.networkStateReceiver.removeListener(this);
        this.unregisterReceiver(this.networkStateReceiver);
        this.networkStateReceiver = null;
    }

    /**
     * Only the contact picker's result is handled. Any non-OK result, from any request, is logged
     * as a failed contact pick.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case RESULT_PICK_CONTACT:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("ImageCropActivity", "Failed to pick contact");
        }
    }

    /**
     * Showing makes the container visible; the count badge appears only with unread messages, and
     * the button only when the list has items. Hiding hides the whole container.
     */
    private void showPagedownButton(boolean show) {
        if (show) {
            pageDown.setVisibility(View.VISIBLE);
            pageDownText.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            pageDownButton.setVisibility(messagesAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        } else
            pageDown.setVisibility(View.GONE);
    }


    /**
     * Opens the system picker on phone entries; the result comes back to onActivityResult under
     * RESULT_PICK_CONTACT.
     */
    private void getVcardString() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
    }

    /**
     * Reads the picked contact's vCard through its lookup key, saves it as a millisecond-named
     * .vcf file, and uploads it as a multipart file with a contact label and the reply target's
     * id, or "0" without one. The chat entry is added only after the server answers.
     */
    public void get(Cursor in) {
        String lookupKey = in.getString(in.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
        AssetFileDescriptor fd;
        try {
            fd = this.getContentResolver().openAssetFileDescriptor(uri, "r");
            FileInputStream fis = fd.createInputStream();
            // The buffer is sized from the descriptor's declared length and filled with one read
            // call.
            byte[] buf = new byte[(int) fd.getDeclaredLength()];
            fis.read(buf);
            fis.close();
            fd.close();
            String vcardstring = new String(buf);

            String storage_path;
            // Creates the contacts directory when it is missing; an existing directory is left as
            // is.
            new File(ZallenixApplication.ContactsDirectory).mkdir();
            storage_path = ZallenixApplication.ContactsDirectory + File.separator + System.currentTimeMillis() + ".vcf";

            FileOutputStream mFileOutputStream = new FileOutputStream(storage_path, false);
            mFileOutputStream.write(vcardstring.toString().getBytes());
            mFileOutputStream.close();

            ConversationDataJSON reply = ZallenixApplication.getCurrentConversation();
            String jsonContent = new Gson().toJson(new ConversationJs()
                    .setPersonId(String.valueOf(currentChat.getId()))
                    .setParentId(reply != null ? reply.getId().toString() : "0")
                    .setText(getString(R.string.contact)));

            // url
            String url = AppContext.getApiUrl("chat/s");
            File file = new File(storage_path);

            Ion.with(this).load(url)
                    .addQuery("js", jsonContent)
                    .addMultipartParts(new FilePart("file", file))
                    .as(new TypeToken<CommonResponse<ConversationDataJSON>>() {
                    })
                    .setCallback(new FutureCallback<CommonResponse<ConversationDataJSON>>() {
                        @Override
                        public void onCompleted(Exception e, CommonResponse<ConversationDataJSON> result) {
                            // A transport error or a missing result is dropped without any message
                            // to the user.
                            if (e != null || result == null)
                                return;
                            // Passing the server data makes addTempMessage copy its id, state,
                            // file and time instead of building a pending placeholder.
                            addTempMessage(result.getDataJSON().getText(), result.getDataJSON());

                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the picked row's URI to a cursor, and get reads the contact from its first row.
     */
    private void contactPicked(Intent data) {
        try {
            Uri uri = data.getData();
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            if (cursor != null) {
                get(cursor);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens NewPostActivity in chat mode and listens for upload progress. The receiver's Handler
     * is created on the main thread, so results arrive there. Bundle flags: started adds the
     * placeholder, cancel removes it, done fills in the final text and file; any other bundle is a
     * progress update.
     */
    private void attachFile() {
        // receives upload progress from NewPostActivity
        ResultReceiver receiver = new ResultReceiver(new Handler()) {

            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                try {
                    if (resultData.getBoolean("started")) {
                        ConversationDataJSON data = new ConversationDataJSON();
                        PersonJSON prsn = new PersonJSON();
                        prsn.setFirstName(currentUser.getFirstName());
                        prsn.setLastName(currentUser.getLastName());
                        prsn.setId(currentUser.getId());

                        data.setId(--baseMsgId);
                        data.setCreator(prsn);
                        data.setStateForReceiver("-1");
                        data.setCreatedAt(TimeUtils.getNow());

                        data.setText(getString(R.string.uploading));
                        data.setFile(new FileJSON().setOriginalName(" ").setSize(0).setType("*/*"));
                        uploadingMessage = new ChatMessage(data);
                        messagesAdapter.addToStart(uploadingMessage, true);
                    } else if (resultData.getBoolean("cancel"))
                        messagesAdapter.delete(uploadingMessage);
                    else if (resultData.getBoolean("done")) {
                        // State "0" replaces the pending "-1" once the upload is done.
                        uploadingMessage._data.setStateForReceiver("0");
                        uploadingMessage._data.setText(resultData.getString("text"));
                        FileJSON file = (FileJSON) resultData.getSerializable("file");
                        uploadingMessage._data.setFile(file);
                        messagesAdapter.update(uploadingMessage);
                    } else {
                        uploadingMessage._data.setText(resultData.getString("text"));
                        // The percentage is shown through the file's original name, and the size
                        // field is truncated to int.
                        uploadingMessage._data.getFile().setOriginalName(resultData.getLong("per") + " %");
                        uploadingMessage._data.getFile().setSize((int) resultData.getLong("size"));
                        messagesAdapter.update(uploadingMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Intent intent = new Intent(this, NewPostActivity.class);
        intent.putExtra(AppContext.Extra_New_Post, NewPostActivity.OperationType.IsPostToChat.getValue());
        intent.putExtra("personId", currentChat.getId());
        intent.putExtra("receiver", receiver);
        // A file message is not sent as a reply; any reply target is cleared before leaving.
        ZallenixApplication.setCurrentConversation(null);
        startActivity(intent);
    }

    /**
     * Claims file messages whose type is neither an image nor a vcard, and contact messages whose
     * type ends with vcard. Example: "application/pdf" is a file, "text/x-vcard" is a contact, and
     * a message with no file matches neither, so it falls to the text or image slots.
     */
    @Override
    public boolean hasContentFor(ChatMessage message, byte type) {
        boolean hasContent;
        FileJSON file = message._data.getFile();
        switch (type) {
            case CONTENT_TYPE_FILE:
                hasContent = !(file == null || file.getType().startsWith("image") || file.getType().endsWith("vcard"));
                break;
            case CONTENT_TYPE_CONTACT:
                hasContent = file != null && file.getType().endsWith("vcard");
                break;
            default:
                hasContent = false;
        }
        return hasContent;
    }

    /**
     * Builds one OkHttp client using the application's hostname verifier and wrapped trust
     * managers. It is set both as Socket.IO's global default factories and on the returned
     * options. Any exception along the way returns null options.
     */
    public IO.Options getOption() {
        IO.Options options = null;
        try {
            options = new IO.Options();
            HostnameVerifier myHostnameVerifier = ZallenixApplication.getHostnameVerifier();
            // The first wrapped trust manager is cast to X509TrustManager, because OkHttp's
            // sslSocketFactory needs one alongside the factory.
            X509TrustManager myX509TrustManager = (X509TrustManager) ZallenixApplication.getWrappedTrustManagers()[0];

            TrustManager[] trustManagers2 = ZallenixApplication.getWrappedTrustManagers();

            SSLContext mySSLContext = SSLContext.getInstance("TLS");
            mySSLContext.init(null, trustManagers2, null);

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .hostnameVerifier(myHostnameVerifier)
                    .sslSocketFactory(mySSLContext.getSocketFactory(), myX509TrustManager)
                    .build();

            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            IO.setDefaultOkHttpCallFactory(okHttpClient);

            options = new IO.Options();
            // set the callFactory
            options.callFactory = okHttpClient;
            // set the webSocketFactory
            options.webSocketFactory = okHttpClient;
        } catch (Exception e) {
            options = null;
        }
        return options;
    }
}
