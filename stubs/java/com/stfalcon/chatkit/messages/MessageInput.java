package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ir.zallenix.app.R;

/**
 * Stand-in for ChatKit's MessageInput (com.stfalcon.chatkit), which no Maven registry serves: a
 * horizontal LinearLayout built in code with an attachment button ({@code R.id.attachmentButton}),
 * a text field ({@code R.id.messageInput}) and a send button ({@code R.id.messageSendButton}). The
 * send button is enabled while the field holds text; a tap hands the text to the input listener
 * and clears the field when the listener accepts it. The attachment button calls the attachments
 * listener.
 */
public class MessageInput extends LinearLayout {

    private final EditText messageInput;
    private final ImageButton messageSendButton;
    private final ImageButton attachmentButton;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        attachmentButton = new ImageButton(context);
        attachmentButton.setId(R.id.attachmentButton);
        attachmentButton.setImageResource(android.R.drawable.ic_input_add);
        attachmentButton.setContentDescription(context.getString(R.string.chatkit_attach));
        attachmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attachmentsListener != null)
                    attachmentsListener.onAddAttachments();
            }
        });

        messageInput = new EditText(context);
        messageInput.setId(R.id.messageInput);
        messageInput.setHint(R.string.chatkit_input_hint);
        messageInput.setMaxLines(5);

        messageSendButton = new ImageButton(context);
        messageSendButton.setId(R.id.messageSendButton);
        messageSendButton.setImageResource(android.R.drawable.ic_menu_send);
        messageSendButton.setContentDescription(context.getString(R.string.chatkit_send));
        messageSendButton.setEnabled(false);
        messageSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputListener != null && inputListener.onSubmit(messageInput.getText().toString()))
                    messageInput.setText("");
            }
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                messageSendButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addView(attachmentButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(messageSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }

    public EditText getInputEditText() {
        return messageInput;
    }

    public ImageButton getButton() {
        return messageSendButton;
    }

    public interface InputListener {
        /**
         * @return true when the input is accepted, which clears the field
         */
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }
}
