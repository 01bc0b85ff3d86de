/*
 * Holds one chat entry: its type, title, text, formatted date, recipient and optional icon; a new
 * instance is Public with empty strings and no icon.
 */
package com.game.mrr.util;

import android.graphics.drawable.Drawable;

public class ChatMessage {
    public MessageType type;
    public String title;
    public String text;
    public String date;
    public String recipient;
    public Drawable icon;

    public ChatMessage() {
        this.type = MessageType.Public;
        this.title = "";
        this.text = "";
        this.date = "";
        this.recipient = "";
        this.icon = null;
    }

    public enum MessageType {
        Private, Public, Notify, RedNotify, PrivateFrom

    }
}
