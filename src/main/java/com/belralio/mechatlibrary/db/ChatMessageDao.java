/*
 * Maps chat messages to rows of one table and back, using the helper, replace, newest, before and
 * parseTime inherited from TimeOrderedStore. When saving, the message's class decides the kind
 * column; when reading, the kind decides which class is rebuilt. Every write method ends in save,
 * so all writes share its checks and silently do nothing while no helper is open.
 */
package com.belralio.mechatlibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ImageMessage;
import com.belralio.mechatlibrary.model.LeaveMessage;
import com.belralio.mechatlibrary.model.TextMessage;
import com.belralio.mechatlibrary.model.VoiceFile;

import java.util.List;

/**
 * The messages of the conversation kept on the device (SQLite "mechat_messages.db"), keyed by message
 * id. Lists come oldest first. The store may be asked for before any Context is known (MCClient
 * builds its fields early); it then holds nothing until getInstance(Context) gives it one. Event rows
 * and time rows of the screen are not stored. save/saveMessage and update/updateMessage are the two
 * SDK generations' names of one operation.
 */
public class ChatMessageDao extends TimeOrderedStore<ChatMessage> {
    /**
     * kindOf writes these values and fromCursor reads them back, so changing one makes stored rows
     * of that kind load as another class.
     */
    private static final String TABLE = "messages";
    private static final String KIND_TEXT = "text";
    private static final String KIND_LEAVE = "leave";
    private static final String KIND_IMAGE = "image";
    private static final String KIND_VOICE = "voice";
    /**
     * The one shared store, created lazily by getInstance under the class lock.
     */
    private static ChatMessageDao instance;

    /**
     * One table holds every message class: local_path and url are used by images and voices, and
     * duration only by voices.
     */
    private ChatMessageDao() {
        super("mechat_messages.db", TABLE, "id TEXT PRIMARY KEY, kind TEXT, status TEXT, content TEXT,"
                + " time INTEGER, agent_id TEXT, from_type INTEGER, local_path TEXT, url TEXT, duration INTEGER");
    }

    public static synchronized ChatMessageDao getInstance() {
        return getInstance(null);
    }

    /**
     * Every call passes its context to open, including the null passed by getInstance();
     * synchronized keeps two threads from creating two instances.
     */
    public static synchronized ChatMessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMessageDao();
        }
        instance.open(context);
        return instance;
    }

    /**
     * Stores the message, replacing the stored one with the same id.
     */
    public void save(ChatMessage message) {
        String kind = kindOf(message);
        // Messages of a class kindOf does not know and messages without an id are skipped without
        // error, as is every save while no helper is open.
        if (helper == null || kind == null || message.getId() == null) {
            return;
        }
        replace(toValues(message, kind));
    }

    public void saveMessage(ChatMessage message) {
        save(message);
    }

    public void update(ChatMessage message) {
        save(message);
    }

    public void updateMessage(ChatMessage message) {
        save(message);
    }

    public void updateVoiceFile(VoiceFile voice) {
        save(voice);
    }

    /**
     * The server gave the sent message its own id: the row moves to the new id, with the message's
     * current state.
     */
    public void updateMessageId(ChatMessage message, String newId) {
        // For example, a message saved as "a1" that the server names "77" loses row "a1" and is
        // written as row "77". Without a helper or an old id nothing is deleted, but the in-memory
        // id still changes.
        if (helper != null && message.getId() != null) {
            helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{message.getId()});
        }
        message.setId(newId);
        save(message);
    }

    public void insertAll(List<ChatMessage> messages) {
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // All saves share one transaction. setTransactionSuccessful is reached only if every save
        // returns, so an exception leaves the transaction unmarked and endTransaction rolls it
        // back.
        db.beginTransaction();
        try {
            for (ChatMessage message : messages) {
                save(message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The newest count messages, oldest first.
     */
    public List<ChatMessage> getMessages(int count) {
        return newest(count);
    }

    public List<ChatMessage> getLatestMessages(int count) {
        return getMessages(count);
    }

    /**
     * Up to count messages older than the message with this id, oldest first; none when the id is
     * unknown.
     */
    public List<ChatMessage> getMessagesBefore(String id, int count) {
        return before(id, count);
    }

    /**
     * The first matching check wins, so the order decides the kind of a class that passes more
     * than one check; null means the message is not stored.
     */
    private static String kindOf(ChatMessage message) {
        if (message instanceof VoiceFile) {
            return KIND_VOICE;
        } else if (message instanceof ImageMessage) {
            return KIND_IMAGE;
        } else if (message instanceof LeaveMessage) {
            return KIND_LEAVE;
        } else if (message instanceof TextMessage) {
            return KIND_TEXT;
        }
        return null;
    }

    /**
     * Columns a message type lacks are left out of the values, and the time text is turned into
     * the integer time column by parseTime.
     */
    private static ContentValues toValues(ChatMessage message, String kind) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("kind", kind);
        values.put("status", message.getStatus());
        values.put("content", message.getContent());
        values.put("time", parseTime(message.getTime()));
        values.put("agent_id", message.getAgentId());
        values.put("from_type", message.getFromType());
        if (message instanceof ImageMessage) {
            values.put("local_path", ((ImageMessage) message).getLocalPath());
            values.put("url", ((ImageMessage) message).getUrl());
        } else if (message instanceof VoiceFile) {
            values.put("local_path", ((VoiceFile) message).getLocalPath());
            values.put("url", ((VoiceFile) message).getUrl());
            values.put("duration", ((VoiceFile) message).getDuration());
        }
        return values;
    }

    @Override
    ChatMessage fromCursor(Cursor cursor) {
        // An unknown or null kind is rebuilt as a TextMessage, so a row always loads whatever its
        // kind.
        String kind = cursor.getString(cursor.getColumnIndex("kind"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        ChatMessage message;
        if (KIND_VOICE.equals(kind)) {
            VoiceFile voice = new VoiceFile();
            voice.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
            voice.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            voice.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            message = voice;
        } else if (KIND_IMAGE.equals(kind)) {
            ImageMessage image = new ImageMessage();
            image.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
            image.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            message = image;
        } else if (KIND_LEAVE.equals(kind)) {
            message = new LeaveMessage(content);
        } else {
            message = new TextMessage(content);
        }
        // Content is set for every kind, since only leave and text messages receive it through
        // their constructor.
        message.setContent(content);
        message.setId(cursor.getString(cursor.getColumnIndex("id")));
        message.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        // The integer time comes back as its decimal text, for example 12345 as "12345", whatever
        // text it was saved from.
        message.setTime(String.valueOf(cursor.getLong(cursor.getColumnIndex("time"))));
        message.setAgentId(cursor.getString(cursor.getColumnIndex("agent_id")));
        message.setFromType(cursor.getInt(cursor.getColumnIndex("from_type")));
        return message;
    }
}
