// Stand-in for the Meiqia chat service: builds the intent of the chat screen, here a "service unavailable" screen.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQUnavailableActivity;

import java.util.HashMap;

public class MQIntentBuilder {

    private final Intent intent;

    public MQIntentBuilder(Context context) {
        // Opens the notice screen, which reads none of these extras, where Meiqia opens its chat
        // screen.
        intent = new Intent(context, MQUnavailableActivity.class);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(MQUnavailableActivity.EXTRA_CLIENT_INFO, clientInfo);
        return this;
    }

    public MQIntentBuilder setScheduledAgent(String agentId) {
        intent.putExtra(MQUnavailableActivity.EXTRA_AGENT_ID, agentId);
        return this;
    }

    public MQIntentBuilder setScheduleRule(MQScheduleRule rule) {
        intent.putExtra(MQUnavailableActivity.EXTRA_SCHEDULE_RULE, rule == null ? null : rule.name());
        return this;
    }

    public Intent build() {
        return new Intent(intent);
    }
}
