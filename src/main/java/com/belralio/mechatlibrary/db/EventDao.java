/*
 * Maps three event classes to rows of one table and back, using the helper, replace, newest,
 * before and parseTime inherited from TimeOrderedStore. insert picks the columns from the event's
 * class, while fromCursor picks the class from the stored type text. An event therefore comes back
 * as the same class only when its type text matches its class. Writes do nothing while no helper
 * is open.
 */
package com.belralio.mechatlibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belralio.mechatlibrary.model.AllocUsEvent;
import com.belralio.mechatlibrary.model.ChatEvent;
import com.belralio.mechatlibrary.model.ReAllocUsEvent;
import com.belralio.mechatlibrary.model.RedirectEvent;

import java.util.List;

/**
 * The session events kept on the device (SQLite "mechat_events.db"), keyed by event id; lists come
 * oldest first. Like ChatMessageDao it holds nothing until a Context is known. insert/saveEvent and
 * getEvents/getLatest/getLatestEvents are the two SDK generations' names of one operation.
 */
public class EventDao extends TimeOrderedStore<ChatEvent> {
    private static final String TABLE = "events";
    private static EventDao instance;

    /**
     * usid, usname and usavatar hold the agent the event is about (the new one for a redirect);
     * only redirects fill the old_ columns.
     */
    private EventDao() {
        super("mechat_events.db", TABLE, "id TEXT PRIMARY KEY, type TEXT, time INTEGER, usid TEXT,"
                + " usname TEXT, usavatar TEXT, old_usid TEXT, old_usname TEXT, old_usavatar TEXT");
    }

    public static synchronized EventDao getInstance() {
        return getInstance(null);
    }

    /**
     * As in ChatMessageDao, every call passes its context, possibly null, to open, and
     * synchronized keeps the instance single.
     */
    public static synchronized EventDao getInstance(Context context) {
        if (instance == null) {
            instance = new EventDao();
        }
        instance.open(context);
        return instance;
    }

    /**
     * Stores the event, replacing the stored one with the same id; an event without id takes its
     * time as id.
     */
    public void insert(ChatEvent event) {
        if (helper == null) {
            return;
        }
        // The fallback id is also written back into the event object. For example, an id-less
        // event at time "12345" is stored and afterwards known as "12345", and two id-less events
        // with the same time replace each other.
        if (event.getId() == null) {
            event.setId(event.getTime());
        }
        ContentValues values = new ContentValues();
        values.put("id", event.getId());
        values.put("type", event.getType());
        values.put("time", parseTime(event.getTime()));
        // An AllocUsEvent stores no avatar, so one read back has none.
        if (event instanceof AllocUsEvent) {
            values.put("usid", ((AllocUsEvent) event).getUsid());
            values.put("usname", ((AllocUsEvent) event).getUsName());
        } else if (event instanceof RedirectEvent) {
            RedirectEvent redirect = (RedirectEvent) event;
            values.put("usid", redirect.getUsid());
            values.put("usname", redirect.getNewUsName());
            values.put("usavatar", redirect.getNewServiceAvatar());
            values.put("old_usid", redirect.getOldServiceId());
            values.put("old_usname", redirect.getOldUsName());
            values.put("old_usavatar", redirect.getOldServiceAvatar());
        } else if (event instanceof ReAllocUsEvent) {
            values.put("usid", ((ReAllocUsEvent) event).getUsid());
            values.put("usname", ((ReAllocUsEvent) event).getUsName());
            values.put("usavatar", ((ReAllocUsEvent) event).getServiceAvatar());
        }
        replace(values);
    }

    public void saveEvent(ChatEvent event) {
        insert(event);
    }

    /**
     * The newest count events, oldest first.
     */
    public List<ChatEvent> getEvents(int count) {
        return newest(count);
    }

    public List<ChatEvent> getLatest(int count) {
        return getEvents(count);
    }

    public List<ChatEvent> getLatestEvents(int count) {
        return getEvents(count);
    }

    /**
     * Up to count events older than the event with this id, oldest first; none when the id is
     * unknown.
     */
    public List<ChatEvent> getEventsBefore(String id, int count) {
        return before(id, count);
    }

    /**
     * "redirect" and "re_alloc_us" rebuild their own classes; any other type text, null included,
     * becomes an AllocUsEvent.
     */
    @Override
    ChatEvent fromCursor(Cursor cursor) {
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String usid = cursor.getString(cursor.getColumnIndex("usid"));
        String usname = cursor.getString(cursor.getColumnIndex("usname"));
        String usavatar = cursor.getString(cursor.getColumnIndex("usavatar"));
        ChatEvent event;
        if ("redirect".equals(type)) {
            RedirectEvent redirect = new RedirectEvent();
            redirect.setNewServiceId(usid);
            redirect.setNewServiceName(usname);
            redirect.setNewServiceAvatar(usavatar);
            redirect.setOldServiceId(cursor.getString(cursor.getColumnIndex("old_usid")));
            redirect.setOldServiceName(cursor.getString(cursor.getColumnIndex("old_usname")));
            redirect.setOldServiceAvatar(cursor.getString(cursor.getColumnIndex("old_usavatar")));
            event = redirect;
        } else if ("re_alloc_us".equals(type)) {
            ReAllocUsEvent reAlloc = new ReAllocUsEvent();
            reAlloc.setServiceId(usid);
            reAlloc.setServiceName(usname);
            reAlloc.setServiceAvatar(usavatar);
            event = reAlloc;
        } else {
            AllocUsEvent alloc = new AllocUsEvent();
            alloc.setUsid(usid);
            alloc.setName(usname);
            event = alloc;
        }
        // The stored type text is set back as read, so a fallback AllocUsEvent keeps its original
        // type.
        event.setType(type);
        event.setId(cursor.getString(cursor.getColumnIndex("id")));
        // The integer time comes back as its decimal text, for example 12345 as "12345".
        event.setTime(String.valueOf(cursor.getLong(cursor.getColumnIndex("time"))));
        return event;
    }
}
