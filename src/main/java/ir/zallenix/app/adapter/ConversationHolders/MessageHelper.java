/*
 * Static helpers shared by the conversation row holders: the reply quote, the delivery status
 * icon, the file name, size and download or play action, vCard parsing, the contact call-or-save
 * menu, and link preview cards. Link previews are fetched on a background task, read from and
 * written back to a Realm cache keyed by an id computed from the url. The container's tag records
 * which url is current, so a late result for a recycled row is dropped.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.downloader.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import io.realm.Realm;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.DrawerAdapter;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.VCardData;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.LinkPreview;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.ui.DownloadManagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MessageHelper {

    /**
     * Shows the parent message as a one-line quote: a parent whose creator's first name is First
     * and whose text is "hi\nthere " becomes "  First: hi there  ". A message with no parent hides
     * the view.
     */
    public static void setReply(TextView v, ConversationDataJSON model) {
        if (model.getParent() != null) {
            v.setText("  " + model.getParent().getCreator().getFirstName() + ": " + model.getParent().getText().replace("\n", " ").trim() + "  ");
            v.setVisibility(View.VISIBLE);
            v.setTextSize(12);
        } else
            v.setVisibility(View.GONE);
    }

    /**
     * Maps the receiver state code to a Font Awesome glyph: -2 remove, -1 clock, 0 check, 1
     * checked box; a null status view is skipped.
     */
    public static void updateStatus(TextAwesome status, String state) {
        if (status != null) {
            switch (state) {
                case "-2":
                    status.setText(R.string.fa_remove);
                    break;
                case "-1":
                    status.setText(R.string.fa_clock_o);
                    break;
                case "0":
                    status.setText(R.string.fa_check);
                    break;
                case "1":
                    status.setText(R.string.fa_check_square_o);
                    break;
                // Other codes leave whatever glyph the recycled view showed before; a null state
                // throws from the string switch.
                default:
                    break;
            }
        }

    }

    /**
     * Fills the name and friendly size and sets the button action; a null file leaves all three
     * views unchanged.
     */
    public static void setFileData(final FileJSON file, TextView fileName, TextView fileSize, View btnDownload) {
        if (file != null) {
            fileName.setText(file.getOriginalName());
            fileSize.setText(FileUtil.getFriendlySize(file.getSize().intValue()));
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is tested by prefix: audio and video play in the media player,
                    // anything else opens the download dialog; a null type throws here.
                    if (!file.getType().startsWith("audio") && !file.getType().startsWith("video"))
                        DownloadManagerActivity.showDownloadDialog(ZallenixApplication.getCurrentActivity(), file);
                    else
                        FileUtil.showMediaPlayer(ZallenixApplication.getCurrentActivity(), file, null);
                }
            });
        }


    }

    /**
     * Same as the contact holder's parser but with the target views passed in: it sets the first
     * contact's name and first phone, or returns null when the file has none.
     */
    public static VCardData.VData parseVCF(TextView contactName, TextView contactPhone, File f) {
        VCardData vCardData = new VCardData(f);
        ArrayList<VCardData.VData> vds = vCardData.getVcardDatas();
        VCardData.VData firstData = null;
        if (vds.size() > 0) {
            contactName.setText(vds.get(0).getName());
            contactPhone.setText(vds.get(0).getPhones().get(0));
            firstData = vds.get(0);
        }
        return firstData;
    }

    /**
     * Opens a centered, cancelable menu on the current activity with two actions for the contact:
     * dial its first phone, or start a new contact with its name and first phone as mobile.
     */
    public static void showMenuContact(final VCardData.VData data) {
        final Context _context = ZallenixApplication.getCurrentActivity();
        try {

            List<MenuModel> menus = new ArrayList<>();
            // Action ids 0 and 1 must match the cases in the click switch below.
            menus.add(new MenuModel().setActionId(0).setIcon(_context.getString(R.string.fa_phone)).setText(_context.getString(R.string.call_to_contact)));
            menus.add(new MenuModel().setActionId(1).setIcon(_context.getString(R.string.fa_user_plus)).setText(_context.getString(R.string.add_to_contacts)));
            DrawerAdapter menuAdapter = new DrawerAdapter(_context, R.layout.drawer_item, menus);
            DialogPlus dialog = DialogPlus.newDialog(_context)
                    .setAdapter(menuAdapter)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            MenuModel menu = (MenuModel) item;
                            switch (menu.getActionId()) {
                                case 0:
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        // ACTION_DIAL only fills in the dialer and does not place
                                        // the call, so no call permission is needed.
                                        intent.setData(Uri.parse("tel:" + data.getPhones().get(0)));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        _context.startActivity(intent);
                                    } catch (Exception ex) {ex.printStackTrace(); }
                                    break;
                                case 1:
                                    try {
                                        // Opens the system insert-contact screen prefilled; a
                                        // failure is printed and the dialog still closes.
                                        Intent intent = new Intent(Intent.ACTION_INSERT);
                                        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                                        intent.putExtra(ContactsContract.Intents.Insert.NAME, data.getName());
                                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, data.getPhones().get(0));
                                        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        _context.startActivity(intent);
                                    } catch (Exception ex) {ex.printStackTrace(); }
                                    break;
                                default:
                                    break;
                            }
                            // Dismissed after either action, or after an unknown id.
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    // Shows a preview for the url, taken from the Realm cache or from the page's Open Graph tags.
    public static void linkPreview(final Context context, final View itemView, final String url) {
        // The url, null included, marks the container as belonging to this request; onPostExecute
        // compares it by reference.
        itemView.setTag(url);
        final TextView link_name = itemView.findViewById(R.id.link_name);
        final TextView link_title = itemView.findViewById(R.id.link_title);
        final TextView link_desc = itemView.findViewById(R.id.link_desc);
        final RoundedImageView link_image = itemView.findViewById(R.id.link_image);

        AsyncTask<String, Void, LinkPreview> task = new AsyncTask<String, Void, LinkPreview>() {
            @Override
            protected LinkPreview doInBackground(String... urls) {
                LinkPreview linkPreview = null;
                try {
                    String _url = urls[0];
                    // Cache key computed from the url alone, with empty path and name arguments.
                    int id = Utils.getUniqueId(_url, "", "");
                    // A Realm instance opened on this background thread; it is closed in both
                    // branches before any network work.
                    Realm realm = Realm.getDefaultInstance();
                    LinkPreview link = realm.where(LinkPreview.class).equalTo("id", id).findFirst();
                    if (link != null) {
                        // Copied out so the object stays usable after the instance is closed and
                        // on the UI thread.
                        linkPreview = realm.copyFromRealm(link);
                        realm.close();
                    } else {
                        realm.close();
                        // Fetches and parses the page with a five-second timeout; any failure
                        // lands in the catch below.
                        Document doc = Jsoup.connect(_url).timeout(5000).get();
                        linkPreview = new LinkPreview();
                        linkPreview.setUrl(_url);
                        linkPreview.setId(id);
                        Elements elemName = doc.select("meta[property=og:site_name]");
                        // select never yields null; with no matching tag, attr returns an empty
                        // string, which triggers the host fallback.
                        linkPreview.setName(elemName != null ? elemName.attr("content") : null);
                        if (StringUtil.isNullOrEmpty(linkPreview.getName())) {
                            // location() is the url of the page finally loaded after redirects, so
                            // the name falls back to that host.
                            String name = Uri.parse(doc.location()).getHost();
                            linkPreview.setName(name);
                        }

                        Elements elemTitle = doc.select("meta[property=og:title]");
                        linkPreview.setTitle(elemTitle != null ? elemTitle.attr("content") : null);
                        if (StringUtil.isNullOrEmpty(linkPreview.getTitle()))
                            linkPreview.setTitle(doc.title());

                        Elements elemImage = doc.select("meta[property=og:image]");
                        linkPreview.setImage(elemImage != null ? elemImage.attr("content") : null);

                        Elements elemDescription = doc.select("meta[property=og:description]");
                        linkPreview.setDescription(elemDescription != null ? elemDescription.attr("content") : "");
                    }
                } catch (Exception ignored) {
                    linkPreview = null;
                }
                return linkPreview;
            }

            @Override
            protected void onPostExecute(final LinkPreview linkPreview) {
                // Reference check: a newer bind of this container set a different String object as
                // its tag, even for the same link text, so this result is dropped.
                if (itemView.getTag() != url)
                    return;
                if (linkPreview != null) {
                    // Written back on every success, so a cache hit is stored again unchanged.
                    ZallenixApplication.writeAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(linkPreview);
                        }
                    });

                    // Visible only now; each part below hides itself when empty, so a recycled
                    // card shows no leftover field.
                    itemView.setVisibility(View.VISIBLE);


                    if (StringUtil.isNullOrEmpty(linkPreview.getName()))
                        link_name.setVisibility(View.GONE);
                    else {
                        link_name.setVisibility(View.VISIBLE);
                        link_name.setText(linkPreview.getName());
                    }

                    if (StringUtil.isNullOrEmpty(linkPreview.getTitle()))
                        link_title.setVisibility(View.GONE);
                    else {
                        link_title.setVisibility(View.VISIBLE);
                        link_title.setText(linkPreview.getTitle());
                    }

                    if (StringUtil.isNullOrEmpty(linkPreview.getDescription()))
                        link_desc.setVisibility(View.GONE);
                    else {
                        link_desc.setVisibility(View.VISIBLE);
                        link_desc.setText(linkPreview.getDescription());
                    }

                    if (StringUtil.isNullOrEmpty(linkPreview.getImage()))
                        link_image.setVisibility(View.GONE);
                    else {
                        link_image.setVisibility(View.VISIBLE);
                        Glide.with(context).load(linkPreview.getImage()).centerCrop().into(link_image);
                    }


                } else
                    itemView.setVisibility(View.GONE);


            }
        };
        // No task runs for a null url, so the container keeps whatever visibility the caller set.
        if (url != null)
            task.execute(url);
    }

}
