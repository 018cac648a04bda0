/*
 * A support-chat screen that shows a conversation with an agent: text, image and voice messages
 * mixed with agent-assignment events. The user can type, pick emoji, record voice or attach a
 * picture. onCreate reads the config and binds the views, then either starts MCClient (network
 * present) or loads local history from the DAOs. tryInitDatas builds the adapter only once its
 * readiness flags allow it. Two broadcast receivers append incoming messages and events and react
 * to connectivity changes. ChatHandler runs UI work by message code: the recording popup, its
 * 60-second limit and countdown, typing-state throttling and periodic agent polling.
 */
package com.belralio.mechatlibrary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.belralio.mechatlibrary.MCClient;
import com.belralio.mechatlibrary.MCOnlineConfig;
import com.belralio.mechatlibrary.MechatManager;
import com.belralio.mechatlibrary.MechatService;
import com.belralio.mechatlibrary.adapter.MessageAdapter;
import com.belralio.mechatlibrary.model.AllocUsEvent;
import com.belralio.mechatlibrary.model.ChatEvent;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.model.ConvertedMessage;
import com.belralio.mechatlibrary.model.ImageMessage;
import com.belralio.mechatlibrary.model.LeaveMessage;
import com.belralio.mechatlibrary.model.ReAllocUsEvent;
import com.belralio.mechatlibrary.model.RedirectEvent;
import com.belralio.mechatlibrary.model.TextMessage;
import com.belralio.mechatlibrary.model.VoiceFile;
import com.belralio.mechatlibrary.db.ChatMessageDao;
import com.belralio.mechatlibrary.db.EventDao;
import com.belralio.mechatlibrary.util.AppUtil;
import com.belralio.mechatlibrary.util.ChatConfig;
import com.belralio.mechatlibrary.util.DensityHelper;
import com.belralio.mechatlibrary.util.FaceHelper;
import com.belralio.mechatlibrary.util.ChatHttpClient;
import com.belralio.mechatlibrary.util.Logger;
import com.belralio.mechatlibrary.util.MessageStore;
import com.belralio.mechatlibrary.util.ResourceHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own click listener for the buttons and its own item-click listener for the emoji
 * grid; touch, scroll and long-click handling is delegated to small listener classes that receive
 * this activity.
 */
