/*
 * Collects chat messages in one lazily created shared instance. Each add method builds a
 * ChatMessage of one type, stamps it with the current time through DateUtil.formatDate, and
 * appends it through addMessage, which keeps the list capped. addFromParts turns a split server
 * command into one of these calls.
 */
package com.game.mrr.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageCenter {
    private static MessageCenter instance;
    private List<ChatMessage> messages;

    public MessageCenter() {
        this.messages = new ArrayList<>();
    }

    public static MessageCenter getInstance() {
        if(instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public void addPublic(String title, String text) {
        ChatMessage msg = new ChatMessage();
        msg.type = ChatMessage.MessageType.Public;
        msg.title = title;
        msg.text = text;
        // The date is the time the message is added here, not a time taken from the input.
        msg.date = DateUtil.formatDate(new Date());
        addMessage(msg);
    }

    public void addPrivate(String from, String text) {
        ChatMessage msg = new ChatMessage();
        msg.type = ChatMessage.MessageType.Private;
        msg.title = from;
        msg.text = text;
        msg.date = DateUtil.formatDate(new Date());
        addMessage(msg);
    }

    public void addNotify(String text) {
        ChatMessage msg = new ChatMessage();
        msg.type = ChatMessage.MessageType.Notify;
        msg.title = "";
        msg.text = text;
        msg.date = DateUtil.formatDate(new Date());
        addMessage(msg);
    }

    public void addRedNotify(String text) {
        ChatMessage msg = new ChatMessage();
        msg.type = ChatMessage.MessageType.RedNotify;
        msg.title = "";
        msg.text = text;
        msg.date = DateUtil.formatDate(new Date());
        addMessage(msg);
    }

    public void addPrivateFrom(String from, String to, String text) {
        ChatMessage msg = new ChatMessage();
        msg.type = ChatMessage.MessageType.PrivateFrom;
        msg.title = "";
        msg.text = text;
        // title stays empty; MessageAdapter shows recipient for this type.
        msg.recipient = to;
        msg.date = DateUtil.formatDate(new Date());
        addMessage(msg);
    }



    /**
     * cmd[1] picks the kind and cmd[0] is not read; cmd needs at least two elements, since cmd[1]
     * is read before any length check. Example: {"?", "mail", "author", "hello"} calls
     * addPublic("author", "hello"); an unknown keyword or too few parts adds nothing.
     */
    public void addFromParts(String[] cmd) {
        if(cmd[1].equals("mail")) {
            if(cmd.length < 4) return;
            this.addPublic(cmd[2], cmd[3]);
        }else if(cmd[1].equals("locmessage")) {
            if(cmd.length < 3) return;
            this.addNotify(cmd[2]);

        }else if(cmd[1].equals("privatemail")) {
            if(cmd.length < 4) return;
            this.addPrivate(cmd[2], cmd[3]);

        }else if(cmd[1].equals("text")) {
            if(cmd.length < 3) return;
            this.addRedNotify(cmd[2]);

        }
    }
    private void addMessage(ChatMessage message) {
        // Drops the oldest entry once 100 are held, so the list holds at most 100 messages.
        if(this.messages.size() >= 100) this.messages.remove(0);
        this.messages.add(message);
    }

    /**
     * Returns the live list itself, so later adds, trims and clear are visible to holders such as
     * an adapter.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }
    public void clear() { this.messages.clear(); }
}
