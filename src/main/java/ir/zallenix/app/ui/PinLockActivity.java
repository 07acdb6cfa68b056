/*
 * Gates entry behind a four-digit PIN. Digit buttons append to a text field, a remove button
 * deletes the last digit, and a watcher checks the field each time it reaches four characters.
 */
package ir.zallenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;

/**
 * PinLockActivity
 * ( Pin/Passcode lock activity )
 */
public class PinLockActivity extends BaseActivity {

    private TextView txtPinEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);

        txtPinEnter = (TextView) findViewById(R.id.txtPinEnter);

        txtPinEnter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly four triggers a check. A match opens the stored
                // redirect target, or ShowNotificationActivity when none is set, with CLEAR_TOP
                // and finishes this screen. A mismatch clears the field, which re-enters this
                // watcher with length 0 and does nothing.
                if (editable.length() == 4) {
                    // correct
                    if (editable.toString().equals(ZallenixApplication.getPinLock())) {
                        // redirect to desired activity
                        Intent _intent = new Intent(PinLockActivity.this, ZallenixApplication.redirectActivity != null ? ZallenixApplication.redirectActivity : ShowNotificationActivity.class);
                        _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(_intent);
                        finish();
                    } else {
                        // not correct
                        txtPinEnter.setText("");
                    }
                }
            }
        });

        // remove-btn - click listener for removing the last entered digit
        findViewById(R.id.pin_txtRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String pin = txtPinEnter.getText().toString();
                if (pin.length() > 0)
                    txtPinEnter.setText(pin.substring(0, pin.length() - 1));
            }
        });
    }

    /**
     * Click handler for each digit view: appends that view's label to the entered PIN, e.g. "12"
     * plus a "3" button gives "123".
     */
    public void onPinClick(View view) {
        final TextView sender = (TextView) view;
        txtPinEnter.setText(txtPinEnter.getText().toString() + sender.getText().toString());
    }
}
