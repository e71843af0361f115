/*
 * Lets the user start and stop an NMEA device diagnostic with a toggle and shows its status text.
 * The helper gets this activity as its listener and answers through onDiagnosticStatusChanged,
 * which updates the log and unlocks the toggle. A run stops on every pause and restarts on resume
 * if the toggle is still checked.
 */
package com.lanvilin.gps_guidance.ui.diagnostic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvilin.gps_guidance.helpers.NmeaDeviceDiagHelper;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.R;

public class NmeaDeviceDiagActivity extends Activity implements NmeaDeviceDiagHelper.DiagnosticListener
{
    private NmeaDeviceDiagHelper helper;

    private ToggleButton connectToggle;
    private TextView log;
    private Button btnFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nmea_device_diag);

        connectToggle = (ToggleButton) findViewById(R.id.connect_toggle);
        btnFeedback = (Button) findViewById(R.id.btn_feedback);

        connectToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The toggle stays locked until the helper reports a status, so a new start or
                // stop cannot be sent before the last one is answered.
                connectToggle.setEnabled(false);
                if (isChecked)
                    helper.start();
                else
                    helper.stop();
                // Feedback is offered only while no diagnostic is running.
                btnFeedback.setEnabled(!isChecked);
            }
        });

        log = (TextView) findViewById(R.id.log);
        helper = new NmeaDeviceDiagHelper(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Shows the helper's current status at once, before any callback arrives.
        log.setText(helper.getStatusMessage());
        if (connectToggle.isChecked())
            helper.start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops without unchecking the toggle, so onResume can restart the run.
        helper.stop();
    }

    @Override
    public void onDiagnosticStatusChanged(String msg)
    {
        // Unlocks the toggle that onCheckedChanged disabled.
        connectToggle.setEnabled(true);
        log.setText(msg);
    }

    public void makeFeedback(View v)
    {
        FeedbackMaker feedbackMaker = new FeedbackMaker(this, "Antenna diagnostic", "");
        feedbackMaker.makeFeedback();
    }
}
