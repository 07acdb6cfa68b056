/*
 * Shows the user's invite link and invite code from AppContext in the invite layout. Tapping
 * either text copies it, and the share button sends a message built from both plus a download
 * link. The view is inflated once and kept in a field, so later onCreateView calls reuse it with
 * its listeners.
 */
package ir.zallenix.app.ui.components.invite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CodeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CodeFragment extends Fragment {
    /**
     * Root view kept after the first inflation; once it is non-null, onCreateView returns it as
     * is, so link and code are read from AppContext only once per fragment instance.
     */
    private View view;


    public CodeFragment() {
        // Required empty public constructor
    }


    public static CodeFragment newInstance() {
        CodeFragment fragment = new CodeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view skips inflating again and attaching the listeners again.
        if(view != null){
            return view;
        }
        view = inflater.inflate(R.layout.activity_invite_friends, container, false);
        final TextView txtLink = (TextView) view.findViewById(R.id.invite_link);
        String inviteLink = AppContext.getInviteLink();
        txtLink.setText(inviteLink);

        final TextView txtCode = (TextView) view.findViewById(R.id.invite_code);
        String inviteCode = AppContext.getInviteCode();
        txtCode.setText(inviteCode);

        view.findViewById(R.id.inviteShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is the invite text with the link appended directly, then the code
                // label and code, then the download label and link, each on its own line. All
                // values are read from AppContext at click time, not from the TextViews.
                String content = getString(R.string.invite_message);
                content += AppContext.getInviteLink();
                content += "\n" + getString(R.string.invite_code) + "\n" + AppContext.getInviteCode();
                content += "\n" + getString(R.string.download) + "\n" + AppContext.getCafeBazaarLink();
                StringUtil.shareText(getContext(), content);
            }
        });

        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the TextView shows, which is the code read when the view was
                // first built.
                copy(txtCode.getText().toString());
            }
        });
        txtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(txtLink.getText().toString());
            }
        });

        return view;
    }

    /**
     * Hands the text to StringUtil.copyText together with this fragment's context.
     */
    public void copy(String text) {
        StringUtil.copyText(getContext(), text);
    }
}
