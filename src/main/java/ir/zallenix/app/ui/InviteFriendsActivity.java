/*
 * Shows the user's invite link and invite code, both read from AppContext, and lets the user share
 * them as text or open the list of invited friends. The share button builds one message from the
 * invite text, the link, a code label and the code, and hands it to StringUtil.shareText.
 */
package ir.zallenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;

public class InviteFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        TextView txtLink = (TextView) findViewById(R.id.invite_link);
        String inviteLink = AppContext.getInviteLink();
        txtLink.setText(inviteLink);

        TextView txtCode = (TextView) findViewById(R.id.invite_code);
        String inviteCode = AppContext.getInviteCode();
        txtCode.setText(inviteCode);

        findViewById(R.id.inviteShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInviteCode(v);
            }
        });
    }


    public void shareInviteCode(View view) {
        // The link comes straight after the invite message text; the code label and the code each
        // go on a new line, giving message+link, label, code.
        String content = getString(R.string.invite_message) + AppContext.getInviteLink();
        content += "\n" + getString(R.string.invite_code) + "\n" + AppContext.getInviteCode();
        StringUtil.shareText(this, content);
    }

    /**
     * Opens MyInviteTreeActivity with a plain intent and passes no extras.
     */
    public void showInvitedFriends(View view) {
        startActivity(new Intent(this, MyInviteTreeActivity.class));
    }
}
