/*
 * Sets up process-wide services when the app starts: a crash handler that opens SendLogActivity,
 * the Contacts and Thumbs folders, PRDownloader, Realm's default configuration, and Ion TLS that
 * trusts only a bundled certificate. It also holds the session state as static fields. The user,
 * chat, language, pin lock and token are read from preferences on first use and written back when
 * set; the other fields live only in memory. onCreate must set the context before any
 * preference-backed getter or sslCertificate runs, and sslCertificate must fill trustManagers
 * before getWrappedTrustManagers is called.
 */
package ir.zallenix.app.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import co.ronash.pushe.Pushe;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.gson.Gson;
import com.koushikdutta.async.http.AsyncSSLSocketMiddleware;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.post.single.CommentsJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.zallenix.user.Photo;
import ir.zallenix.app.ui.SendLogActivity;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every field is static, so any component in the process shares it, and anything not mirrored into
 * preferences is lost when the process ends.
 */
public class ZallenixApplication extends Application {

    /**
     * The preference-backed getters and sslCertificate read through this field, so they need
     * onCreate, or setContext, to have set it first.
     */
    private static Context context;
    private static AssociationDataJSON currentAssociation;
    private static PostDataJSON currentPost;
    private static LoginDataJSON currentUser;
    private static PersonJSON currentChat;
    private static ConversationDataJSON currentConversation;
    /**
     * Holds whatever was last passed to setCurrentActivity; this class never clears it.
     */
    private static Activity mCurrentActivity = null;
    private static CommentsJSON currentComment;
    private static String token;
    /**
     * Filled by sslCertificate from a factory built on the bundled certificate;
     * getWrappedTrustManagers reads element 0.
     */
    private static TrustManager[] trustManagers;
    private static Realm ZallenixRealm;
    private static String pinLock;
    private static String currentLang;
    private static ChannelDataJSON currentChannel;

    /**
     * Set by NotificationService to DashboardActivity just before it opens PinLockActivity.
     */
    public static Class<?> redirectActivity;
    /**
     * Both folder paths end with a slash, so a caller can append a file name directly.
     */
    public static String ContactsDirectory;
    public static String ThumbsDirectory;


