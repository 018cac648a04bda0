/*
 * Resolves chat-screen resource ids by name through Resources.getIdentifier in the host app's
 * package, with one accessor per resource the screens use. Every call repeats the lookup; nothing
 * is cached.
 */
package com.belralio.mechatlibrary.util;

import android.content.Context;

/**
 * Resources of the chat screens looked up by name in the host app's package, so the library needs
 * no R class of its own. An unknown name gives 0.
 */
public class ResourceHelper {

    public static int getResourceId(Context context, String type, String name) {
        // Name, type and package together form the lookup. A name the host app does not define
        // gives 0, which calls such as getString reject with Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    // views of mc_conversation_activity

    public static int agentTitleId(Context context) {
        // The names below are the view ids the host app's conversation layout has to declare.
        return getResourceId(context, "id", "chat_title");
    }

    public static int agentNameId(Context context) {
        return getResourceId(context, "id", "usname_tv");
    }

    public static int agentStatusId(Context context) {
        return getResourceId(context, "id", "uname_tv");
    }

    public static int leaveMsgTitleId(Context context) {
        return getResourceId(context, "id", "leave_title");
    }

    public static int titleStateId(Context context) {
        return getResourceId(context, "id", "leave_title_tv");
    }

    public static int netTipId(Context context) {
        return getResourceId(context, "id", "leave_msg_tip");
    }

    // texts and colours of the title and the tip bar

    public static int leaveMsgTipId(Context context) {
        // String and colour names the host app supplies for the title and tip bar states.
        return getResourceId(context, "string", "mc_leave_msg_tip");
    }

    public static int attentionLeaveMsgId(Context context) {
        return getResourceId(context, "string", "mc_no_agent_online");
    }

    public static int attentionLeaveMsgColorId(Context context) {
        return getResourceId(context, "color", "mc_leave_msg_tip_bg");
    }

    public static int netTipStringId(Context context) {
        return getResourceId(context, "string", "mc_no_net_toast");
    }

    public static int netErrorTitleId(Context context) {
        return getResourceId(context, "string", "mc_title_no_net");
    }

    public static int netErrorColorId(Context context) {
        return getResourceId(context, "color", "mc_net_not_work_bg");
    }

    public static int allocatingAgentId(Context context) {
        return getResourceId(context, "string", "mc_allocating_agent");
    }

    public static int connectingTitleId(Context context) {
        return getResourceId(context, "string", "mc_allocate_us");
    }

    public static int sendStringId(Context context) {
        return getResourceId(context, "string", "mc_send");
    }

    // picture picker dialog

    public static int pickTitleId(Context context) {
        // Strings of the picture picker dialog and its toasts.
        return getResourceId(context, "string", "mc_dialog_title");
    }

    public static int cameraMenuId(Context context) {
        return getResourceId(context, "string", "mc_dialog_camera");
    }

    public static int albumMenuId(Context context) {
        return getResourceId(context, "string", "mc_dialog_photo");
    }

    public static int getActivityNotFoundResId(Context context) {
        return getResourceId(context, "string", "mc_photo_not_support");
    }

    public static int getCopySuccessResId(Context context) {
        return getResourceId(context, "string", "mc_copy_success");
    }

    // expression panel and sound

    public static int expressionItemLayoutId(Context context) {
        // Layout of one cell of the expression panel; the next accessor gives the id of the image
        // view inside it.
        return getResourceId(context, "layout", "mc_item_smiley");
    }

    public static int expressionItemImageId(Context context) {
        return getResourceId(context, "id", "smiley_iv");
    }

    public static int soundResId(Context context) {
        // Resolved from the raw resources, so the host app must ship a raw file named mc_message.
        return getResourceId(context, "raw", "mc_message");
    }
}
