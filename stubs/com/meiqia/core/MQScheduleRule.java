// Stand-in for the Meiqia chat service: how a conversation is routed to an agent.
package com.meiqia.core;

public enum MQScheduleRule {
    REDIRECT_ENTERPRISE
}