    @Override
    public void onCreate() {
        super.onCreate();

        // Keeps a context that was set earlier through setContext instead of overwriting it.
        if (context == null) {
            context = getApplicationContext();
        }

        Pushe.initialize(this, true);

        // Replaces the default handler for every thread, so any uncaught exception ends in
        // handleUncaughtException, which always kills the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
            }
        });

        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());

            ContactsDirectory = cw.getFilesDir().getPath() + "/Contacts/";
            File directory1 = new File(ContactsDirectory);
            // mkdir creates only the last folder level, which is enough because the files
            // directory already exists; its false result when the folder is already there is
            // ignored.
            directory1.mkdir();

            ThumbsDirectory = cw.getFilesDir().getPath() + "/Thumbs/";
            File directory2 = new File(ThumbsDirectory);
            directory2.mkdir();

        } catch (Exception e) {
            e.printStackTrace();
        }

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(10_000)
                .setConnectTimeout(10_000)
                .build();

        PRDownloader.cleanUp(Integer.MAX_VALUE);
        PRDownloader.initialize(this, config);

        // Realm must be initialised before the configuration below is built and set as the
        // default.
        Realm.init(context);

        // With schema version 9 and deleteRealmIfMigrationNeeded, a schema mismatch deletes the
        // Realm file and recreates it empty, so changing the models or the version discards local
        // data.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("ZallenixRealm.realm").schemaVersion(9)
                .deleteRealmIfMigrationNeeded()
                .build();

        Realm.setDefaultConfiguration(realmConfig);

        // Runs last because it reads the context set above and changes the default Ion instance.
        sslCertificate();


    }


    /**
     * Starts SendLogActivity in a new task with the throwable as an extra, then the finally block
     * kills the process whether or not that start succeeded. If the stack trace is empty, reading
     * element 0 throws, but the finally block still runs.
     */
    public static void handleUncaughtException(Thread thread, Throwable e) {
        try {
            StackTraceElement[] arr = e.getStackTrace();
            StackTraceElement element = arr[0];

            Intent intent = new Intent(context, SendLogActivity.class);
            intent.putExtra("ERROR", e);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } finally {
            // The process ends here because replacing the default handler means no system crash
            // handling follows.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    @Override
    public void onTerminate() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 2020 is the id NotificationService posts under.
        mNotificationManager.cancel(2020);
        mNotificationManager.cancel(2021);
        super.onTerminate();
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ZallenixApplication.context = context;
    }

    public static void setCurrentAssociation(AssociationDataJSON currentAssociation) {
        ZallenixApplication.currentAssociation = currentAssociation;
    }

    public static AssociationDataJSON getCurrentAssociation() {
        return currentAssociation;
    }

    /**
     * Parses the stored JSON once and caches the result; while that parse gives null, each call
     * reads preferences again.
     */
    public static LoginDataJSON getCurrentUser() {

        if (currentUser == null) {
            String user = PreferencesUtils.getString(getContext(), AppContext.SettingCurentUser, "");
            currentUser = new Gson().fromJson(user, LoginDataJSON.class);
        }

        return currentUser;
    }

    /**
     * Keeps the in-memory and stored copies the same, and returns the value it was given so calls
     * can be chained.
     */
    public static LoginDataJSON setCurrentUser(LoginDataJSON currentUser) {
        ZallenixApplication.currentUser = currentUser;
        PreferencesUtils.putString(getContext(), AppContext.SettingCurentUser, new Gson().toJson(currentUser));
        return ZallenixApplication.currentUser;
    }

    public static PostDataJSON getCurrentPost() {
        return currentPost;
    }

    public static void setCurrentPost(PostDataJSON currentPost) {
        ZallenixApplication.currentPost = currentPost;
    }

    public static int getCurrentComment() {
        // 0 stands for no current comment.
        return currentComment != null ? currentComment.getId() : 0;
    }

    public static void setCurrentComment(CommentsJSON currentComment) {
        ZallenixApplication.currentComment = currentComment;
    }

    public static String getCurrentConversationId() {
        // Returns "0" when there is no conversation or it has no id yet.
        return currentConversation != null && currentConversation.getId() != null ? currentConversation.getId().toString() : "0";
    }

    public static ConversationDataJSON getCurrentConversation() {
        return currentConversation;
    }

    public static void setCurrentConversation(ConversationDataJSON conversation) {
        currentConversation = conversation;
    }

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Activity mCurrentActivity) {
        ZallenixApplication.mCurrentActivity = mCurrentActivity;
    }

    /**
     * With nothing stored, the default null string makes Gson return null, so callers get null
     * until setCurrentChat has been called.
     */
    public static PersonJSON getCurrentChat() {

        if (currentChat == null) {
            String user = PreferencesUtils.getString(getContext(), AppContext.SettingCurentChat, null);
            currentChat = new Gson().fromJson(user, PersonJSON.class);
        }

        return currentChat;
    }

    public static void setCurrentChat(PersonJSON currentChat) {
        ZallenixApplication.currentChat = currentChat;
        PreferencesUtils.putString(getContext(), AppContext.SettingCurentChat, new Gson().toJson(currentChat));
    }


    /**
     * Cached after the first read; English is the default while no language is stored.
     * setCurrentLang updates both the cache and the preference.
     */
    public static String getCurrentLang() {

        if (currentLang == null) {
            currentLang = PreferencesUtils.getString(getContext(), AppContext.SettingCurentLang, "en");
        }

        return currentLang;
    }

    public static void setCurrentLang(String currentLang) {
        ZallenixApplication.currentLang = currentLang;
        PreferencesUtils.putString(getContext(), AppContext.SettingCurentLang, currentLang);
    }

    /**
     * Null means no pin lock, and NotificationService uses that test to decide whether taps pass
     * through PinLockActivity.
     */
    public static String getPinLock() {

        if (pinLock == null) {
            pinLock = PreferencesUtils.getString(getContext(), AppContext.SettingPinLock, null);
        }

        return pinLock;
    }

    public static void setPinLock(String pinLock) {
        ZallenixApplication.pinLock = pinLock;
        PreferencesUtils.putString(getContext(), AppContext.SettingPinLock, pinLock);
    }

    /**
     * An empty token means signed out; getNotification returns early in that case.
     */
    public static String getToken() {

        if (token == null) {
            token = PreferencesUtils.getString(getContext(), AppContext.SettingToken, "");
        }

        return token;
    }

    public static void setToken(String token) {
        ZallenixApplication.token = token;
        PreferencesUtils.putString(getContext(), AppContext.SettingToken, token);
    }

    /**
     * Asks only for the permissions still missing, under request code 500. False means a request
     * was started and the answer will arrive later in the activity's onRequestPermissionsResult;
     * true means both permissions are already held.
     */
    public static boolean checkStoragePermissions(AppCompatActivity activity) {
        int WPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int RPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (WPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (RPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 500
            );

            return false;
        } else
            return true;
    }

    /**
     * Uses the same request code 500 as the storage check, so the result callback cannot tell the
     * two requests apart by code.
     */
    public static boolean checkContactPermissions(AppCompatActivity activity) {
        int CPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_CONTACTS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (CPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_CONTACTS);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 500
            );

            return false;
        } else
            return true;
    }


    public static Realm getZallenixRealm() {
        // Each call opens a new reference-counted Realm on the default configuration, and the
        // caller must close it on the same thread.
        return Realm.getDefaultInstance();
    }

    /**
     * A detached copy of a stored object, made on a Realm reference that is closed again at once.
     * Like Realm's copyFromRealm, it throws for an object Realm does not manage.
     */
    public static <E extends RealmModel> E copyFromRealm(E object) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The copy is fully made before finally closes the reference, so the result stays
            // readable after the close.
            return realm.copyFromRealm(object);
        } finally {
            realm.close();
        }
    }

    /** Detached copies of stored objects, as copyFromRealm(E) makes one. */
    public static <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(objects);
        } finally {
            realm.close();
        }
    }

    /**
     * Runs the write with Realm's executeTransactionAsync on a reference of its own, which is
     * closed once the write has ended, whether it succeeded or failed.
     */
    public static void writeAsync(Realm.Transaction transaction) {
        final Realm realm = Realm.getDefaultInstance();
        // Realm allows async transactions only on a thread with a Looper; the callbacks come back
        // on that same thread, which is the thread where the reference has to be closed.
        realm.executeTransactionAsync(transaction, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
            }
        });
    }

    /**
     * Any failure here is only logged and leaves Ion's TLS settings as they were, including a
     * missing certificate resource or trustManagers left null.
     */
    public static void sslCertificate() {
        try {

            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = getContext().getResources().openRawResource(R.raw.prosisir); // this cert file stored in \app\src\main\res\raw folder path

            Certificate ca = cf.generateCertificate(caInput);

            caInput.close();
            // An empty BKS key store is loaded with no stream or password and holds just the
            // bundled certificate under the alias "ca".
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            trustManagers = tmf.getTrustManagers();

            TrustManager[] wrappedTrustManagers = getWrappedTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, wrappedTrustManagers, null);

            // The trust managers, hostname verifier and SSL context apply to the default Ion
            // instance, so they cover every request made through Ion.with(context).
            AsyncSSLSocketMiddleware sslMiddleWare = Ion.getDefault(context).getHttpClient().getSSLSocketMiddleware();
            sslMiddleWare.setTrustManagers(wrappedTrustManagers);
            sslMiddleWare.setHostnameVerifier(getHostnameVerifier());
            sslMiddleWare.setSSLContext(sslContext);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Host names are checked the standard way, by the platform's default verifier;
                // only the trust of certificate chains is narrowed.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };
    }

    // Trust only certificates that chain to the bundled certificate
    public static TrustManager[] getWrappedTrustManagers() {
        // Casts element 0 to an X509TrustManager, so sslCertificate must already have run
        // successfully; otherwise trustManagers is null.
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkClientTrusted(certs, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }

    /**
     * Builds the chat-side view of the signed-in user: first name, last name, id and a profile
     * photo stored under path "u/profile/". It calls getCurrentUser for each field, so a user must
     * already be stored.
     */
    public static PersonJSON currentUserPerson() {
        PersonJSON pr = new PersonJSON();
        pr.setFirstName(getCurrentUser().getFirstName());
        pr.setLastName(getCurrentUser().getLastName());
        pr.setId(getCurrentUser().getId());
        pr.setPhoto(new Photo().setFileName(getCurrentUser().getProfilePhoto()).setPath("u/profile/"));
        return pr;
    }

    public static ChannelDataJSON getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Kept in memory only; it is lost when the process ends.
     */
    public static void setCurrentChannel(ChannelDataJSON channel) {
        currentChannel = channel;
    }
}
