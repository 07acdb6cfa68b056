/*
 * Defines three notification tabs, each with a title string resource, and builds for any tab a
 * full-size ListView over a list of NotifyDataJSON items. Tapping a row marks it seen, refreshes
 * the list, then picks a target by the item's code: the comment screen for post codes, a profile
 * for relationship codes, an association page, a browser for system notices, or a chat screen. The
 * same click logic applies to all three tabs; only the title differs.
 */
package ir.zallenix.app.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ir.zallenix.app.R;
import ir.zallenix.app.adapter.NotificationAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.notification.NotificationType.Types;
import ir.zallenix.app.models.notification.NotifyDataJSON;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.ui.CommentActivity;
import ir.zallenix.app.ui.NewConversationActivity;

import java.util.List;

public enum NotificationPager {
    Posts(R.string.posts),
    Users(R.string.users),
    Association(R.string.associations);

    private int mTitleResId;
    private ListView mLayout;

    NotificationPager(int titleResId) {
        mTitleResId = titleResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    /**
     * Creates a new ListView and adapter on every call; both are captured as finals by the click
     * listener, which needs them to look up and redraw the tapped row.
     */
    public ListView getLayout(Context context, List<NotifyDataJSON> data) {
        final ListView lst = new ListView(context);
        lst.setDividerHeight(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lst.setLayoutParams(params);
        final NotificationAdapter adapter = new NotificationAdapter(context, R.layout.note_item, data);
        lst.setAdapter(adapter);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NotifyDataJSON item = (NotifyDataJSON) lst.getItemAtPosition(i);
                // Seen state and unread count change only on the in-memory item, then
                // notifyDataSetChanged redraws the row.
                item.setSeen(1);
                item.setUnreadCount(0);
                adapter.notifyDataSetChanged();
                // An item whose code is "-1000" is only marked seen and opens nothing.
                if (!"-1000".equals(item.getCode())) {
                    if (item.getCode().equals(Types.LikedPost.toString()) || item.getCode().equals(Types.CreateComment.toString()) || item.getCode().equals(Types.EditPost.toString()) || item.getCode().equals(Types.CreatePostToAssociation.toString())) {
                        // Liked, commented, edited or association posts all open CommentActivity,
                        // which FLAG_ACTIVITY_NO_HISTORY keeps off the back stack.
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("postID", item.getObjectId());
                        intent.putExtra("creator", Integer.valueOf(item.getCreatorId()));
                        intent.putExtra("parent", item.getSecondObjectId());
                        context.startActivity(intent);
                    } else if (item.getCode().equals(Types.AcceptFriendRelationByYou.toString()) ||
                            item.getCode().equals(Types.RejectRelation.toString()) ||
                            item.getCode().equals(Types.UseInviteCode.toString()) ||
                            item.getCode().equals(Types.JoinedZallenix.toString()) ||
                            item.getCode().equals(Types.UseInviteCode2.toString()) ||
                            item.getCode().equals(Types.DeletedFriendship.toString())) {
                        // Relationship codes open the creator's profile. A notice with no
                        // creator does nothing.
                        if (item.getCreator() != null)
                            AppContext.showProfile(item.getCreator().getId().intValue());
                    } else if (item.getCode().equals(Types.AddToAssociation.toString())) {
                        AssociationDataJSON ass = item.getAssociation();
                        // A missing association makes the tap do nothing beyond marking the item
                        // seen.
                        if (ass != null)
                            AppContext.showAssociation(ass);
                    }
                    else if(item.getCode().equals(Types.SystemNotifications.toString()))
                    {
                        // The item's URL is handed to whichever app handles ACTION_VIEW for it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                        context.startActivity(browserIntent);
                    }
                    else if(item.getCode().equals(Types.SendChatMessageForYou.toString()) ){
                        PersonJSON chat=item.getCreator();
                        // The creator is stored as the current chat before the activity starts,
                        // and the chat id comes from the second object id, so a non-numeric value
                        // makes parseInt throw NumberFormatException.
                        ZallenixApplication.setCurrentChat(chat);
                        Intent intent = new Intent(context, NewConversationActivity.class);
                        intent.putExtra(AppContext.Extra_Chat_Id, Integer.parseInt(item.getSecondObjectId()));
                        context.startActivity(intent);
                    }
                }
            }
        });
        return lst;
    }
}