public class ConversationActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 输入按钮当前的状态：0 语音按钮，1 发送按钮，3 录音中
    private int inputState;

    /**
     * Backing list of the adapter; every change here is followed by MessageStore.saveMessages or
     * initMessages and an adapter refresh so the stored copy and the list view stay in step.
     */
    List<ChatMessage> messages;
    /**
     * Rebuilt from scratch by loadLocalData, loadMoreData and tryInitDatas; stays null until one
     * of them runs, which is why the receiver and onResume check it before use.
     */
    MessageAdapter messageAdapter;
    /**
     * Read from the launching intent's "onlineConfig" extra and passed unchanged to
     * MCClient.letUserOnline.
     */
    private MCOnlineConfig onlineConfig;
    /**
     * Per-session settings such as voice enablement, event display, page size, unit id, cookie and
     * app key; created in onCreate before any view state is set.
     */
    ChatConfig sessionConfig;
    private MessageReceiver messageReceiver;
    private NetworkReceiver networkReceiver;
    /**
     * Voice messages that are still recording or sending; they are looked up by id and removed by
     * id, and are not shown in the list until stop-record handling adds them to messages.
     */
    List<ChatMessage> pendingMessages;

    private InputMethodManager inputMethodManager;

    // 分页加载时最早一条消息和事件的 id
    String oldestMessageId;
    /**
     * Each is taken from element 0 of the last loaded batch and used as the paging cursor by
     * loadMoreData; a null value means that source has no older rows to fetch.
     */
    String oldestEventId;

    /**
     * Created in onCreate after the views are bound; every delayed task (polling, countdown, popup
     * refresh, typing throttle) goes through this one handler.
     */
    ChatHandler handler;
    private SoundPool soundPool;
    private ChatMessageDao messageDao;
    private EventDao eventDao;
    /**
     * Owns the single MediaRecorder; only one recording is active at a time, tracked by
     * currentVoiceId.
     */
    VoiceRecorder voiceRecorder;

    private View backButtonContainer;

    float voiceDownY;
    /**
     * Flags read by ChatHandler: cancelled makes message 10 discard the clip, and timed-out stops
     * message 10 from posting a second stop after message 14 already did.
     */
    boolean isVoiceCancelled;
    boolean isVoiceTimedOut;
    /**
     * When set, message 5 does not show the popup or start the 60-second timers.
     */
    boolean isVoiceStartCancelled;
    /**
     * Set once the countdown starts so message 8 no longer overwrites the countdown text with the
     * swipe-up hint.
     */
    boolean isCountdownActive;
    /**
     * Compared with the time of message 10: a gap of 1000 ms or less counts as too short and the
     * clip is discarded.
     */
    private long recordStartTime;// 点击录音按钮时的时间（未经过录音与否的验证）

    /**
     * File path the camera result is read from in onActivityResult; it is also written to the
     * saved instance state so it survives recreation.
     */
    String cameraPicPath;
    /**
     * Only assigned in onActivityResult; nothing shown here reads it back.
     */
    int originalOrientation;
    /**
     * True after hindTypingState and false after sendTypingState; records whether typing was last
     * reported as paused.
     */
    boolean isPauseFlag;

    private PopupWindow voicePopupWindow;
    private ImageView voiceMicIcon;
    private TextView voiceTipText;

    private View agentTitleView;
    private TextView agentNameText;
    private TextView agentStatusText;
    private View leaveMsgTitleView;
    private TextView titleStateText;

    ListView messageListView;
    EditText inputEditText;
    View voiceHoldView;
    private View voiceMicView;
    private Button expressionButton;
    GridView expressionGridView;
    Button voiceOrSendButton;
    private Button cameraButton;
    private ProgressBar loadingBar;
    TextView netTipText;

    private int backBtnId;
    private int listId;
    private int chatEditId;
    private int voiceHoldId;
    private int voiceMicId;
    private int expressionBtnId;
    private int expressionPanelId;
    private int voiceOrSendId;
    private int cameraBtnId;
    private int progressBarId;

    /**
     * Readiness flags: tryInitDatas builds the list only when messages and events are in, and
     * either the user is online or there is no network at all.
     */
    boolean isOnlineSuc = false;
    boolean isReceiveEvents = false;
    boolean isInitDataSuc = false;
    /**
     * True means messages go to a live agent as TextMessage via sendMCMessage; false means they
     * are sent as LeaveMessage through sendLeaveMessage.
     */
    boolean isHasService = false;
    /**
     * Seeded from AppUtil.isNetworkConnected in onCreate, then kept current by NetworkReceiver;
     * addMessageIfOnline refuses to add messages while it is false.
     */
    boolean isNetWork = false;
    boolean isFirstLoad = true;
    /**
     * Set once the list has been built by loadLocalData or tryInitDatas.
     */
    boolean isDataLoaded = false;
    /**
     * True between onPause and onResume; the new-message sound is suppressed while paused.
     */
    private boolean isPaused = true;
    /**
     * Set in onStop, where both receivers are unregistered, so that onResume registers fresh
     * receivers once and then clears it.
     */
    private boolean needsReRegister = false;
    /**
     * Id of the recording in progress; message 5 stores this id in the 60-second timeout message,
     * and messages 10 and 13 use it to stop the clip or drop its pending entry.
     */
    String currentVoiceId = "1";
    long voiceDownTime = -1L;
    /**
     * Guards loadMoreData against re-entry while a page is being merged.
     */
    private boolean isLoadingMore = false;
    private TextWatcher inputWatcher = new InputTextWatcher(this);
    /**
     * Both flags must be true for sendTypingState to post; message 16 restores only
     * clearInputtingAllowedFlag, one second after a post.
     */
    boolean isTyAllowedFlag = true;
    private boolean clearInputtingAllowedFlag = true;
    /**
     * Divisor for MediaRecorder.getMaxAmplitude before the decibel estimate in updateVoicePopIcon.
     */
    private int amplitudeScale = 500;
    /**
     * Delay in milliseconds between popup icon refreshes, so the mic level updates about five
     * times per second.
     */
    private int popUpRefreshTime = 200;
    /**
     * One RecordingState per voice id, added by startRecord2 and marked not-recording by
     * stopRecord; entries are never removed here.
     */
    private Map<String, VoiceRecorder.RecordingState> recordingStateMap = new HashMap<String, VoiceRecorder.RecordingState>();

    /**
     * 根据分配客服的事件来添加消息
     */
    private ChatMessage convertEvent(ChatEvent cEvent) {
        // Copies id, time and type, then adds agent fields according to the type string. The cast
        // assumes the object's class matches that string (an "alloc_us" event must be an
        // AllocUsEvent), otherwise a ClassCastException is thrown. Any other type keeps only the
        // three common fields.
        ConvertedMessage convertedMessage = new ConvertedMessage();
        convertedMessage.setId(cEvent.getId());
        convertedMessage.setTime(cEvent.getTime());
        convertedMessage.setType(cEvent.getType());
        String eventType = cEvent.getType();
        // 分配客服事件的处理
        if ("alloc_us".equals(eventType)) {
            // 分配给xx客服
            convertedMessage.setUsid(((AllocUsEvent) cEvent).getUsid());
            // For a plain assignment only the agent id and name are needed to render the row.
            convertedMessage.setUsName(((AllocUsEvent) cEvent).getUsName());
        } else if ("redirect".equals(eventType)) {
            // 您的客服被转接，记录转接前后的客服名字
            convertedMessage.setUsid(((RedirectEvent) cEvent).getUsid());
            // A transfer keeps both the old and new agent names so the row can show who the chat
            // moved from and to.
            convertedMessage.setUsName(((RedirectEvent) cEvent).getUsName());
            convertedMessage.setNewUsName(((RedirectEvent) cEvent).getNewUsName());
            convertedMessage.setOldUsName(((RedirectEvent) cEvent).getOldUsName());
        } else if ("re_alloc_us".equals(eventType)) {
            // 该消息用于重新分配客服，告知当前会话分配到了哪个客服
            convertedMessage.setUsid(((ReAllocUsEvent) cEvent).getUsid());
            convertedMessage.setUsName(((ReAllocUsEvent) cEvent).getUsName());
        }
        // Always returns a new object; the event itself is not modified.
        return convertedMessage;
    }

    /**
     * 根据分配客服的事件列表来添加消息
     */
    List<ChatMessage> convertEvents(List<ChatEvent> events) {
        // Keeps the input order, one message per event; an empty list gives an empty list.
        List<ChatMessage> convertedMessages = new ArrayList<ChatMessage>();
        for (ChatEvent cEvent : events) {
            convertedMessages.add(convertEvent(cEvent));
        }
        return convertedMessages;
    }

    /**
     * Looks up the view ids by name at runtime through ResourceHelper instead of the generated R
     * class. This must run before bindViews, and before onClick compares v.getId() with these
     * fields.
     */
    private void loadResourceIds() {
        backBtnId = ResourceHelper.getResourceId(this, "id", "chat_back");
        listId = ResourceHelper.getResourceId(this, "id", "list");
        chatEditId = ResourceHelper.getResourceId(this, "id", "chat_edit");
        voiceHoldId = ResourceHelper.getResourceId(this, "id", "voice_hold_view");
        voiceMicId = ResourceHelper.getResourceId(this, "id", "voice_mic_iv");
        expressionBtnId = ResourceHelper.getResourceId(this, "id", "chat_expression_btn");
        expressionPanelId = ResourceHelper.getResourceId(this, "id", "expression_panel");
        voiceOrSendId = ResourceHelper.getResourceId(this, "id", "voice_or_send");
        cameraBtnId = ResourceHelper.getResourceId(this, "id", "camera_btn");
        progressBarId = ResourceHelper.getResourceId(this, "id", "progressbar");
    }

    // 标题状态：0 客服，1 留言，2 网络异常，3 正在分配客服
    void changeTitleState2(int state) {
        // Switches the title bar between the agent view (state 0) and the text-only status view
        // (states 1 to 3); any other value leaves the title unchanged.
        switch (state) {
            case 0:
                Logger.d("ConversationActivity", "changeTitleState() TITLE_STATE_AGENT");
                agentTitleView.setVisibility(View.VISIBLE);
                leaveMsgTitleView.setVisibility(View.GONE);
                // Agent name and status come from the ChatSession singleton, so this only shows
                // the right agent after the session has been filled.
                agentNameText.setText(ChatSession.getInstance().getUsName());
                agentStatusText.setText(ChatSession.getInstance().getUsStatus());
                break;
            case 1:
                Logger.d("ConversationActivity", "changeTitleState() TITLE_STATE_LEAVE_MSG");
                agentTitleView.setVisibility(View.GONE);
                leaveMsgTitleView.setVisibility(View.VISIBLE);
                titleStateText.setText(getResources().getString(ResourceHelper.leaveMsgTipId(this)));
                break;
            case 2:
                Logger.d("ConversationActivity", "changeTitleState() TITLE_STATE_NET_ERROR");
                agentTitleView.setVisibility(View.GONE);
                leaveMsgTitleView.setVisibility(View.VISIBLE);
                titleStateText.setText(getResources().getString(ResourceHelper.netErrorTitleId(this)));
                break;
            case 3:
                Logger.d("ConversationActivity", "changeTitleState() TITLE_STATE_ALLOCATING_AGENT");
                agentTitleView.setVisibility(View.GONE);
                leaveMsgTitleView.setVisibility(View.VISIBLE);
                titleStateText.setText(getResources().getString(ResourceHelper.allocatingAgentId(this)));
                break;
            default:
                break;
        }
    }

    // 顶部提示：0 留言提示，3 网络异常提示
    void changeTipState(int state, boolean attention) {
        // Updates the top tip strip: state 0 is the leave-a-message notice and state 3 the network
        // error. The attention flag slides the strip in (true) or out (false), and other states
        // only hide the loading bar and run the animation step.
        loadingBar.setVisibility(View.GONE);
        switch (state) {
            case 0:
                // Polling starts only when the strip is not already visible, and removeMessages
                // first ensures a single message 17 chain; that chain then reposts itself every
                // 5000 ms and calls letUserOnline until onPause removes it.
                if (attention && !netTipText.isShown()) {
                    // 定时检测客服状态
                    handler.removeMessages(17);
                    handler.sendEmptyMessageDelayed(17, 5000L);
                }
                netTipText.setText(getResources().getString(ResourceHelper.attentionLeaveMsgId(this)));
                netTipText.setBackgroundColor(getResources().getColor(ResourceHelper.attentionLeaveMsgColorId(this)));
                titleStateText.setText(getResources().getString(ResourceHelper.leaveMsgTipId(this)));
                Logger.e("ConversationActivity", "ATTENTION_LEAVE_MSG_TIP changeToTextModel(true)");
                // Showing the leave-message tip marks the agent as unavailable, so later text is
                // sent as LeaveMessage; hiding it marks the agent as available again.
                isHasService = !attention;
                break;
            case 3:
                // On a network error the input area returns to text-or-voice mode, which also
                // leaves recording mode.
                changeInputState2(0);
                netTipText.setText(getResources().getString(ResourceHelper.netTipStringId(this)));
                netTipText.setBackgroundColor(getResources().getColor(ResourceHelper.netErrorColorId(this)));
                titleStateText.setText(getResources().getString(ResourceHelper.netErrorTitleId(this)));
                Logger.e("ConversationActivity", "ATTENTION_NET_WORK " + attention);
                break;
            default:
                break;
        }

        // Slide-in only when the strip is hidden, and slide-out only when it is shown, so repeated
        // calls with the same flag do not replay the animation.
        if (attention && !netTipText.isShown()) {
            // 顶部Tip显示时的动画
            TranslateAnimation translationAni = new TranslateAnimation(0, 0, -100, 0);
            translationAni.setDuration(600);
            netTipText.setVisibility(View.VISIBLE);
            netTipText.startAnimation(translationAni);
            agentTitleView.setVisibility(View.GONE);
            leaveMsgTitleView.setVisibility(View.VISIBLE);
        } else if (!attention && netTipText.isShown()) {
            // 顶部Tip隐藏时的动画
            changeTitleState2(0);
            // Moves the strip 100 px upward over 600 ms, and the title is switched back to the
            // agent view first; the listener attached below runs when the slide ends.
            TranslateAnimation translationAni = new TranslateAnimation(0, 0, 0, -100);
            translationAni.setDuration(600);
            netTipText.startAnimation(translationAni);
            // The listener is attached after startAnimation; it still receives the end callback
            // because the animation runs on later frames.
            translationAni.setAnimationListener(new HideAnimationListener(this));
        }
    }

    /**
     * 添加一条正在发送状态中的录音消息
     */
    private void addSendingMessage(String id) {
        // Creates only the placeholder in the pending list with status "sending"; the message is
        // not shown until stop-record handling puts it into messages.
        VoiceFile message = new VoiceFile();
        message.setStatus("sending");
        message.setId(id);
        pendingMessages.add(message);
    }

    /**
     * Decodes the picked file, rotates it with AppUtil.rotateBitmap and stores a copy named after
     * the id, then sends an ImageMessage that points at the original file path.
     */
    private void saveAndSendPicture(String id, File file) {
        String path = file.getAbsolutePath();
        Bitmap b = AppUtil.readBitmap(path);
        Bitmap inputImgBitmap = AppUtil.rotateBitmap(b);
        // The id is a millisecond timestamp from onActivityResult, so two pictures taken in the
        // same millisecond would share a file name.
        String filename = id + ".jpg";
        AppUtil.saveImage(this, filename, inputImgBitmap);

        ImageMessage message = new ImageMessage();
        message.setLocalPath(file.getAbsolutePath());
        // Nothing is sent when offline: addMessageIfOnline returns false after showing the toast.
        if (addMessageIfOnline(message)) {
            sendMCMessage(message);
        }
    }

    /**
     * Returns true only if the message was added to the list, the input cleared, the store saved
     * and the adapter refreshed; with no network it shows a centred toast and returns false
     * without touching the list.
     */
    private boolean addMessageIfOnline(ChatMessage message) {
        boolean b = false;
        Logger.d("ConversationActivity", "preSend() isNetWork = " + isNetWork);
        if (!isNetWork) {
            Toast toast = Toast.makeText(this, ResourceHelper.netTipStringId(this), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // 添加展现到UI界面
            messages.add(message);
            // 清空输入框
            inputEditText.setText("");
            // Saved after every add so that MessageStore holds the same list the adapter displays.
            MessageStore.saveMessages(messages);
            // 更新界面
            messageAdapter.notifyDataSetChanged();
            b = true;
        }
        return b;
    }

    /**
     * Scans from the newest entry backward, so if an id appears twice the most recent placeholder
     * is returned; gives null when nothing matches or the list is empty.
     */
    private VoiceFile findPendingVoiceMessage(String id) {
        if (pendingMessages.size() > 0) {
            for (int i = pendingMessages.size() - 1; i >= 0; i--) {
                ChatMessage message = pendingMessages.get(i);
                if (id.equals(message.getId())) {
                    // The cast relies on pendingMessages holding only VoiceFile objects, which
                    // holds because addSendingMessage is the only place that adds to it.
                    return (VoiceFile) message;
                }
            }
        }
        return null;
    }

    /**
     * Needs loadResourceIds to have run first, since every lookup uses those ids; the title and
     * tip views use ids straight from ResourceHelper.
     */
    private void bindViews() {
        backButtonContainer = findViewById(backBtnId);
        messageListView = (ListView) findViewById(listId);
        inputEditText = (EditText) findViewById(chatEditId);
        voiceHoldView = findViewById(voiceHoldId);
        voiceMicView = findViewById(voiceMicId);
        expressionButton = (Button) findViewById(expressionBtnId);
        expressionGridView = (GridView) findViewById(expressionPanelId);
        voiceOrSendButton = (Button) findViewById(voiceOrSendId);
        cameraButton = (Button) findViewById(cameraBtnId);
        loadingBar = (ProgressBar) findViewById(progressBarId);
        // These ids are not cached in fields, so onClick cannot match clicks on the title views.
        agentNameText = (TextView) findViewById(ResourceHelper.agentNameId(this));
        agentStatusText = (TextView) findViewById(ResourceHelper.agentStatusId(this));
        agentTitleView = findViewById(ResourceHelper.agentTitleId(this));
        leaveMsgTitleView = findViewById(ResourceHelper.leaveMsgTitleId(this));
        titleStateText = (TextView) findViewById(ResourceHelper.titleStateId(this));
        netTipText = (TextView) findViewById(ResourceHelper.netTipId(this));
    }

    // 输入区状态：0 文字或语音，1 录音，2 发送
    void changeInputState2(int state) {
        // Sets the visible input controls and inputState together; state 0 shows the voice button
        // or, when voice is disabled, the send button, state 1 shows the hold-to-talk area, state
        // 2 shows send.
        switch (state) {
            case 0:
                Logger.d("ConversationActivity", "changeInputState()  INPUT_STATE_TEXT_OR_VOICE");
                inputEditText.setVisibility(View.VISIBLE);
                expressionButton.setVisibility(View.VISIBLE);
                voiceHoldView.setVisibility(View.GONE);
                voiceMicView.setVisibility(View.GONE);

                // 启动显示输入语音
                if (sessionConfig.isVoiceEnabled()) {
                    // 语音按钮
                    voiceOrSendButton.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_background"));
                    voiceOrSendButton.setText("");
                    // Voice button shown: a tap on it switches to recording mode.
                    inputState = 0;
                } else {
                    // 发送按钮
                    voiceOrSendButton.setBackgroundColor(android.R.color.transparent);
                    voiceOrSendButton.setText(getResources().getString(ResourceHelper.sendStringId(this)));
                    // With voice disabled the button is a permanent send button, so inputState is
                    // 1 even with an empty box.
                    inputState = 1;
                }

                // 切回来时,显示合适的按钮
                if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                    // Recursing into state 2 turns the button into send when returning to text
                    // mode with text already typed.
                    changeInputState2(2);
                }
                break;
            case 1:
                // 语音输入模式时,隐藏输入框，显示语音按住说话按钮
                Logger.d("ConversationActivity", "changeInputState()  INPUT_STATE_RECORD");
                // Recording mode hides the text box and emoji button and shows the hold-to-talk
                // area.
                inputEditText.setVisibility(View.GONE);
                expressionButton.setVisibility(View.GONE);
                voiceOrSendButton.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_keyboard_background"));
                voiceOrSendButton.setText("");
                voiceHoldView.setVisibility(View.VISIBLE);
                voiceMicView.setVisibility(View.VISIBLE);
                // Value 3 makes the next tap on the right-hand button return to the keyboard.
                inputState = 3;
                // 隐藏软键盘和表情栏
                hideSoftKeyboard();
                // The emoji grid is closed together with the keyboard so that neither covers the
                // hold-to-talk area.
                expressionGridView.setVisibility(View.GONE);
                break;
            case 2:
                Logger.d("ConversationActivity", "changeInputState()  INPUT_STATE_SEND");
                inputEditText.setVisibility(View.VISIBLE);
                expressionButton.setVisibility(View.VISIBLE);
                voiceHoldView.setVisibility(View.GONE);
                voiceMicView.setVisibility(View.GONE);
                voiceOrSendButton.setBackgroundColor(android.R.color.transparent);
                voiceOrSendButton.setText(getResources().getString(ResourceHelper.sendStringId(this)));
                // Send mode uses inputState 1, the same value as the voice-disabled case in state
                // 0.
                inputState = 1;
                break;
            default:
                break;
        }
    }

    /**
     * With a live agent the message goes through MCClient.sendMCMessage; otherwise it is posted as
     * a leave message. Either way the list is then scrolled toward its end.
     */
    private void sendMCMessage(ChatMessage message) {
        Logger.d("ConversationActivity", "sendMCMessage isOnlineSuc = " + isOnlineSuc);
        if (isHasService) {
            MCClient.getInstance().sendMCMessage(message, new MessageSendListener(this));
        } else {
            sendMessageToService(message);
        }

        // getBottom is the list's bottom edge in pixels, used here as a position; setSelection
        // clamps out-of-range positions.
        messageListView.setSelection(messageListView.getBottom());
    }

    /**
     * 消息时间排序
     */
    public static final class MessageTimeComparator implements Comparator {
        /**
         * Orders by the numeric value of getTime; a time that is not a decimal long makes
         * Long.parseLong throw NumberFormatException, which aborts the sort.
         */
        public int compareByTime(ChatMessage chatMessage1, ChatMessage chatMessage2) {

            long message1Time = Long.parseLong(chatMessage1.getTime());
            long message2Time = Long.parseLong(chatMessage2.getTime());

            // Explicit comparisons avoid the overflow that subtracting two longs and casting to
            // int could cause.
            if (message1Time < message2Time) return -1;
            if (message1Time > message2Time) return 1;
            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator takes Object, so every element of the sorted list must be a
            // ChatMessage.
            return compareByTime((ChatMessage) o1, (ChatMessage) o2);
        }
    }

    /**
     * Collections.sort is stable, so messages with equal times keep their insertion order, for
     * example events added after messages in loadLocalData.
     */
    private void sortMessages(List<ChatMessage> messageList) {
        MessageTimeComparator timeComparator = new MessageTimeComparator();
        Collections.sort(messageList, timeComparator);
    }

    /**
     * Must run after bindViews; every view used here comes from it.
     */
    private void bindListeners() {
        // 监听返回按钮
        backButtonContainer.setOnClickListener(this);
        voiceOrSendButton.setOnClickListener(this);
        // 监听相机图片按钮点击
        cameraButton.setOnClickListener(this);
        // The watcher drives typing-state reports and button changes as the text changes.
        inputEditText.addTextChangedListener(inputWatcher);
        inputEditText.setOnTouchListener(new InputFieldTouchListener(this));
        // The send button has both a touch listener and the click listener; the click still
        // reaches onClick unless the touch listener consumes the event.
        voiceOrSendButton.setOnTouchListener(new SendButtonTouchListener(this));
        // Press, release and drag on the hold-to-talk area are handled by
        // VoiceRecordTouchListener.
        voiceHoldView.setOnTouchListener(new VoiceRecordTouchListener(this));
        // 监听表情按钮
        expressionButton.setOnClickListener(this);
        expressionGridView.setOnItemClickListener(this);
        // 点击列表背景关闭表情框
        messageListView.setOnTouchListener(new HidePanelTouchListener(this));
        // Long-press on a row is handled by MessageCopyLongClickListener and scrolling by
        // ListScrollListener.
        messageListView.setOnItemLongClickListener(new MessageCopyLongClickListener(this));
        messageListView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * The delivery listener gets the message itself so it can update that message when the result
     * arrives.
     */
    private void sendMessageToService(ChatMessage chatMessage) {
        MCClient.getInstance().sendLeaveMessage(chatMessage, new MessageDeliveryListener(this, chatMessage));
    }

    /**
     * Removes at most one entry, the newest one with the id, and returns early on a null id or an
     * empty list.
     */
    private void removePendingVoiceMessage(String id) {
        if (id == null || pendingMessages.size() == 0) {
            return;
        }
        // Walking backward keeps indexes valid and finds the most recent placeholder first.
        for (int i = pendingMessages.size() - 1; i >= 0; i--) {
            ChatMessage message = pendingMessages.get(i);
            if (id.equals(message.getId())) {
                pendingMessages.remove(i);
                Logger.d("ConversationActivity", "removeMCVoiceMessageById = " + id);
                return;
            }
        }
    }

    /**
     * 相邻的两条分配客服事件只保留后一条
     */
    private void cleanDuplicateEvent(List<ChatMessage> messageList) {
        // Walks pairs from the end of the list toward the start and removes the earlier of two
        // adjacent "alloc_us" rows. Example: [A1, A2, A3] compares A3 with A2 and removes A2, then
        // compares A3 with A1 and removes A1, leaving [A3]. Only a run of assignment events
        // collapses; other event types are kept.
        Logger.d("ConversationActivity", "cleanDuplicateEvent");
        // size is decremented every pass even after a removal, which shifts the compared pair down
        // one step and still reaches the front.
        for (int size = messageList.size(); size > 1; size--) {
            ChatMessage lastMessage = messageList.get(size - 1);
            ChatMessage previousMessage = messageList.get(size - 2);
            if (lastMessage instanceof ConvertedMessage && previousMessage instanceof ConvertedMessage) {
                String type = ((ConvertedMessage) lastMessage).getEventType();
                // The equality is checked against the later row's event type, so getEventType must
                // not return null on a ConvertedMessage.
                if (type.equals(((ConvertedMessage) previousMessage).getEventType()) && type.equals("alloc_us")) {
                    messageList.remove(size - 2);
                }
            }
        }
    }

    /**
     * 无网络时只加载本地保存的消息和事件
     */
    final void loadLocalData() {
        // Up to 30 messages and 30 events are read, merged, sorted by time and de-duplicated
        // before the adapter is built; this path is used when there is no network at start.
        List<ChatMessage> localMessages = messageDao.getLatestMessages(30);
        messages.addAll(localMessages);
        List<ChatEvent> localEvents = eventDao.getLatestEvents(30);
        messages.addAll(convertEvents(localEvents));
        // Element 0 is taken as the oldest row, so the DAO is expected to return each batch in
        // ascending time order.
        if (localMessages.size() > 0) {
            oldestMessageId = localMessages.get(0).getId();
        }
        if (localEvents.size() > 0) {
            oldestEventId = localEvents.get(0).getId();
        }
        // Sorting before de-duplication is needed because cleanDuplicateEvent only compares
        // neighbours.
        sortMessages(messages);
        cleanDuplicateEvent(messages);
        // initMessages, not saveMessages, because this builds the first copy of the list.
        MessageStore.initMessages(messages);
        loadingBar.setVisibility(View.GONE);
        // A fresh adapter is created each load; the DAO is passed so the adapter can update rows
        // itself.
        messageAdapter = new MessageAdapter(this, messages, messageListView, messageDao);
        messageListView.setAdapter(messageAdapter);
        // Jumps to the last row, or to -1 on an empty list, which the list view clamps.
        messageListView.setSelection(messageAdapter.getCount() - 1);
        // Marks the list as built for the listeners that read this flag.
        isDataLoaded = true;
    }

    /**
     * 未启用语音时去掉语音消息
     */
    final void removeVoiceMessages(List<ChatMessage> messageList) {
        // Content type 2 rows are dropped only when voice is disabled; the list is changed in
        // place.
        if (!sessionConfig.isVoiceEnabled() && messageList.size() > 0) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                // Iterating from the end keeps indexes valid while removing.
                if (2 == messageList.get(i).getContentType()) {
                    messageList.remove(i);
                }
            }
        }
    }

    /**
     * Prepends the previous page of messages and events, then re-sorts the whole list so the new
     * rows land at the top. Example: 30 rows shown and a page adds 20 messages and 2 events; the
     * list grows to 52 and the new selection is 52 - 30 + 1 = 23.
     */
    final void loadMoreData() {
        if (!isLoadingMore) {
            Logger.d("ConversationActivity", "loadMoreData() load more");
            isLoadingMore = true;
            // Remembered so the selection after the merge can be computed from how many rows were
            // added.
            int oldSize = messages.size();
            int loadedCount;
            if (oldestMessageId != null) {
                // Pages by the oldest message id already shown, using the configured page size.
                List<ChatMessage> moreMessages = messageDao.getMessagesBefore(oldestMessageId, sessionConfig.getPageSize());
                // removeVoiceMessages runs after the fetch, so a page may hold fewer than the page
                // size, and the cursor comes from what is left.
                if (!sessionConfig.isVoiceEnabled()) {
                    removeVoiceMessages(moreMessages);
                }
                loadedCount = moreMessages.size();
                if (loadedCount > 0) {
                    // An empty page sets the cursor to null, and no more messages are fetched
                    // after that.
                    oldestMessageId = moreMessages.get(0).getId();
                } else {
                    oldestMessageId = null;
                }
                messages.addAll(moreMessages);
            } else {
                loadedCount = 0;
            }
            // Events page on their own cursor; they are merged but do not count toward
            // loadedCount.
            if (oldestEventId != null) {
                List<ChatEvent> moreEvents = eventDao.getEventsBefore(oldestEventId, sessionConfig.getPageSize());
                if (moreEvents.size() > 0) {
                    oldestEventId = moreEvents.get(0).getId();
                } else {
                    oldestEventId = null;
                }
                messages.addAll(convertEvents(moreEvents));
            }
            // The list is re-sorted, saved and rebuilt only when new messages arrived; events
            // fetched in the same pass stay in the list regardless.
            if (loadedCount > 0) {
                sortMessages(messages);
                cleanDuplicateEvent(messages);
                MessageStore.saveMessages(messages);
                Logger.i("ConversationActivity", "loadMoreData");
                // Keeps the rows the user was looking at near the top after the older rows are
                // inserted above them.
                int position = messages.size() - oldSize + 1;
                messageAdapter = new MessageAdapter(this, messages, messageListView, messageDao);
                messageListView.setAdapter(messageAdapter);
                messageListView.setSelection(position);
                Logger.i("ConversationActivity", "position = " + position);
                // isLoadingMore is cleared only in this branch.
                isLoadingMore = false;
            }
        }
    }

    /**
     * LoginListener receives the result of the online request made with the config from the
     * intent.
     */
    final void letUserOnline() {
        Logger.i("ConversationActivity", "start letUserOnline  ");
        MCClient.getInstance().letUserOnline(new LoginListener(this), onlineConfig);
    }

    /**
     * Ensures isReceiveEvents is set: without event display it is set at once, otherwise the 30
     * most recent events are requested unless they already arrived, in which case it retries the
     * final assembly.
     */
    final void requestEventData() {
        if (!sessionConfig.isShowEvents()) {
            // No fetch and no tryInitDatas call on this path; the caller must trigger assembly.
            isReceiveEvents = true;
        } else if (!isReceiveEvents) {
            MCClient.getInstance().getRecentEvents(30, new EventDataListener(this));
        } else {
            tryInitDatas();
            Logger.i("ConversationActivity", "requestEventData is ok and try");
        }
    }

    /**
     * Requests the 30 most recent messages once, and after they are in calls tryInitDatas instead.
     */
    final void requestMessageData() {
        if (!isInitDataSuc) {
            MCClient.getInstance().getRecentMessages(30, new MessageListListener(this));
        } else {
            tryInitDatas();
        }
    }

    /**
     * Builds the list once its readiness flags allow it. Example: messages and events in and
     * isOnlineSuc true builds it; messages and events in with no network also builds it; any
     * earlier call does nothing, so each data listener can call this freely.
     */
    final void tryInitDatas() {
        // && binds tighter than ||, so this reads as (data and events and online) or (data and
        // events and offline).
        if (isInitDataSuc && isReceiveEvents && isOnlineSuc || isInitDataSuc && isReceiveEvents && !isNetWork) {
            Logger.d("ConversationActivity", "tyrInitDatas suc");
            // Switches the title to the agent view now that the session is ready.
            changeTitleState2(0);
            sortMessages(messages);
            cleanDuplicateEvent(messages);
            MessageStore.initMessages(messages);
            loadingBar.setVisibility(View.GONE);
            messageAdapter = new MessageAdapter(this, messages, messageListView, messageDao);
            messageListView.setAdapter(messageAdapter);
            messageListView.setSelection(messageAdapter.getCount() - 1);
            isDataLoaded = true;
        }
    }

    /**
     * One grid cell per face image, in FaceHelper order; onItemClick relies on the grid position
     * matching the index into getFaceCodes.
     */
    private void initExpressionGrid() {
        // 初始化表情面板的内容
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        List faceImages = FaceHelper.getInstance(this).getFaceImages();
        for (int i = 0; i < faceImages.size(); i++) {
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put("image", faceImages.get(i));
            data.add(entry);
        }
        // SimpleAdapter binds each map's "image" value to the item's image view.
        SimpleAdapter mSelectFaceAdapter = new SimpleAdapter(this, data, ResourceHelper.expressionItemLayoutId(this),
                new String[]{"image"}, new int[]{ResourceHelper.expressionItemImageId(this)});
        expressionGridView.setAdapter(mSelectFaceAdapter);
    }

    /**
     * Whitespace-only input is cleared and nothing is sent; otherwise the untrimmed text is sent
     * as a TextMessage with a live agent, or as a LeaveMessage without one.
     */
    private void sendTextMessage() {
        String inputStr = inputEditText.getText().toString();
        String str = inputStr.trim();
        if (str.equals("")) {
            inputEditText.setText("");
        } else {
            ChatMessage message;
            // The type is chosen when the message is created, so a later change in agent
            // availability does not affect messages already built.
            if (isHasService) {
                message = new TextMessage(inputEditText.getText().toString());
            } else {
                message = new LeaveMessage(inputEditText.getText().toString());
            }
            // Offline the text stays in the box, since addMessageIfOnline clears it only on
            // success.
            if (addMessageIfOnline(message)) {
                sendMCMessage(message);
            }
        }
    }

    /**
     * Acts only when the text box is on screen; toggleSoftInput flips the keyboard, so it shows
     * the keyboard only if it was hidden.
     */
    private void showSoftKeyboard2() {
        if (inputEditText.isShown()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputEditText.requestFocus();
            Logger.d("ConversationActivity", "showSoftKeyboard()");
        }
    }

    /**
     * 隐藏软键盘
     */
    final void hideSoftKeyboard() {
        // Uses the back button's window token, so it does nothing unless that view is on screen.
        if (backButtonContainer.isShown()) {
            inputMethodManager.hideSoftInputFromWindow(backButtonContainer.getWindowToken(), 0);
            // clearFocus then requestFocus keeps the cursor in the box while the keyboard goes
            // away.
            inputEditText.clearFocus();
            inputEditText.requestFocus();
            Logger.d("ConversationActivity", "hindSoftKeyboard()");
        }
    }

    /**
     * Posts the current text to the inputting endpoint at most once per throttle window; both
     * allow flags are cleared before the post and message 16 reopens only one of them after 1000
     * ms.
     */
    final void sendTypingState() throws UnsupportedEncodingException, JSONException {
        isPauseFlag = false;
        // 每秒最多发送一次 inputting
        if (isTyAllowedFlag && clearInputtingAllowedFlag) {
            // Cleared before the request so a burst of keystrokes within the window sends only the
            // first report.
            isTyAllowedFlag = false;
            clearInputtingAllowedFlag = false;
            // removeMessages first ensures a single pending reset.
            handler.removeMessages(16);
            handler.sendEmptyMessageDelayed(16, 1000L);
            // The request carries the unit id, agent id, cookie and the full current text.
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("unitid", getUnitId());
            requestParams.put("usid", ChatSession.getInstance().getUsid());
            requestParams.put("cookie", getCookie());
            requestParams.put("content", inputEditText.getText().toString());
            Logger.d("ConversationActivity", " inputting content = " + inputEditText.getText().toString());
            ChatHttpClient.post("https://chat.vendor.example/", "mobile/inputting", new RequestParams(requestParams),
                    new InputStateHttpHandler(this));
        }
    }

    /**
     * Reports an empty text only when no typing report is in flight, as shown by isTyAllowedFlag.
     */
    final void hindTypingState() {
        isPauseFlag = true;
        if (isTyAllowedFlag) {
            clearInputting();
        }
    }

    /**
     * Sends unconditionally; onPause calls this so the agent no longer sees the user as typing
     * once the screen is left.
     */
    final void clearInputting() {
        Logger.d("ConversationActivity", " clearInputting ");
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("unitid", getUnitId());
        requestParams.put("usid", ChatSession.getInstance().getUsid());
        requestParams.put("cookie", getCookie());
        // 将输入内容置空
        requestParams.put("content", "");
        // The response is discarded.
        ChatHttpClient.post("https://chat.vendor.example/", "mobile/inputting", new RequestParams(requestParams),
                new com.loopj.android.http.BlackholeHttpResponseHandler());
    }

    private String getUnitId() {
        return sessionConfig.getUnitId();
    }

    private String getCookie() {
        return sessionConfig.getCookie();
    }

    /**
     * Converts the recorder's peak amplitude into one of nine mic images and reposts itself every
     * popUpRefreshTime while the popup is visible. Example: 8000 / 500 = 16, 20 * log10(16) is
     * about 24, 24 / 4 = 6, so mic_6 is shown.
     */
    private void updateVoicePopIcon() {
        // Does nothing, not even rescheduling, once the recorder is released or the popup was
        // never built; that ends the refresh loop.
        if (voiceRecorder.recorder != null && voiceMicIcon != null) {
            // Integer division: a peak below 1000 gives 0 or 1, which the check below maps to 0 dB
            // and mic_0.
            int recordingAmplitude = voiceRecorder.recorder.getMaxAmplitude() / amplitudeScale;
            int recordingDB = 0;
            if (recordingAmplitude > 1) {
                recordingDB = (int) (20 * Math.log10(recordingAmplitude));
            }
            if (!isVoiceCancelled) {
                // Every four dB is one level; a full-scale peak of 32767 gives 65, about 36 dB and
                // level 9, which falls to the default and reuses mic_8.
                switch (recordingDB / 4) {
                    case 0:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_0"));
                        break;
                    case 1:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_1"));
                        break;
                    case 2:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_2"));
                        break;
                    case 3:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_3"));
                        break;
                    case 4:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_4"));
                        break;
                    case 5:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_5"));
                        break;
                    case 6:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_6"));
                        break;
                    case 7:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_7"));
                        break;
                    case 8:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_8"));
                        break;
                    default:
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(this, "drawable", "mc_voice_pop_mic_8"));
                        break;

                }
            }
            // The loop ends by itself once the popup is dismissed.
            if (voicePopupWindow.isShowing()) {
                handler.sendEmptyMessageDelayed(4, popUpRefreshTime);
            }
        }
    }

    /**
     * Request 0 is the camera capture and request 1 the gallery pick; both return to text-or-voice
     * input mode afterward.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机
        if (requestCode == 0 && resultCode == -1) {
            // Camera photos are read from external storage, so nothing is done unless it is
            // mounted.
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            // Stored in the field but not used by this method.
            originalOrientation = this.getRequestedOrientation();
            String path = cameraPicPath;
            Logger.d("ConversationActivity", "cccccccccccc path = " + path);
            // The photo is expected at cameraPicPath; if the camera wrote nothing there, nothing
            // is sent.
            File file = new File(path);
            if (file.exists()) {
                // The current time in milliseconds names the saved copy.
                String picId = System.currentTimeMillis() + "";
                saveAndSendPicture(picId, file);
            }
        }
        // 相册
        if (requestCode == 1 && resultCode == -1 && data != null) {
            // The picked image URI is resolved to a file path through the MediaStore DATA column
            // before sending.
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            // 获取Cursor。
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            // 将光标移动到开头。
            cursor.moveToFirst();
            // 获得图片路径
            String path = cursor.getString(cursor.getColumnIndex(proj[0]));
            Logger.i("ConversationActivity", "picturePath = " + path);
            // 释放并关闭Cursor。
            cursor.close();
            // A URI without a real file on disk is ignored.
            File file = new File(path);
            if (file.exists()) {
                String picId = System.currentTimeMillis() + "";
                saveAndSendPicture(picId, file);
            }
        }
        // Runs for every result of these two requests, including cancelled ones.
        if (requestCode == 0 || requestCode == 1) {
            changeInputState2(0);
        }
    }

    /**
     * Dispatches on the view id fetched in loadResourceIds; the list, text box and emoji panel ids
     * are matched but ignored.
     */
    @Override
    public void onClick(View v) {
        // Ids are compared with fields because they were resolved at runtime.
        int vId = v.getId();
        if (vId == backBtnId) {
            finish();
        } else if (vId == listId) {
        } else if (vId == chatEditId) {
        } else if (vId == expressionBtnId) {
            // The emoji grid and the soft keyboard are swapped so only one is open at a time.
            if (expressionGridView.isShown()) {
                expressionGridView.setVisibility(View.GONE);
                showSoftKeyboard2();
            } else {
                hideSoftKeyboard();
                expressionGridView.setSelection(0);
                expressionGridView.setVisibility(View.VISIBLE);
            }
        } else if (vId == expressionPanelId) {
        } else if (vId == voiceOrSendId) {
            Logger.d("ConversationActivity", "voidceOrSendBtnId onClick() state = " + inputState);
            // The button's meaning follows inputState: send then reset the input area, enter
            // recording mode, or leave recording mode and reopen the keyboard.
            if (inputState == 1) {
                sendTextMessage();
                changeInputState2(0);
            } else if (inputState == 0) {
                // Entering recording mode already hides the keyboard; the call after it repeats
                // that.
                changeInputState2(1);
                hideSoftKeyboard();
            } else if (inputState == 3) {
                // Leaving recording mode restores the text box before showing the keyboard.
                changeInputState2(0);
                showSoftKeyboard2();
            }

        } else if (vId == cameraBtnId) {
            // The keyboard is closed before the dialog so it does not cover the choice.
            hideSoftKeyboard();
            // 选择拍照或相册
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // AttachPickListener gets the index of the chosen row: camera first, album second.
            builder.setItems(
                    new String[]{getString(ResourceHelper.cameraMenuId(this)), getString(ResourceHelper.albumMenuId(this))},
                    new AttachPickListener(this));
            AlertDialog ad = builder.create();
            ad.setTitle(getString(ResourceHelper.pickTitleId(this)));
            ad.show();
        }
    }

    /**
     * Startup order matters: config, DAOs and formats first, then views and listeners, then the
     * handler, then data loading, then receivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getResourceId(this, "layout", "mc_conversation_activity"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Resets lifecycle flags in case fields survive from a previous instance.
        isPaused = false;
        needsReRegister = false;
        // Created before changeInputState2, which reads isVoiceEnabled.
        sessionConfig = new ChatConfig(this);
        FaceHelper.getInstance(this);
        MechatManager.init(this);
        messageDao = ChatMessageDao.getInstance(this);
        eventDao = EventDao.getInstance(this);

        // MessageStore receives the date-format strings before any list is built, since loading
        // uses them.
        MessageStore.setDateFormats(
                getResources().getString(ResourceHelper.getResourceId(this, "string", "mc_formattersStr")),
                getResources().getString(ResourceHelper.getResourceId(this, "string", "mc_today")),
                getResources().getString(ResourceHelper.getResourceId(this, "string", "mc_tomorrow")));
        // May be null when the extra is missing; it is passed on as is.
        onlineConfig = (MCOnlineConfig) getIntent().getSerializableExtra("onlineConfig");
        // Decides below whether to start the online client or fall back to local history.
        isNetWork = AppUtil.isNetworkConnected(this);
        // Images are cached in memory and on disk by the universal image loader; its global
        // instance is initialised here before the adapter may use it.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
        // Create global configuration and initialize ImageLoader with this
        // configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(displayImageOptions)
                .build();
        ImageLoader.getInstance().init(config);
        // Ids first, then views, then listeners: each step depends on the one before it.
        loadResourceIds();
        bindViews();
        bindListeners();
        initExpressionGrid();
        // Sets the initial button mode and inputState from the voice setting.
        changeInputState2(0);
        // Title shows the allocating state until tryInitDatas switches it to the agent view.
        changeTitleState2(3);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Created after changeTipState's first possible caller in this method has no handler need,
        // but before any code path that posts messages.
        handler = new ChatHandler();
        // At most one sound plays at a time; the notification sample is loaded immediately.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        soundPool.load(this, ResourceHelper.soundResId(this), 1);
        // The recorder object exists from here on, but the MediaRecorder inside it is created only
        // when recording starts.
        voiceRecorder = new VoiceRecorder();

        // 初始化消息列表
        if (messages == null) {
            // The null checks keep lists that already exist rather than replacing them.
            messages = new ArrayList<ChatMessage>();
        }
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<ChatMessage>();
        }

        // Without a network, only local history is shown and the error tip is raised. Otherwise
        // MCClient starts, and OnlineInitListener receives savedInstanceState.
        if (isNetWork) {
            // Offline start shows local history with the error tip; online start initialises
            // MCClient with the app key, and OnlineInitListener receives savedInstanceState.
            MCClient.init(getApplicationContext(), sessionConfig.getAppKey(), new OnlineInitListener(this, savedInstanceState));
        } else {
            // The strip is raised before the data load, and the title shows the network error.
            changeTipState(3, true);
            loadLocalData();
        }

        // 注册消息接收器
        messageReceiver = new MessageReceiver();
        // Message, leave-message, reallocation and redirect actions come from MechatManager and
        // all go to one receiver.
        IntentFilter filter1 = new IntentFilter();
        // 收到新消息的广播
        filter1.addAction(MechatManager.getInstance().getNewMessageAction());
        filter1.addAction(MechatManager.getInstance().getLeaveMessageAction());
        // 为您连接xx客服
        filter1.addAction(MechatManager.getInstance().getReallocationAction());
        // 您已被转接到xx客服
        filter1.addAction(MechatManager.getInstance().getRedirectAction());
        // Registered here and unregistered in onStop; onResume registers new instances after a
        // stop.
        registerReceiver(messageReceiver, filter1);
        networkReceiver = new NetworkReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts go to a separate NetworkReceiver, which ignores the first
        // broadcast it receives.
        registerReceiver(networkReceiver, filter2);

        Logger.i("ConversationActivity", "onCreate");
    }


    /**
     * Releases any active recording and marks the recorder as destroyed for code that checks
     * isDestroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceRecorder != null) {
            voiceRecorder.releaseRecorder();
            // The flag is set after release, so it does not stop the release itself.
            voiceRecorder.isDestroyed = true;
        }
        Logger.i("ConversationActivity", "onDestroy");
    }


    /**
     * Appends the face code at the clicked position, re-renders the whole text with faces parsed,
     * and moves the cursor to the end.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FaceHelper faceHelper = FaceHelper.getInstance(this);
        inputEditText.append(faceHelper.getFaceCodes()[position]);
        // Re-parsing the full string each time also renders faces typed earlier.
        inputEditText.setText(faceHelper.parseFaces(inputEditText.getText().toString()));
        // setText resets the cursor, so it is moved back to the end.
        inputEditText.setSelection(inputEditText.getText().toString().length());
    }

    /**
     * Clears the typing state and stops agent polling while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Also stops the new-message sound.
        isPaused = true;
        clearInputting();
        // Removing message 17 breaks the self-rescheduling poll chain started by changeTipState.
        handler.removeMessages(17);
        Logger.i("ConversationActivity", "onPause");
    }

    /**
     * After a stop, registers new receivers, restarts MechatService when online with an agent, and
     * refreshes the list.
     */
    @Override
    protected void onResume() {
        Logger.i("ConversationActivity", "onResume");
        super.onResume();
        isPaused = false;
        // Skipped on the first resume after onCreate, which has already registered the receivers.
        if (needsReRegister) {

            // 注册消息接收器
            messageReceiver = new MessageReceiver();
            IntentFilter filter1 = new IntentFilter();
            // 收到新消息的广播
            filter1.addAction(MechatManager.getInstance().getNewMessageAction());
            filter1.addAction(MechatManager.getInstance().getLeaveMessageAction());
            // 为您连接xx客服
            filter1.addAction(MechatManager.getInstance().getReallocationAction());
            // 您已被转接到xx客服
            filter1.addAction(MechatManager.getInstance().getRedirectAction());
            registerReceiver(messageReceiver, filter1);
            networkReceiver = new NetworkReceiver();
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter2);

            // The background service is restarted only when there is a live agent session to
            // serve.
            if (isOnlineSuc && isHasService) {
                startService(new Intent(this, MechatService.class));
            }
            // The adapter may still be null if data never finished loading.
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
            // Cleared so later resumes without a stop do not register twice.
            needsReRegister = false;
        }
    }

    /**
     * Saves the agent flag and camera path so OnlineInitListener and onActivityResult can use them
     * after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as false unconditionally.
        outState.putBoolean("isNeedOnline", false);
        outState.putBoolean("isHasService", isHasService);
        outState.putString("cameraPicPath", cameraPicPath);
        // A fixed value is stored instead of the current orientation.
        outState.putInt("orientation", 1);
        super.onSaveInstanceState(outState);
    }

    /**
     * Takes the user offline, stops MechatService, unregisters both receivers and releases the
     * adapter's resources; needsReRegister makes onResume undo this.
     */
    @Override
    protected void onStop() {
        super.onStop();
        needsReRegister = true;
        Logger.i("ConversationActivity", "onStop");
        // Called on every stop, including when another screen such as the camera covers this one.
        MCClient.getInstance().letUserOffline();
        stopService(new Intent(this, MechatService.class));
        // Both receivers must be registered here, which holds because onCreate or onResume always
        // registers them before a stop.
        unregisterReceiver(messageReceiver);
        unregisterReceiver(networkReceiver);
        // Lets the adapter free its own resources.
        if (messageAdapter != null) {
            messageAdapter.release();
        }
    }

    /**
     * 没有能处理 mailto 的应用时不启动，避免崩溃
     */
    @Override
    public void startActivity(Intent intent) {
        // Matches any intent whose string form contains "mailto".
        String intentData = intent.toString();
        if (intentData.indexOf("mailto") != -1) {
            // Such an intent is started only if at least one activity resolves it; otherwise the
            // call returns silently instead of throwing ActivityNotFoundException.
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfoList == null || resolveInfoList.size() == 0) {
                return;
            }
        }
        // All other intents start normally.
        super.startActivity(intent);
    }

    /**
     * Handles four actions, each read from MechatManager, and looks up the message or event by the
     * id in the intent extras.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action names come from MechatManager at runtime, so this receiver checks them
            // with equals.
            String action = intent.getAction();
            if (MechatManager.getInstance().getNewMessageAction().equals(action)) {
                // 接收到新消息
                Logger.d("ConversationActivity", "receive msg from broadcast");
                // The broadcast carries only the id; the object is fetched from MechatManager.
                String id = intent.getStringExtra("msgId");
                ChatMessage message = MechatManager.getInstance().getMessage(id);
                // Messages arriving before the adapter exists are not added to the list here.
                if (messageAdapter != null && message != null) {
                    messages.add(message);
                    MessageStore.saveMessages(messages);
                    messageAdapter.notifyDataSetChanged();
                    // Auto-scrolls only if the user was at the bottom before this add. Example: 10
                    // rows with the last visible at 9, then after the add the count is 11, 9
                    // equals 11 - 2, so the list moves to 10.
                    if (messageListView.getLastVisiblePosition() == messageAdapter.getCount() - 2) {
                        messageListView.setSelection(messageAdapter.getCount() - 1);
                    }
                    // The sound plays only when the screen is active and the ringer is not silent.
                    if (!isPaused
                            && ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                        soundPool.play(1, 1, 1, 0, 0, 1);
                    }
                }
            } else if (MechatManager.getInstance().getReallocationAction().equals(action)) {
                // 为您连接xx客服
                agentNameText.setText(getResources().getString(ResourceHelper.connectingTitleId(ConversationActivity.this)));
                // The agent name is replaced by a connecting text for 2000 ms, then message 2
                // restores the session's agent name.
                handler.sendEmptyMessageDelayed(2, 2000);
            } else if (MechatManager.getInstance().getRedirectAction().equals(action)) {
                // 您已被转接到xx客服
                String id = intent.getStringExtra("eventId");
                // A missing event is ignored entirely, including the status update.
                ChatEvent event = MechatManager.getInstance().getEvent(id);
                // The status text is updated even when events are not shown.
                if (event != null) {
                    agentStatusText.setText(ChatSession.getInstance().getUsStatus());
                    // The redirect row is added only when events are shown and the list has been
                    // built.
                    if (sessionConfig.isShowEvents() && messageAdapter != null) {
                        Logger.i("ConversationActivity", "onUserIsRedirected set usName");
                        ChatMessage message = convertEvent(event);
                        messages.add(message);
                        MessageStore.saveMessages(messages);
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            } else if (MechatManager.getInstance().getLeaveMessageAction().equals(action)) {
                // 留言状态
                String id = intent.getStringExtra("eventId");
                // Same lookup as the redirect branch, with the leave-message tip added.
                ChatEvent event = MechatManager.getInstance().getEvent(id);
                if (event != null) {
                    agentStatusText.setText(ChatSession.getInstance().getUsStatus());
                    // Without event display the tip is not raised either.
                    if (sessionConfig.isShowEvents()) {
                        if (messageAdapter != null) {
                            ChatMessage message = convertEvent(event);
                            messages.add(message);
                            MessageStore.saveMessages(messages);
                            messageAdapter.notifyDataSetChanged();
                        }
                        // Raising the tip sets isHasService to false and starts the five-second
                        // agent poll.
                        changeTipState(0, true);
                    }
                }
            }

        }
    }

    /**
     * Runs on the thread that created it, the main thread here, so every case may touch views.
     */
    class ChatHandler extends Handler {
        /**
         * Only the outer activity can create it.
         */
        private ChatHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case keys on msg.what; unknown codes fall through to the default.
            super.handleMessage(msg);
            // Code summary: 2 restore agent name, 4 refresh mic level, 5 show popup and start
            // timers, 6 cancel look, 8 swipe-up hint, 9 send pending voice, 10 release handling,
            // 11 stop and send, 12 refresh list, 13 no-permission, 14 time limit, 15 countdown, 16
            // typing throttle reset, 17 agent poll.
            switch (msg.what) {
                case 2:
                    // 恢复显示客服名字
                    agentNameText.setText(ChatSession.getInstance().getUsName());
                    break;
                case 4:
                    // 语音 popwindow 正在录音
                    if (voiceMicIcon != null && voiceTipText != null) {
                        // Refreshing the level requires the popup views to exist.
                        updateVoicePopIcon();
                    }
                    break;
                // The popup is built lazily on first use at 180 x 190 dp and reused after that.
                case 5: {
                    // 语音 popwindow 开始录音动画
                    if (voicePopupWindow == null) {
                        // Inflated with a null parent because the view belongs to the popup
                        // window, not to the activity layout.
                        View view = LayoutInflater.from(ConversationActivity.this).inflate(
                                ResourceHelper.getResourceId(ConversationActivity.this, "layout", "mc_voice_pop"), null);
                        voiceMicIcon = (ImageView) view.findViewById(ResourceHelper.getResourceId(ConversationActivity.this, "id",
                                "mc_voice_pop_iv"));
                        voiceTipText = (TextView) view.findViewById(ResourceHelper.getResourceId(ConversationActivity.this, "id",
                                "mc_voice_pop_tv"));
                        // Sizes are converted from dp so the popup has the same physical size on
                        // every density.
                        voicePopupWindow = new PopupWindow(view, DensityHelper.dipToPx(ConversationActivity.this, 180),
                                DensityHelper.dipToPx(ConversationActivity.this, 190));
                        voicePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                    }
                    // A popup already showing or a start already cancelled skips all setup, so the
                    // timers are not scheduled twice.
                    if (!voicePopupWindow.isShowing() && !isVoiceStartCancelled) {
                        // 开始的时候，初始化图片为没有取消前的图片
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(ConversationActivity.this, "drawable",
                                "mc_voice_pop_mic_0"));
                        voiceTipText.setText(ResourceHelper.getResourceId(ConversationActivity.this, "string", "mc_record_up_and_cancel"));
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(ConversationActivity.this, "drawable",
                                "mc_voice_pop_mic_0"));
                        // Centred over the message list.
                        voicePopupWindow.showAtLocation(messageListView, Gravity.CENTER, 0, 0);
                        // 启动 刷新图表的定时器
                        updateVoicePopIcon();
                        // 添加一条发送中的录音消息
                        String id = (String) msg.obj;
                        // The placeholder uses the id carried in this message, not currentVoiceId.
                        addSendingMessage(id);
                        // 发送60s到时的消息
                        Message limiteMessage = handler.obtainMessage();
                        // Timeout fires 60,200 ms after the popup opens and carries currentVoiceId
                        // as it is at this moment.
                        limiteMessage.what = 14;
                        limiteMessage.obj = currentVoiceId;
                        // The extra 200 ms gives the countdown's last tick time to run before the
                        // stop.
                        handler.sendMessageDelayed(limiteMessage, 60 * 1000 + 200);
                        // 在录音时间到达50s时，给提示
                        Message countdownMessage = handler.obtainMessage();
                        // Countdown starts 50,200 ms in at 10 seconds left, then ticks once a
                        // second: 10, 9, and so on, until the popup is gone.
                        countdownMessage.what = 15;
                        countdownMessage.arg1 = 10;
                        // Not removed when a recording ends early, but case 15 does nothing once
                        // the popup is no longer showing.
                        handler.sendMessageDelayed(countdownMessage, 50 * 1000 + 200);
                        // Taken after the popup is shown, so the short-clip check in case 10
                        // measures from here.
                        recordStartTime = System.currentTimeMillis();// 记录开始录音时间
                    }
                    break;
                }
                case 6:
                    // 语音文本显示取消发送
                    if (voiceMicIcon != null && voiceTipText != null) {
                        // Icon and text switch to the cancel look; the refresh loop keeps running
                        // but does not overwrite the icon while cancelled.
                        voiceMicIcon.setBackgroundResource(ResourceHelper.getResourceId(ConversationActivity.this, "drawable",
                                "mc_voice_pop_cancel"));
                        voiceTipText.setText(getString(ResourceHelper.getResourceId(ConversationActivity.this, "string", "mc_record_cancel")));
                    }
                    break;
                case 8:
                    // 文本显示向上滑动取消发送
                    if (voiceTipText != null && !isCountdownActive) {
                        // Skipped during the countdown so it does not replace the
                        // remaining-seconds text.
                        voiceTipText.setText(getString(ResourceHelper.getResourceId(ConversationActivity.this, "string",
                                "mc_record_up_and_cancel")));
                    }
                    break;
                // Sends the newest pending voice message with this id after a list refresh.
                case 9: {
                    // 更新聊天列表并发送对应的录音消息
                    messageAdapter.notifyDataSetChanged();
                    String id = (String) msg.obj;
                    // May be null if the placeholder was already removed.
                    VoiceFile pop = findPendingVoiceMessage(id);
                    sendMCMessage(pop);
                    break;
                }
                // Handles the finger release: closes the popup, then discards a cancelled or short
                // clip, or posts message 11 to stop and send.
                case 10: {
                    // 隐藏录音弹窗，然后取消、丢弃过短的录音或停止录音
                    try {
                        // dismiss can throw IllegalArgumentException when the window is no longer
                        // attached, so that case is only logged.
                        voicePopupWindow.dismiss();
                    } catch (IllegalArgumentException e) {
                        Logger.e("ConversationActivity", "POP_HIND_CONTENT = " + e.toString());
                    }
                    // A cancelled clip is stopped and its placeholder removed; nothing is sent.
                    if (isVoiceCancelled) {
                        voiceRecorder.stopRecord(currentVoiceId);
                        // 删除列表对应的Recording
                        removePendingVoiceMessage(currentVoiceId);
                        return;
                    }
                    // Example: released 800 ms after the popup opened counts as short and is
                    // discarded with a toast; released at 1500 ms is kept.
                    boolean shortRecord;
                    // 判断录音是否过短
                    if ((System.currentTimeMillis() - recordStartTime) > 1 * 1000) {
                        shortRecord = false;
                    } else {
                        shortRecord = true;
                    }
                    if (shortRecord) {
                        voiceRecorder.stopRecord(currentVoiceId);
                        // 删除列表对应的Recording
                        removePendingVoiceMessage(currentVoiceId);
                        Toast.makeText(ConversationActivity.this,
                                ResourceHelper.getResourceId(ConversationActivity.this, "string", "mc_record_record_time_is_short"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // After a timeout message 14 has already posted message 11, so posting here
                    // would stop and send the same clip twice.
                    if (!isVoiceTimedOut && !isVoiceCancelled && !shortRecord) {
                        Message message = handler.obtainMessage();
                        message.what = 11;
                        message.obj = currentVoiceId;
                        handler.sendMessage(message);
                    }
                    break;
                }
                // Stops the recorder and, if a placeholder exists, fills in the file path and
                // duration, saves it, shows it and sends it.
                case 11: {
                    // 停止录音，保存并发送录音
                    String id = (String) msg.obj;
                    // Uses the id from the message, which may differ from currentVoiceId if a new
                    // recording has started since.
                    Logger.d("ConversationActivity", "handler STOP_RECORD voiceId = " + id);
                    // Stopping comes first so the audio file is complete before it is measured.
                    voiceRecorder.stopRecord(id);
                    VoiceFile voiceMessage = findPendingVoiceMessage(id);
                    if (voiceMessage != null) {
                        try {
                            // Same path that startRecord2 wrote to for this id.
                            String localPath = AppUtil.getVoicePath(ConversationActivity.this, id);
                            voiceMessage.setLocalPath(localPath);
                            Logger.d("ConversationActivity", "handler STOP_RECORD localPath = " + localPath);
                            // MediaPlayer is used only to read the duration, and is released right
                            // after.
                            MediaPlayer player = MediaPlayer.create(ConversationActivity.this, Uri.parse(localPath));
                            // Milliseconds to whole seconds, rounded down.
                            int duration = player.getDuration() / 1000;
                            player.release();
                            // A clip under one second would show as 0, so it is shown as 1; 1500
                            // ms gives 1 and 800 ms gives 0, which becomes 1.
                            voiceMessage.setDuration(duration == 0 ? 1 : duration);
                            Logger.d("ConversationActivity", "first save id = " + voiceMessage.getId());
                            // Persisted before being added to the list, so it can be reloaded from
                            // the DAO later.
                            messageDao.saveMessage(voiceMessage);
                            messages.add(voiceMessage);
                            messageAdapter.notifyDataSetChanged();
                            // Sent only after it is visible in the list.
                            sendMCMessage(voiceMessage);
                        } catch (Exception e) {
                            // Any failure, such as MediaPlayer.create returning null, clears the
                            // path and skips the save and send; the placeholder stays pending.
                            voiceMessage.setLocalPath(null);
                            Logger.e("ConversationActivity", "handler STOP_RECORD " + e.toString());
                        }
                    }
                    break;
                }
                // Plain list refresh.
                case 12:
                    Logger.d("ConversationActivity", "handler UPATE_CHAT_LIST");
                    messageAdapter.notifyDataSetChanged();
                    break;
                // Posted by startRecord2 when prepare or start fails with IOException or
                // NullPointerException.
                case 13:
                    // 录音失败-提示无麦克风权限
                    Toast.makeText(ConversationActivity.this,
                            ResourceHelper.getResourceId(ConversationActivity.this, "string", "mc_record_no_permission"), Toast.LENGTH_SHORT).show();
                    // Drops the placeholder of the current recording, if one exists.
                    removePendingVoiceMessage(currentVoiceId);
                    messageAdapter.notifyDataSetChanged();
                    break;
                // The 60-second limit: marks the clip as timed out, posts the stop-and-send for
                // the id captured when recording began, and closes the popup.
                case 14: {
                    // 60s时，触发停止录音事件
                    isVoiceTimedOut = true;
                    // A new Message is needed because the incoming msg is recycled after this
                    // call.
                    Message message = obtainMessage();
                    message.what = 11;
                    message.obj = msg.obj;
                    sendMessage(message);
                    // Dismissing ends the mic refresh loop and the countdown.
                    try {
                        voicePopupWindow.dismiss();// 消除弹窗
                    } catch (IllegalArgumentException e) {
                        Logger.e("ConversationActivity", "POP_HIND_CONTENT = " + e.toString());
                    }
                    break;
                }
                // Counts down once a second while the popup is showing; it stops by itself once
                // the popup closes.
                case 15:
                    // 录音倒计时提示
                    if (voicePopupWindow.isShowing() && voiceMicIcon != null && voiceTipText != null) {
                        // Seconds left, carried in arg1 from one tick to the next.
                        int left = msg.arg1;
                        // Stays set after the recording, so later swipe-up hints are also
                        // suppressed.
                        isCountdownActive = true;
                        int msg_tip = ResourceHelper.getResourceId(ConversationActivity.this, "string", "mc_record_count_down");
                        String tip;
                        // getResourceId returning 0 means the string resource was not found, so a
                        // built-in text is used instead.
                        if (msg_tip == 0) {
                            tip = "还可以再说 " + left + " 秒";
                        } else {
                            // The resource string takes the seconds as its format argument.
                            tip = String.format(getResources().getString(msg_tip), left);
                        }
                        // While cancelled the cancel text stays, but the count keeps running.
                        if (!isVoiceCancelled) {
                            voiceTipText.setText(tip);
                        }
                        // The count can go below zero if the popup stays open after 60 seconds.
                        left--;
                        // A fresh Message is required; the current one is recycled when
                        // handleMessage returns.
                        Message handlerMsg = obtainMessage();// 注意必须获取一个新的message，不能复用msg
                        handlerMsg.what = 15;
                        handlerMsg.arg1 = left;
                        sendMessageDelayed(handlerMsg, 1000);
                        Logger.d("ConversationActivity", "RECORD_COUNTDOWN");
                    }
                    break;
                // Reopens the typing throttle one second after a post.
                case 16:
                    // 1s后可以再次发送正在输入的标志
                    clearInputtingAllowedFlag = true;
                    break;
                // Reposts itself every 5000 ms and retries going online until onPause or
                // changeTipState removes it.
                case 17:
                    // 定时检测客服状态
                    Logger.d("ConversationActivity", "DETECT_SERVICE_STATE");
                    // Rescheduled before the call so the chain continues even if letUserOnline
                    // throws.
                    sendEmptyMessageDelayed(17, 5000L);
                    letUserOnline();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Updates the tips and the online state when connectivity changes.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        private ConnectivityManager networkManager;
        private NetworkInfo networkInfo;
        // 刚注册时会收到一次广播，跳过这一次以免误显示网络异常提示
        private boolean isFirstChange = false;
        /**
         * Written but not read within this class.
         */
        private boolean isNetworkAvailable = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first broadcast after registration is ignored, and since onResume creates a new
            // instance each time, it is ignored again after every stop and resume.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                networkManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = networkManager.getActiveNetworkInfo();
                // The active network is read fresh on every broadcast.
                if (isFirstChange) {
                    // 当前网络可用
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        Logger.e("ConversationActivity", "Recever isNetWork = true");
                        // Back online with a session but no agent: the leave-message tip is
                        // raised.
                        if (!isHasService && isOnlineSuc && isNetWork) {
                            changeTipState(0, true);
                            Logger.e("ConversationActivity", "changeTipUI(ATTENTION_LEAVE_MSG_TIP, true)");
                        }

                        // 当前状态提示为网络异常时
                        if (!isNetWork) {
                            // Only a previously offline state hides the network tip.
                            changeTipState(3, false);
                        }
                        // Updated after the tip calls, which read the old value.
                        isNetWork = true;
                        isNetworkAvailable = true;
                        // isOnlineSuc is set right after the request is made, without waiting for
                        // its result.
                        if (!isOnlineSuc) {
                            letUserOnline();
                            isOnlineSuc = true;
                        }
                    } else {// 网络已经断开
                        // Any loss of the active network raises the error tip and blocks sending
                        // through addMessageIfOnline.
                        changeTipState(3, true);
                        isNetworkAvailable = false;
                        isNetWork = false;
                        Logger.e("ConversationActivity", "Recever isNetWork = false");
                    }
                } else {
                    // Marks that the initial broadcast has been seen.
                    isFirstChange = true;
                }
            }
        }
    }

    /**
     * Wraps one MediaRecorder at a time: startRecord2 creates and starts it, and stopRecord or
     * releaseRecorder stops and releases it.
     */
    class VoiceRecorder {

        /**
         * Null whenever no recording is active; updateVoicePopIcon checks it before reading the
         * amplitude.
         */
        public MediaRecorder recorder;
        /**
         * Set by onDestroy after releasing the recorder.
         */
        public boolean isDestroyed;
        /**
         * 录音是否正在进行
         */
        private boolean isRecording;

        private VoiceRecorder() {
        }

        /**
         * Shows the unsupported-device toast and returns the input area to text mode.
         */
        private void showNotSupportedToast() {
            Toast.makeText(ConversationActivity.this,
                    ResourceHelper.getResourceId(ConversationActivity.this, "string", "mc_record_not_support"), Toast.LENGTH_SHORT).show();
            changeInputState2(0);
        }

        /**
         * Creates a recorder set to microphone input with AMR narrowband output; on a construction
         * failure or an older API it shows the unsupported toast.
         */
        public void initRecorder() {
            // 初始化MediaRecoder
            try {
                // If the constructor throws, recorder keeps its old value, which is null after any
                // release.
                recorder = new MediaRecorder();
            } catch (Exception e) {
                showNotSupportedToast();
                return;
            }
            // Below API 10 the recorder is created but left unconfigured, so the later prepare
            // fails and startRecord2's catch blocks handle it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
                showNotSupportedToast();
            } else {
                // Source, then format, then encoder: MediaRecorder requires this order.
                try {
                    // 设置录音来源（麦克风）
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    // 设置输出格式
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    // 设置音频编码
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                } catch (NullPointerException e) {
                    Logger.e("ConversationActivity", "initVoiceRes NullPointerException");
                } catch (IllegalStateException e) {
                    Logger.e("ConversationActivity", "initVoiceRes IllegalStateException");
                }
            }
        }

        /**
         * Registers the id's state, prepares and starts the recorder, then posts message 5 to show
         * the popup and message 8 for the hint.
         */
        public void startRecord2(String id) {
            // Added before anything else, so a failed start still leaves an entry in the map.
            RecordingState recordingState = new RecordingState();
            recordingStateMap.put(id, recordingState);
            Logger.d("ConversationActivity", "startRecord threadStateMap add = " + id);
            // Reached through the outer field; it is the same object as this one.
            voiceRecorder.initRecorder();
            // The file for this id; message 11 reads the same path when sending.
            String voiceOutputPath = AppUtil.getVoicePath(ConversationActivity.this, id);
            if (voiceOutputPath == null) {
                Logger.e("ConversationActivity", "startRecord() voiceOutputPath == null 情况出现，注意。。");
            }
            // If initRecorder left recorder null, this throws NullPointerException outside the try
            // below.
            recorder.setOutputFile(voiceOutputPath);
            try {
                // prepare must succeed before start; both errors fall into the catches below.
                recorder.prepare();
                recorder.start();
                Message message = handler.obtainMessage();
                message.what = 5;
                message.obj = id;
                // Carries the id so message 5 can add the matching placeholder.
                handler.sendMessage(message);
                handler.sendEmptyMessage(8);
                Logger.e("ConversationActivity", "finish init");
            } catch (IllegalStateException e) {
                // State errors release the recorder silently, with no toast.
                if (recorder != null) {
                    recorder.release();
                }
                recorder = null;
                Logger.e("ConversationActivity", "StartVoiceRecordThread IllegalStateException");
                e.printStackTrace();
            } catch (IOException e) {
                // An I/O failure, often a missing microphone permission, leads to the
                // no-permission toast.
                handler.sendEmptyMessage(13);
                Logger.e("ConversationActivity", "StartVoiceRecordThread IOException");
                e.printStackTrace();
            } catch (NullPointerException e) {
                // Caught before the general RuntimeException so it is treated like the I/O
                // failure.
                handler.sendEmptyMessage(13);
                Logger.e("ConversationActivity", "StartVoiceRecordThread IOException");
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                // Other runtime errors release the recorder without a toast.
                if (recorder != null) {
                    recorder.release();
                }
                recorder = null;
                Logger.e("ConversationActivity", "StartVoiceRecordThread RuntimeException");
            }
            // Set even when starting failed.
            isRecording = true;
        }

        /**
         * stop throws RuntimeException if the recorder never started; it is logged and the
         * recorder is still released.
         */
        public void releaseRecorder() {
            if (recorder != null) {
                try {
                    // Tolerates recorders that were prepared but not started.
                    recorder.stop();
                } catch (RuntimeException e) {
                    Logger.e("ConversationActivity", "releaseRecorder RuntimeException");
                }
                // Release and the null reset always follow, so a later call does nothing.
                recorder.release();
                recorder = null;
            }
        }

        /**
         * Stops and releases any active recorder, then always clears the field and marks the id's
         * state as not recording, even when stop throws.
         */
        public void stopRecord(String id) {
            try {
                // A null recorder is allowed: it only resets the state in the finally block.
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                }
            } catch (IllegalStateException ise) {
                Logger.e("ConversationActivity", "stopRecord IllegalStateException");
            } catch (RuntimeException ise) {
                Logger.e("ConversationActivity", "stopRecord RuntimeException");
            } finally {
                // Done in finally so a failed stop cannot leave a recorder that later code would
                // try to reuse.
                recorder = null;
                isRecording = false;
                // Ids with no entry are skipped.
                RecordingState recordingState = recordingStateMap.get(id);
                if (recordingState != null) {
                    recordingState.setRecording(false);
                    Logger.d("ConversationActivity", "stopRecord and setIsRecording(false) " + id);
                }
            }
            Logger.e("ConversationActivity", "stopRecord = " + id);
        }

        /**
         * Per-recording state stored in recordingStateMap by voice id.
         */
        private class RecordingState {
            /**
             * True from creation until stopRecord sets it false.
             */
            private boolean isRecording = true;
            /**
             * Created empty and not changed within this class.
             */
            private List<String> pendingSegments = new ArrayList<String>();

            public RecordingState() {
            }

            /**
             * Called from stopRecord with false.
             */
            public void setRecording(boolean flag) {
                this.isRecording = flag;
            }
        }
    }
}
