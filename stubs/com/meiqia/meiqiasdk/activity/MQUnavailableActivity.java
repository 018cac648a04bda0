// Stand-in for the Meiqia chat screen: a plain screen saying the customer service is unavailable.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Needs a manifest entry. A tap anywhere closes it. */
public class MQUnavailableActivity extends Activity {

    public static final String EXTRA_CLIENT_INFO = "com.meiqia.clientInfo";
    public static final String EXTRA_AGENT_ID = "com.meiqia.agentId";
    public static final String EXTRA_SCHEDULE_RULE = "com.meiqia.scheduleRule";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        // Only this fixed notice appears and no chat with an agent is opened, unlike Meiqia's own
        // conversation screen.
        message.setText("在线客服暂不可用，请稍后再试\nCustomer service is unavailable");
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(Color.DKGRAY);
        message.setBackgroundColor(Color.WHITE);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(message);
        setTitle("客服");
    }
}
