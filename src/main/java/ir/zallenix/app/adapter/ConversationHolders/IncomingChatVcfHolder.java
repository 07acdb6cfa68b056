/*
 * Binds an incoming contact-card message. Besides the caption, time, delivery status and reply
 * quote, it finds the vCard file in the contacts directory, downloading it first when absent, and
 * parses its first contact into the name and phone views. The parsed contact is kept in vCardData,
 * which the open button's listener reads to show the call or add-contact menu; until parsing
 * succeeds the button does nothing.
 */
package ir.zallenix.app.adapter.ConversationHolders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.stfalcon.chatkit.messages.MessageHolders;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.VCardData;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.ChatMessage;
import ir.zallenix.app.models.zallenix.post.FileJSON;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class IncomingChatVcfHolder extends MessageHolders.IncomingTextMessageViewHolder<ChatMessage> {

    private TextView date;
    private TextAwesome status;
    private TextView contactName;
    private TextView contactPhone;
    private TextAwesome vcfOpen;
    private TextView reply;
    private TextView view;
    /**
     * Local path of the vCard for the message bound now; the download callback compares against it
     * to spot a rebind.
     */
    private File file;
    private VCardData.VData vCardData;

    public IncomingChatVcfHolder(View itemView) {
        super(itemView);

        date = itemView.findViewById(R.id.conversation_date);
        contactName = itemView.findViewById(R.id.conversation_vcfName);
        contactPhone = itemView.findViewById(R.id.conversation_vcfPhone);
        status = itemView.findViewById(R.id.conversation_status);
        vcfOpen = itemView.findViewById(R.id.conversation_vcfOpen);
        reply = itemView.findViewById(R.id.conversation_reply);
        view = itemView.findViewById(R.id.conversation_view);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);
        if (view != null)
            view.setText(message._data.getView().toString());
        text.setText(message.getText());
        text.setTextColor(Color.BLACK);
        text.setTextSize(15);

        date.setText(message._data.getTime());

        // Shows the receiver state icon; codes other than -2 to 1 leave the previous icon.
        MessageHelper.updateStatus(status, message._data.getStateForReceiver());
        MessageHelper.setReply(reply, message._data);

        // Cleared before loading, so a recycled row shows no earlier contact and its button stays
        // inert until this message's card is parsed.
        vCardData = null;
        contactName.setText("");
        contactPhone.setText("");
        generateVcf(message);
        vcfOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vCardData != null) {
                    MessageHelper.showMenuContact(vCardData);
                }
            }
        });

    }

    // Uses the cached contact file if present, otherwise downloads it first.
    private void generateVcf(ChatMessage message) {
        Context context = ZallenixApplication.getContext();
        final FileJSON fileJs = message._data.getFile();
        String fileUrl = AppContext.PostUrl + fileJs.getName();
        new File(AppContext.DocumentDirectory).mkdir();
        new File(ZallenixApplication.ContactsDirectory).mkdir();
        file = new File(ZallenixApplication.ContactsDirectory + fileJs.getOriginalName());
        // The file name comes from the message, so a name resolving outside the contacts
        // directory, such as one containing "..", is neither read nor written and the card stays
        // empty.
        if (!isInsideContactsDirectory(file))
            return;
        if (file.exists()) {
            try {
                vCardData = parseVCF(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Ion.with(context)
                    .load(fileUrl)
                    .write(file)
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File result) {
                            // The holder may have been rebound to another message meanwhile.
                            if (result == null || !result.equals(file))
                                return;

                            try {
                                file = result;
                                // Parsing here also writes the name and phone views, updating the
                                // row once the download ends.
                                vCardData = parseVCF(file);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

        }
    }

    /**
     * Compares canonical paths, which resolves "..", symbolic links and relative parts; any
     * IOException counts as outside.
     */
    private static boolean isInsideContactsDirectory(File f) {
        try {
            String base = new File(ZallenixApplication.ContactsDirectory).getCanonicalPath();
            String target = f.getCanonicalPath();
            // The separator makes /x/contacts2/a fail against base /x/contacts, and the directory
            // itself fails too since it lacks the trailing separator.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fills the views from the first contact only and returns it, or returns null and leaves the
     * views blank when the file holds none.
     */
    private VCardData.VData parseVCF(File f) {
        VCardData vCardData = new VCardData(f);
        ArrayList<VCardData.VData> vds = vCardData.getVcardDatas();
        VCardData.VData firstData = null;
        if (vds.size() > 0) {
            contactName.setText(vds.get(0).getName());
            // If that contact has no phone this throws after the name is set; generateVcf catches
            // it, so vCardData stays null.
            contactPhone.setText(vds.get(0).getPhones().get(0));
            firstData = vds.get(0);
        }
        return firstData;
    }

}
