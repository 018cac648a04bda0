/*
 * Binds each entry of the shared message list to one of four row layouts, chosen by the entry's
 * class and sender, and runs voice playback for the whole list. getItemViewType picks the layout;
 * getView inflates it only when no recycled view is offered, then fills it. bindMessage shows
 * exactly one of text, picture or voice, plus the send status. Only one voice plays at a time:
 * player and playingId hold that state, play and stopPlaying change it, and each change is
 * followed by a redraw so every row's icon follows playingId.
 */
package com.belralio.mechatlibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belralio.mechatlibrary.db.ChatMessageDao;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ConvertedMessage;
import com.belralio.mechatlibrary.model.ImageMessage;
import com.belralio.mechatlibrary.model.VoiceFile;
import com.belralio.mechatlibrary.ui.ZoomImageActivity;
import com.belralio.mechatlibrary.util.AppUtil;
import com.belralio.mechatlibrary.util.FaceHelper;
import com.belralio.mechatlibrary.util.ChatHttpClient;
import com.belralio.mechatlibrary.util.Logger;
import com.belralio.mechatlibrary.util.MessageStore;
import com.belralio.mechatlibrary.util.ResourceHelper;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Rows of the conversation: time rows, event rows (agent assigned or transferred), the agent's
 * messages on the left and the user's on the right. A picture opens ZoomImageActivity; a voice
 * message plays on tap, after downloading it when it is not on the device yet.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * These numbers are also the indexes of the list's recycle pools, so they must stay within 0
     * to getViewTypeCount() - 1.
     */
    private static final int TYPE_TIME = 0;
    private static final int TYPE_EVENT = 1;
    private static final int TYPE_LEFT = 2;
    private static final int TYPE_RIGHT = 3;

    private final Context context;
    /**
     * The owner's list is kept, not copied, so count and positions follow the owner's changes,
     * which need a notifyDataSetChanged call.
     */
    private final List<ChatMessage> messages;
    private final ListView listView;
    private final ChatMessageDao messageDao;
    private final LayoutInflater inflater;
    /**
     * The single active player, or null when nothing plays; playingId is non-null only while a
     * player exists and names the voice it plays.
     */
    private MediaPlayer player;
    private String playingId;

    public MessageAdapter(Context context, List<ChatMessage> messages, ListView listView, ChatMessageDao messageDao) {
        this.context = context;
        this.messages = messages;
        this.listView = listView;
        this.messageDao = messageDao;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants, one recycle pool per type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        if (message instanceof MessageStore.TimeItem) {
            return TYPE_TIME;
        } else if (message instanceof ConvertedMessage) {
            return TYPE_EVENT;
        }
        // Time and event rows are tested before fromType is read; a sender type of 1 goes left,
        // and every other value, 0 included, goes right.
        return message.getFromType() == 1 ? TYPE_LEFT : TYPE_RIGHT;
    }

    /**
     * Ids are looked up by name at run time, so every row layout must contain views with the names
     * used below.
     */
    private int id(String name) {
        return ResourceHelper.getResourceId(context, "id", name);
    }

    private String text(String name) {
        return context.getString(ResourceHelper.getResourceId(context, "string", name));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ChatMessage message = messages.get(position);
        View view = convertView;
        // The list only offers a recycled view of the same view type, so a reused view already has
        // the right layout and is only refilled.
        if (view == null) {
            String layout = type == TYPE_TIME ? "mc_item_chatdetail_time"
                    : type == TYPE_EVENT ? "mc_item_chatdetail_event"
                    : type == TYPE_LEFT ? "mc_item_chatdetail_left" : "mc_item_chatdetail_right";
            view = inflater.inflate(ResourceHelper.getResourceId(context, "layout", layout), parent, false);
        }
        if (type == TYPE_TIME) {
            ((TextView) view.findViewById(id("timeTv"))).setText(((MessageStore.TimeItem) message).getLabel());
        } else if (type == TYPE_EVENT) {
            bindEvent(view, (ConvertedMessage) message);
        } else {
            bindMessage(view, message);
        }
        return view;
    }

    private void bindEvent(View view, ConvertedMessage event) {
        TextView joinText = (TextView) view.findViewById(id("event_join"));
        View redirectView = view.findViewById(id("event_redirect"));
        // Any event type other than "redirect", null included, shows the join text.
        if ("redirect".equals(event.getEventType())) {
            joinText.setVisibility(View.GONE);
            redirectView.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(id("avatar1_name"))).setText(event.getOldUsName());
            ((TextView) view.findViewById(id("redirect_to_tv"))).setText(text("mc_redirect_to"));
            ((TextView) view.findViewById(id("avatar2_name"))).setText(event.getNewUsName());
        } else {
            redirectView.setVisibility(View.GONE);
            joinText.setVisibility(View.VISIBLE);
            // A null agent name becomes empty text instead of "null" in the formatted string.
            String name = event.getUsName() == null ? "" : event.getUsName();
            joinText.setText(String.format(text("mc_join_chat"), name));
        }
    }

    private void bindMessage(View view, final ChatMessage message) {
        TextView contentText = (TextView) view.findViewById(id("content_text"));
        View picLayout = view.findViewById(id("content_pic_rl"));
        ImageView picView = (ImageView) view.findViewById(id("content_pic"));
        View voiceLayout = view.findViewById(id("content_voice_rl"));
        TextView voiceText = (TextView) view.findViewById(id("content_voice"));
        View playProgress = view.findViewById(id("mc_play_progressbar"));
        ImageView voiceIcon = (ImageView) view.findViewById(id("pic_voice"));
        View sendProgress = view.findViewById(id("progress_bar"));
        View sendState = view.findViewById(id("send_state"));

        // Rows are recycled, so every part an earlier message may have shown is hidden first and
        // only this message's part is turned on again.
        contentText.setVisibility(View.GONE);
        picLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        playProgress.setVisibility(View.GONE);
        if (message instanceof ImageMessage) {
            final ImageMessage image = (ImageMessage) message;
            picLayout.setVisibility(View.VISIBLE);
            final String uri = image.getLocalPath() != null && new File(image.getLocalPath()).exists()
                    ? "file://" + image.getLocalPath() : ChatHttpClient.resolve(image.getUrl());
            ImageLoader.getInstance().displayImage(uri, picView);
            // The listener keeps the uri chosen in this binding, so the zoom screen opens the same
            // source the row shows.
            picLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZoomImageActivity.class);
                    intent.putExtra("picUrl", uri);
                    context.startActivity(intent);
                }
            });
        } else if (message instanceof VoiceFile) {
            final VoiceFile voice = (VoiceFile) message;
            voiceLayout.setVisibility(View.VISIBLE);
            // Duration is shown with two apostrophes, for example 5 becomes "5''".
            voiceText.setText(voice.getDuration() + "''");
            // Only the voice whose id equals playingId shows the stop icon; a voice without an id
            // never counts as playing.
            boolean playing = voice.getId() != null && voice.getId().equals(playingId);
            voiceIcon.setImageResource(ResourceHelper.getResourceId(context, "drawable",
                    playing ? "mc_voice_stop" : "mc_voice_play"));
            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVoiceClick(voice, v);
                }
            });
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(FaceHelper.getInstance(context).parseFaces(message.getContent()));
        }
        // "sending" shows the spinner and "failure" shows the failure mark; any other status, or
        // null, hides both.
        String status = message.getStatus();
        sendProgress.setVisibility("sending".equals(status) ? View.VISIBLE : View.GONE);
        sendState.setVisibility("failure".equals(status) ? View.VISIBLE : View.GONE);
    }

    /**
     * A tap on the voice that is playing stops it. A voice whose file is available plays at once.
     * Otherwise the file is downloaded, its path stored, and then it plays. A voice with neither a
     * local file nor a url does nothing.
     */
    private void onVoiceClick(final VoiceFile voice, View row) {
        if (voice.getId() != null && voice.getId().equals(playingId)) {
            stopPlaying();
            notifyDataSetChanged();
            return;
        }
        if (AppUtil.isVoiceFileAvailable(voice)) {
            play(voice);
            return;
        }
        if (voice.getUrl() == null) {
            return;
        }
        // The spinner is looked up under the tapped view, which is the voice layout, and is hidden
        // again after either download outcome.
        final View progress = row.findViewById(id("mc_play_progressbar"));
        progress.setVisibility(View.VISIBLE);
        Toast.makeText(context, text("mc_record_download_start"), Toast.LENGTH_SHORT).show();
        ChatHttpClient.download(voice.getUrl(), new FileAsyncHttpResponseHandler(AppUtil.getVoiceFile(context, voice)) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                progress.setVisibility(View.GONE);
                // The path is set and saved before play, because play reads it as the player's
                // data source.
                voice.setLocalPath(file.getAbsolutePath());
                messageDao.updateVoiceFile(voice);
                play(voice);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                progress.setVisibility(View.GONE);
                Logger.e("MessageAdapter", "voice download failed " + throwable);
                Toast.makeText(context, text("mc_record_download_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces any voice that is playing. playingId is set only after start returns, so a failed
     * prepare leaves nothing marked as playing; either way the visible rows are redrawn to match.
     */
    private void play(VoiceFile voice) {
        stopPlaying();
        player = new MediaPlayer();
        try {
            player.setDataSource(voice.getLocalPath());
            // When the voice ends by itself, the player is freed and the rows are redrawn so the
            // icon returns to play.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    notifyDataSetChanged();
                }
            });
            player.prepare();
            player.start();
            playingId = voice.getId();
        } catch (IOException e) {
            Logger.e("MessageAdapter", "play voice failed " + e);
            stopPlaying();
        } catch (IllegalStateException e) {
            Logger.e("MessageAdapter", "play voice failed " + e);
            stopPlaying();
        }
        listView.invalidateViews();
    }

    /**
     * Frees the player if there is one and always clears playingId, so it can be called when
     * nothing plays.
     */
    private void stopPlaying() {
        if (player != null) {
            // stop can throw IllegalStateException in some player states, for example when prepare
            // never finished; catching it lets release still run.
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Logger.d("MessageAdapter", "stop " + e);
            }
            player.release();
            player = null;
        }
        playingId = null;
    }

    /**
     * Stops a voice message that is playing (the screen is left).
     */
    public void release() {
        stopPlaying();
    }
}
