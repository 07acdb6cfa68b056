/*
 * Shows the user's conversations from the local Realm store, newest first, and lets the user
 * refresh, search, open or delete them. The list is bound to a sorted asynchronous Realm query,
 * while getAllChats fetches the chat list from the server and replaces the stored chats with it.
 * Because of this, list changes come from Realm writes and not from the network callback directly.
 * The Realm opened for the list is held in chatRealm until onDestroy closes it. Opening a chat
 * resets its unread count, and deleting one removes it locally before telling the server.
 */
package ir.zallenix.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.ChatAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.chat.ChatDataJSON;
import ir.zallenix.app.models.zallenix.chat.ZallenixChat;
import ir.zallenix.app.models.request.ConversationJs;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;

public class ChatActivity extends BaseActivity {

    private RecyclerView lstChat;
    private SwipeRefreshLayout swipe;
    private Realm chatRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipeChats);
        lstChat = (RecyclerView) findViewById(R.id.lstChats);

        // Posted to the main thread's looper, so the query and adapter are set up after onCreate
        // returns. Realm's async queries need a looper thread to deliver their results.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                Realm realm = Realm.getDefaultInstance();
                // Kept open for the activity's lifetime because the adapter's results belong to
                // this instance; closing it earlier would invalidate them.
                chatRealm = realm;

                RealmResults<ChatDataJSON> data = realm
                        .where(ChatDataJSON.class)
                        .findAllSortedAsync("updatedAt", Sort.DESCENDING);

                ChatAdapter adapter = new ChatAdapter(data, true, ChatActivity.this);

                lstChat.setAdapter(adapter);

            }

        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the action bar title shows progress instead until
                // the request finishes.
                swipe.setRefreshing(false);
                getAllChats();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is refreshed each time the screen
        // comes back into view.
        getAllChats();
    }

    @Override
    protected void onDestroy() {
        if (chatRealm != null) {
            chatRealm.close();
            // Cleared after closing so a second pass through this code does not close the same
            // instance twice.
            chatRealm = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.advance_search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, AdvanceSearchActivity.class);
            intent.putExtra("type", AdvanceSearchActivity.SearchType.Chat.getValue());
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    public void getAllChats() {

        // The finally block in the callback sets the title back to the conversations text on every
        // outcome: an error, an early return or a successful write.
        getSupportActionBar().setTitle(R.string.updating);

        String url = AppContext.getApiUrl("chat/l");

        PostJs postJs = new PostJs();
        postJs.setId(ZallenixApplication.getCurrentUser().getId().toString());
        // Asks for the first page only, with up to 200 chats.
        postJs.setPageJSON(new PageJSON().setCount(200).setPage("1"));

        String json = new Gson().toJson(postJs);

        Ion.with(this)
                .load(url)
                .setTimeout(15000)
                .addQuery("js", json)
                .as(new TypeToken<ZallenixChat>() {
                })
                .setCallback(new FutureCallback<ZallenixChat>() {
                    @Override
                    public void onCompleted(Exception e, final ZallenixChat result) {

                        try {
                            if (e != null) {
                                // Rethrown so that network errors take the same path to the
                                // message display as any other failure in this callback.
                                throw e;
                            }
                            // A state of 0 with a message present ends the call without touching
                            // stored chats. If result is null, reading its state throws and the
                            // catch shows the message.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                return;
                            }

                            // Replace all locally stored chats with the server list
                            // Deletes everything, then inserts the server list, in a single
                            // transaction. Chats missing from the server's list disappear locally.
                            // The write runs off the UI thread.
                            ZallenixApplication.writeAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Delete and insert run in one transaction, so observers of
                                    // the sorted query never see an empty list between the two
                                    // steps.
                                    realm.where(ChatDataJSON.class).findAll().deleteAllFromRealm();
                                    realm.insertOrUpdate(result.getDataJSON());
                                }
                            });
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        } finally {
                            getSupportActionBar().setTitle(R.string.conversations);
                        }

                    }
                });

    }

    public void removeChat(final ChatDataJSON chat) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dlg.setTitle(chat.getPersonJSON().getFullName());
        dlg.setMessage(getString(R.string.remove_chat_message));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The person id is read before the local delete, so the request below does not
                // depend on the object after its stored row is gone.
                final String personId = chat.getPersonJSON().getId().toString();
                Realm realm = Realm.getDefaultInstance();
                // The local row is removed before the server request. If that request fails, only
                // a message is shown, and the next getAllChats brings the chat back when the
                // server still lists it.
                try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Looked up again by id inside this transaction's Realm.
                        ChatDataJSON cht = realm.where(ChatDataJSON.class).equalTo("id", chat.getId()).findFirst();
                        // A chat already removed, for example by a refresh that ran in between, is
                        // skipped instead of failing.
                        if (cht != null) {
                            cht.deleteFromRealm();
                        }
                    }
                });
                } finally {
                    // Closed in finally so this short-lived instance is released even when the
                    // transaction throws.
                    realm.close();
                }

                String url = AppContext.getApiUrl("chat/d");

                ConversationJs postJs = new ConversationJs();
                postJs.setPersonId(personId);

                String json = new Gson().toJson(postJs);

                Ion.with(ChatActivity.this)
                        .load(url)
                        .addQuery("js", json)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {

                                try {
                                    if (e != null) {
                                        throw e;
                                    }
                                } catch (Exception ex) {
                                    AppSettingUtils.showMessage(ex);
                                }

                            }
                        });
            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    public void showChat(final ChatDataJSON chat) {

        Intent intent = new Intent(this, NewConversationActivity.class);
        // The chat's person is stored on the application before the new activity starts, and only
        // the chat id travels in the intent.
        ZallenixApplication.setCurrentChat(chat.getPersonJSON());
        intent.putExtra(AppContext.Extra_Chat_Id, chat.getId());
        startActivity(intent);

        Realm realm = Realm.getDefaultInstance();
        try {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The count is changed inside the write transaction, which Realm requires when
                // modifying a stored object. insertOrUpdate then writes the object under its id,
                // so the unread count is saved as 0.
                chat.setNewMessages(0);
                realm.insertOrUpdate(chat);
            }
        });
        } finally {
            realm.close();
        }

    }

}
