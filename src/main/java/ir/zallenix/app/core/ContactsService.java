package ir.zallenix.app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmList;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.ArrayUtils;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.models.db.ContactPersons;
import ir.zallenix.app.models.zallenix.RealmString;
import ir.zallenix.app.models.zallenix.contact.Contact;
import ir.zallenix.app.models.zallenix.contact.Contacts;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uploads contacts that changed since the last sync to the server in batches of 50 and stores the
 * matches in Realm. Progress goes to an optional ResultReceiver passed in the "receiver" extra.
 */
public class ContactsService extends Service {

    private long lastUpdate = 0;
    private ContactsContentObserver contentObserver;
    private ResultReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getExtras() != null) {
            receiver = intent.getParcelableExtra("receiver");
        }

        // Only contacts changed after this timestamp are read. A value of 0 means no sync has
        // finished yet, so a full sync starts at once; otherwise the service waits for a contact
        // change.
        lastUpdate = PreferencesUtils.getLong(this, AppContext.SettingLastContactsUpdate, 0L);

        if (lastUpdate == 0)
            new SyncContacts().execute();

        try {
            contentObserver = new ContactsContentObserver();
            // notifyForDescendants is true, so an edit to any single contact under the contacts
            // URI also triggers a sync.
            getContentResolver().registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true,
                    contentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY: the system recreates the service if its process is killed
        return 1;
    }

    /**
     * Sends the title string and done flag with result code 0. Does nothing when the service was
     * started without a receiver.
     */
    private void updateSate(int resource, boolean isDone) {
        if (receiver !=null) {
            Bundle bnd = new Bundle();
            bnd.putString("title", getString(resource));
            bnd.putBoolean("done", isDone);
            receiver.send(0, bnd);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    /**
     * When the task is swiped away, a one-shot restart of this service is scheduled one second
     * later on the elapsed-realtime clock, which does not wake the device.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceTask = new Intent(getApplicationContext(),this.getClass());
        restartServiceTask.setPackage(getPackageName());
        PendingIntent restartPendingIntent =PendingIntent.getService(getApplicationContext(), 1,restartServiceTask, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager myAlarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        myAlarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartPendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        if (contentObserver != null)
            getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    private class ContactsContentObserver extends ContentObserver {
        public ContactsContentObserver() {
            // With a null Handler, onChange is not posted to the main thread. Each change starts a
            // new SyncContacts.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            new SyncContacts().execute();
        }
    }

    /**
     * Reads contacts off the main thread, then posts them one batch at a time. The fields live
     * across batches: index is the current batch, and the lists collect results until the last
     * batch is written.
     */
    private class SyncContacts extends AsyncTask<Void, Void, List<Contact>> {

        private int index = 0;
        private List<Contact> tempContacts = new ArrayList<>();
        private List<ContactPersons> contactPerson = new ArrayList<>();

        private RealmList<PersonJSON> tempPersons = new RealmList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateSate(R.string.updating, false);
        }

        @Override
        protected List<Contact> doInBackground(Void... params) {
            return readContacts(ContactsService.this);
        }

        @Override
        protected void onPostExecute(List<Contact> contacts) {
            super.onPostExecute(contacts);
            // With no changed contacts nothing is sent, and the receiver is told the sync is done.
            if (contacts.size() > 0) {
                // For example, 120 contacts give batches of 50, 50 and 20.
                List<List<Contact>> partition = ArrayUtils.partition(contacts, 50);
                checkContacts(ContactsService.this, partition);
            }
            else
                updateSate(R.string.contacts, true);
        }

        /**
         * Posts batch number index, and the callback calls this again for the next one, so batches
         * go strictly one after another. allContacts must not be empty.
         */
        private void checkContacts(final Context c, final List<List<Contact>> allContacts) {
            final List<Contact> forSend = allContacts.get(index);
            String js = new Gson().toJson(new Contacts().setContacts(forSend));
            String url = AppContext.getApiUrl("user/contacts/c");
            Ion.with(c)
                    .load("POST", url)
                    .setTimeout(3000)
                    .setBodyParameter("js", js)
                    .as(new TypeToken<CommonResponse<List<PersonJSON>>>() {
                    })
                    .setCallback(new FutureCallback<CommonResponse<List<PersonJSON>>>() {
                        @Override
                        public void onCompleted(Exception e, CommonResponse<List<PersonJSON>> result) {
                            try {
                                if (e != null)
                                    throw e;

                                tempPersons.addAll(result.getDataJSON());
                                for (PersonJSON friend : tempPersons) {
                                    for (Contact contact : forSend) {
                                        // A contact matches when the person's phone contains the
                                        // contact's normalised number. Matched contacts leave the
                                        // batch, and what remains is stored as plain contacts. The
                                        // break right after remove stops iterating the list that
                                        // was just changed.
                                        if (friend.getPhone().contains(contact.getPhones())) {
                                            contactPerson.add(new ContactPersons()
                                                    .setPersonId(friend.getId())
                                                    .setPerson(friend)
                                                    .setPhone(new RealmString().setName(friend.getPhone())));
                                            forSend.remove(contact);
                                            break;
                                        }
                                    }
                                }
                                tempContacts.addAll(forSend);

                                // Only the last batch writes to Realm and saves the sync time. If
                                // the sync is interrupted before that, the next run reads from the
                                // old timestamp again.
                                if (index == allContacts.size() - 1) {
                                    ZallenixApplication.writeAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            try {
                                                realm.insertOrUpdate(contactPerson);
                                                realm.insertOrUpdate(tempContacts);
                                                PreferencesUtils.putLong(ContactsService.this, AppContext.SettingLastContactsUpdate, new Date().getTime());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                // The receiver is told the sync is done even if the
                                                // write threw.
                                                updateSate(R.string.contacts, true);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // A batch that fails on the network or in parsing is not retried.
                                // The chain still moves on to the next batch.
                                index++;
                                if (index <= allContacts.size() - 1)
                                    checkContacts(ContactsService.this, allContacts);
                            }
                        }
                    });
        }

        private List<Contact> readContacts(Context context) {
            List<Contact> contacts = new ArrayList<>();
            String name, lastName, phone;
            long updatedAt;
            try {
                // Returns one row per phone number, so a contact with two numbers gives two
                // Contact entries. Any exception while reading ends the loop and returns the
                // contacts collected so far.
                Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        "CONTACT_LAST_UPDATED_TIMESTAMP > " + lastUpdate, null, null);
                while (phones.moveToNext()) {
                    name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String nameAlt = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE));
                    updatedAt = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP));

                    phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    // For example, "+98 912-345-6789" becomes "09123456789".
                    phone = phone.replace("+98", "0").replace(" ", "").replace("-", "");

                    // When the alternative name splits on ", " into more than one part, the second
                    // part is the first name and the first part is the last name. For example,
                    // "Smith, Anna" gives name "Anna" and last name "Smith". Otherwise the display
                    // name is kept and the last name is empty.
                    String[] namePieces = nameAlt.split(", ");
                    name = namePieces.length > 1 ? namePieces[1] : name;
                    lastName = namePieces.length > 1 ? namePieces[0] : "";

                    final Contact contact = new Contact();
                    contact.setPhones(phone);
                    contact.setName(name);
                    contact.setLastName(lastName);
                    contact.setUpdatedAt(updatedAt);

                    contacts.add(contact);
                }
                phones.close();
            } catch (Exception e) {
            }
            return contacts;
        }

    }

}
