/*
 * Binds one notification row with the sender's name and unread count, the text and date, and the
 * sender's photo. The photo has a border that marks unseen items. The row also shows the related
 * association's title when there is one, and a font icon chosen from the notification's code.
 * Tapping the photo opens the sender's profile. All binding runs inside one try block whose
 * failures go to AppSettingUtils.showMessage, so an item that fails partway leaves the row partly
 * filled and the view is still returned.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.notification.NotificationType;
import ir.zallenix.app.models.notification.NotifyDataJSON;

import java.util.List;

public class NotificationAdapter extends ZallenixBaseAdapter<NotifyDataJSON> {


    public NotificationAdapter(Context context, int resource, List<NotifyDataJSON> data) {
        super(context, resource, data);
    }

    @Override
    public View bindData(View view, int position) {
        if (data.get(position) != null) {
            final NotifyDataJSON item = data.get(position);
            try {

                TextView sender, notifyText, notifyDate, notify_to ;
                RoundedImageView photoNotify;
                TextAwesome icon;

                sender = (TextView) view.findViewById(R.id.notify_sender_name);
                notifyText = (TextView) view.findViewById(R.id.notify_text);
                notifyDate = (TextView) view.findViewById(R.id.notify_date);
                notify_to = (TextView) view.findViewById(R.id.notify_dest);
                photoNotify = (RoundedImageView) view.findViewById(R.id.notify_sender_image);
                icon = (TextAwesome) view.findViewById(R.id.notify_icon);

                // A new listener is set on every bind and replaces the previous one, so a tap
                // always refers to the item now shown in the row.
                photoNotify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getCreator() == null)
                            return;
                        // A creator id of 0 is treated as no person, so the profile opens only for
                        // a nonzero id, and nothing happens when there is no creator.
                        Integer notPerId = item.getCreator().getId();
                        if (notPerId != 0)
                            AppContext.showProfile(notPerId);
                    }
                });

                // The sender text is empty when there is no creator and is otherwise the full
                // name. A nonzero unread count is added in parentheses, so a count of 3 gives the
                // name followed by " (3)".
                sender.setText((item.getCreator()==null?"":(item.getUnreadCount() == 0 ? item.getCreator().getFullName() :
                        (item.getCreator().getFullName() + " (" + item.getUnreadCount() + ")"))));
                notifyDate.setText(item.getDate());
                notifyText.setText(item.getText());

                // When there is no creator or the photo is empty, the bundled no_profile drawable
                // loads instead of a URL. Either image is scaled to 200 by 200 and center-cropped.
                String url = item.getCreator() == null ? null : item.getCreator().getPhoto();
                Glide.with(_context).load(TextUtils.isEmpty(url) ? R.drawable.no_profile : url)
                        .override(200, 200)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(photoNotify);

                // unseen notifications get a highlighted border
                if (item.getSeen() == 0) {
                    photoNotify.setBorderColor(Color.MAGENTA);
                    photoNotify.setBorderWidth(3.0F);

                } else {
                    // The width is set in both branches, so a row never keeps the magenta border
                    // from an earlier bind of the same view.
                    photoNotify.setBorderWidth(0.0F);
                }

                // GONE removes the association line from the layout entirely when the notification
                // has no association.
                if (item.getAssociation() != null) {
                    notify_to.setVisibility(View.VISIBLE);
                    notify_to.setText(item.getAssociation().getTitle());
                } else
                    notify_to.setVisibility(View.GONE);


                Resources resources = _context.getResources();

                // Codes are compared as strings against the enum constants' names, and the first
                // match wins. A code that matches none of them gets the same gray bell as OldNote.
                if (item.getCode().equals(NotificationType.Types.OldNote.toString())) {

                    icon.setText(R.string.fa_bell);
                    icon.setTextColor(resources.getColor(R.color.p_darkGray));
                } else if (item.getCode().equals(NotificationType.Types.CreatePostToAssociation.toString())) {
                    icon.setText(R.string.fa_plus);
                    icon.setTextColor(resources.getColor(R.color.p_green));

                } else if (item.getCode().equals(NotificationType.Types.LikedPost.toString())) {
                    icon.setText(R.string.fa_heart);
                    icon.setTextColor(resources.getColor(R.color.p_red));

                } else if (item.getCode().equals(NotificationType.Types.CreateComment.toString())) {
                    icon.setText(R.string.fa_comment_o);
                    icon.setTextColor(resources.getColor(R.color.p_darkGray));

                } else if (item.getCode().equals(NotificationType.Types.SendChatMessageForYou.toString())) {
                    icon.setText(R.string.fa_comments_o);
                    icon.setTextColor(resources.getColor(R.color.p_lightBlue));


                } else if (item.getCode().equals(NotificationType.Types.AcceptFriendRelationByYou.toString())
                || item.getCode().equals(NotificationType.Types.AddFriendYou.toString())) {
                    icon.setText(R.string.fa_user_plus);
                    icon.setTextColor(resources.getColor(R.color.p_orange));

                } else if (item.getCode().equals(NotificationType.Types.RejectRelation.toString())
                        || item.getCode().equals(NotificationType.Types.DeletedFriendship.toString())) {
                    icon.setText(R.string.fa_user_remove);
                    icon.setTextColor(resources.getColor(R.color.p_orange));


                } else if (item.getCode().equals(NotificationType.Types.AddToAssociation.toString())) {
                    icon.setText(R.string.fa_envelope_o);
                    icon.setTextColor(resources.getColor(R.color.p_green));

                } else if (item.getCode().equals(NotificationType.Types.RemoveOfAssociation.toString())) {
                    icon.setText(R.string.fa_close);
                    icon.setTextColor(resources.getColor(R.color.p_red));

                }else if (item.getCode().equals(NotificationType.Types.EditPost.toString())) {
                    icon.setText(R.string.fa_edit);
                    icon.setTextColor(resources.getColor(R.color.color3));

                } else if (item.getCode().equals(NotificationType.Types.UseInviteCode.toString())
                        || item.getCode().equals(NotificationType.Types.UseInviteCode2.toString())) {

                    icon.setText(R.string.fa_envelope);
                    icon.setTextColor(resources.getColor(R.color.p_blue));

                }
                else if (item.getCode().equals(NotificationType.Types.SystemNotifications.toString())) {
                    icon.setText(R.string.fa_bullhorn);
                    icon.setTextColor(resources.getColor(R.color.p_blue));

                }
                else if (item.getCode().equals(NotificationType.Types.JoinedZallenix.toString())) {
                    icon.setText(R.string.fa_sign_in);
                    icon.setTextColor(resources.getColor(R.color.p_green));
                } else {
                    icon.setText(R.string.fa_bell);
                    icon.setTextColor(resources.getColor(R.color.p_darkGray));
                }


            } catch (Exception ex) {
                // The exception is shown to the user and the loop of rows carries on, because the
                // view is returned below either way.
                AppSettingUtils.showMessage(ex);
            }
        }

        return view;
    }
}
