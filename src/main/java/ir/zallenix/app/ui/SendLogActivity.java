package ir.zallenix.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.BaseActivity;

/**
 * The crash report: ZallenixApplication opens it with the uncaught Throwable in extra "ERROR". It
 * shows the report and lets the user send it through any app that takes text.
 */
public class SendLogActivity extends BaseActivity {

    private String report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_log);

        Throwable error = (Throwable) getIntent().getSerializableExtra("ERROR");
        report = error != null ? Log.getStackTraceString(error) : "";

        ((TextView) findViewById(R.id.sendLog_txtReport)).setText(report);

        findViewById(R.id.sendLog_btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.shareText(SendLogActivity.this, getString(R.string.crash_report) + "\n" + report);
                finish();
            }
        });
    }
}
