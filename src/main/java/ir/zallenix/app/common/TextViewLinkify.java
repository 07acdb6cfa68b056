/*
 * A TextView that turns its text into clickable links after each layout and routes each tapped
 * link by scheme and host. Links with the user scheme, and zallenix.ir links whose single path
 * segment starts with @, go to checkUsername. That method shows a progress dialog, asks the API
 * about the name and opens a profile or a channel depending on the returned type. zallenix.ir
 * links under association or post go back into this app as a VIEW intent, and profauc.ir links
 * open outside. Other http and https links open in the in-app browser or externally, per a stored
 * preference that defaults to in-app.
 */
package ir.zallenix.app.common;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.ui.InAppBrowserActivity;
import ir.zallenix.app.ui.components.channels.ChannelPostsActivity;

import java.util.List;

public class TextViewLinkify extends TextView {

    /**
     * Shared by showProgressDialog and dismissProgressDialog; it holds at most one dialog.
     */
    private Dialog _progressDialog;

    public TextViewLinkify(Context context) {
        super(context);
    }

    public TextViewLinkify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewLinkify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void linkify(final Context context) {

        LinkMovement method = LinkMovement.linkify(Linkify.ALL, this);
        // Read on each linkify call, so a changed preference applies at the next layout.
        boolean isInApp = PreferencesUtils.getBoolean(context, getContext().getString(R.string.key_show_inAppBrowser), true);

        method.setOnLinkClickListener(new LinkMovement.OnLinkClickListener() {
            @Override
            public boolean onClick(TextView widget, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();

                // A link with no scheme falls through all branches and opens nothing.
                if (scheme != null) {

                    if (scheme.equals("user")) {
                        checkUsername(uri, context);

                    } else {

                        boolean isHttp = scheme.equals("http");
                        boolean isHttps = scheme.equals("https");

                        if (isHttp || isHttps) {
                            String domain = uri.getHost();

                            if (domain != null) {
                                if (domain.equals("zallenix.ir")) {

                                    List<String> parts = uri.getPathSegments();
                                    // A bare zallenix.ir link opens as a web page.
                                    if (parts.size() == 0) {

                                        if (isInApp) {
                                            openWithInApp(uri, context);
                                        } else {
                                            openExternalUrl(url, context);
                                        }

                                    } else if (parts.size() == 1) {

                                        String part = parts.get(0);
                                        if (part.startsWith("@")) {
                                            checkUsername(uri, context);

                                        } else {
                                            if (isInApp) {
                                                openWithInApp(uri, context);
                                            } else {
                                                openExternalUrl(url, context);
                                            }
                                        }
                                    } else if (parts.size() > 1) {

                                        String prefix = parts.get(0);
                                        // Only these two prefixes are opened inside the app.
                                        // setPackage limits the VIEW intent to this package so
                                        // only one of its activities can receive it.
                                        if (prefix.equals("association") || prefix.equals("post")) {

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(uri);
                                            intent.setPackage(context.getPackageName());

                                            context.startActivity(intent);
                                        } else {
                                            if (isInApp) {
                                                openWithInApp(uri, context);
                                            } else {
                                                openExternalUrl(url, context);
                                            }
                                        }
                                    }

                                } else if (domain.equals("profauc.ir")) {
                                    // Opens outside the app whatever the in-app preference says.
                                    openExternalUrl(uri.toString(), context);

                                } else {
                                    if (isInApp) {
                                        openWithInApp(uri, context);
                                    } else {
                                        openExternalUrl(url, context);
                                    }
                                }
                            }
                        }
                    }
                }

                // Returns true on every path, including schemes such as mailto that no branch here
                // opens.
                return true;
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the browser activity off the back stack once the user leaves
     * it.
     */
    private void openWithInApp(Uri url, Context context) {
        Intent zallenixWeb = new Intent(context, InAppBrowserActivity.class);
        zallenixWeb.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        zallenixWeb.setData(url);
        context.startActivity(zallenixWeb);
    }

    /**
     * Hands the URL to whichever app accepts a VIEW intent; with none installed a toast is shown
     * instead.
     */
    public void openExternalUrl(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.not_activty_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The name is the first path segment with every '@' removed. It is sent as JSON in the js
     * query parameter. The progress dialog stays up until the callback's finally block runs.
     */
    public void checkUsername(Uri url, final Context context) {

        showProgressDialog(context);
        String rout = AppContext.getApiUrl("url/inf/g");
        String urlPart = url.getPathSegments().get(0);
        String args = urlPart.replace("@", "");

        // build the query JSON so that quotes in the username are escaped
        JsonObject query = new JsonObject();
        query.addProperty("url", args);
        String js = query.toString();

        Ion.with(context)
                .load(rout)
                .setTimeout(3000)
                .addQuery("js", js)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {

                        try {
                            // Rethrowing a network or parse error sends it to the catch below, so
                            // failures end in the same not-found toast as an unknown name.
                            if (e != null) {
                                throw e;
                            }

                            // A reply without a type keeps -1 and falls to the default not-found
                            // branch.
                            int type = -1;
                            if (result.get("type") != null) {
                                type = result.get("type").getAsInt();
                            }

                            switch (type) {

                                // Type 4 carries a person in dataJSON and opens that profile by
                                // its id.
                                case 4: {

                                    Gson gson = new Gson();
                                    PersonJSON personJSON = gson.fromJson(result.get("dataJSON").toString(), PersonJSON.class);

                                    if (personJSON != null)
                                        AppContext.showProfile(personJSON.getId());

                                    break;
                                }
                                // Type 17 carries a channel, which is stored as the current
                                // channel before ChannelPostsActivity starts, since the intent
                                // itself carries no data.
                                case 17: {

                                    Intent intent = new Intent(context, ChannelPostsActivity.class);
                                    Gson gson = new Gson();

                                    ChannelDataJSON channelDataJSON = gson.fromJson(result.get("dataJSON").toString(), ChannelDataJSON.class);

                                    if (channelDataJSON != null) {
                                        ZallenixApplication.setCurrentChannel(channelDataJSON);
                                        context.startActivity(intent);
                                    }

                                    break;
                                }

                                default: {
                                    Toast.makeText(context, R.string.no_username_found, Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }

                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Toast.makeText(context, R.string.no_username_found, Toast.LENGTH_SHORT).show();

                        } finally {
                            // Closes the dialog whether the lookup succeeded or not.
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Links are re-applied and a fresh click listener is attached after every layout pass, so text
     * set later is linked at the next layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.linkify(getContext());
    }

    /**
     * Closes any dialog still open first, so _progressDialog tracks only the newest one.
     */
    public AlertDialog showProgressDialog(Context context) {
        dismissProgressDialog();
        AlertDialog dialog = null;

        ProgressBar pb = new ProgressBar(context);
        pb.getIndeterminateDrawable().setColorFilter(0xFF76598B,
                PorterDuff.Mode.SRC_IN);

        _progressDialog = new Dialog(context);
        _progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // A transparent background and no dimming leave only the spinner visible, and taps outside
        // do not close it.
        _progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        _progressDialog.setContentView(pb);
        _progressDialog.setCanceledOnTouchOutside(false);

        // show can throw when the context's window is no longer usable, for example after its
        // activity finished; the dialog is then dismissed instead.
        try {
            _progressDialog.show();
        } catch (Exception e) {
            _progressDialog.dismiss();
        }

        return dialog;
    }

    public void dismissProgressDialog() {
        // Does nothing before the first dialog is shown; afterwards the field still holds the
        // dismissed dialog.
        if (_progressDialog != null)
            _progressDialog.dismiss();
    }
}
