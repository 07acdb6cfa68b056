/*
 * Shows an outgoing contact-card message: besides the text, date, status and reply preview, it
 * shows the first contact's name and phone from the attached vCard. onBind clears the card state
 * and calls generateVcf. That method maps the attachment's original name to a path in the contacts
 * directory, then either parses the file already there or downloads it with Ion and parses it when
 * the download completes. The file and vCardData fields carry the current binding's state to that
 * callback and to the open button.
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

public class OutgoingChatVcfHolder extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessage> {

    private final TextView date, contactName, contactPhone, reply;
    private final TextAwesome status, vcfOpen;

    /**
     * Local path of the card for the message now bound, or null when the name resolves outside the
     * contacts directory; the download callback compares its result against it.
     */
    private File file;
    private VCardData.VData vCardData;

    public OutgoingChatVcfHolder(View itemView) {
        super(itemView);

        date = (TextView) itemView.findViewById(R.id.conversation_date);
        contactName = (TextView) itemView.findViewById(R.id.conversation_vcfName);
        contactPhone = (TextView) itemView.findViewById(R.id.conversation_vcfPhone);

        status = (TextAwesome) itemView.findViewById(R.id.conversation_status);
        vcfOpen = (TextAwesome) itemView.findViewById(R.id.conversation_vcfOpen);

        reply = (TextView) itemView.findViewById(R.id.conversation_reply);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);

        text.setText(message.getText());
        text.setTextColor(Color.BLACK);
        text.setTextSize(15);

        date.setText(message._data.getTime());
        MessageHelper.updateStatus(status, message._data.getStateForReceiver());
        MessageHelper.setReply(reply, message._data);

        // Cleared first because holders are reused; otherwise a row would keep the previous
        // message's contact until the new card is parsed, and the open button would act on it.
        vCardData = null;
        contactName.setText("");
        contactPhone.setText("");
        generateVcf(message);

        vcfOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping before a card is parsed, or when parsing failed, does nothing.
                if (vCardData != null)
                    MessageHelper.showMenuContact(vCardData);
            }
        });
    }

    private void generateVcf(ChatMessage message) {
        Context context = ZallenixApplication.getContext();
        FileJSON fileJs = message._data.getFile();
        // The server copy is fetched by its stored name, but the local copy is named by the
        // original name, so two messages with the same original name share one local file and the
        // second skips the download.
        String url = AppContext.PostUrl + fileJs.getName();

        File contactsDir = new File(ZallenixApplication.ContactsDirectory);
        contactsDir.mkdir();
        file = new File(ZallenixApplication.ContactsDirectory + fileJs.getOriginalName());
        // If the resolved path escapes the directory, nothing is read or downloaded and the card
        // stays empty.
        if (!isInsideDirectory(contactsDir, file)) {
            file = null;
            return;
        }

        if (file.exists()) {

            try {
                vCardData = parseVCF(file);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            Ion.with(context)
                    .load(url)
                    .write(file)
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File file) {

                            // The holder may have been rebound to another message meanwhile.
                            if (file == null || !file.equals(OutgoingChatVcfHolder.this.file))
                                return;

                            try {
                                OutgoingChatVcfHolder.this.file = file;
                                // parseVCF also writes the name and phone views, so it must run
                                // only after the rebinding check above.
                                vCardData = parseVCF(file);

                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Compares canonical paths, which resolve '..' and symbolic links, so a name like '../x.vcf'
     * is rejected. The trailing separator stops a sibling directory whose name merely starts with
     * the same text from passing, and the directory itself fails too. An IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File target) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads every card in the file but uses only the first: its name and first phone go into the
     * row's views and it is returned for the open button. A file with no cards returns null and
     * leaves the views empty as onBind set them.
     */
    private VCardData.VData parseVCF(File file) {
        VCardData.VData vData = null;

        VCardData vCardData = new VCardData(file);
        ArrayList<VCardData.VData> vDatas = vCardData.getVcardDatas();

        if (vDatas.size() > 0) {

            contactName.setText(vDatas.get(0).getName());
            contactPhone.setText(vDatas.get(0).getPhones().get(0));

            vData = vDatas.get(0);
        }

        return vData;
    }
}
