/*
 * Binds a list of ChatMessage objects to list rows. The list reference is kept, not copied, so
 * rows reflect whatever the list holds when the view refreshes. Each getView call sets every field
 * of the row, so reused rows carry nothing from earlier messages.
 */
package com.game.mrr.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fishing.GameApplication;
import com.game.fishing.R;

import java.util.List;

/**
 * Shows ChatMessage rows in one shared layout, varying the title, icon and background by type.
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<ChatMessage> messages;

    public MessageAdapter(Context context, List<ChatMessage> messages) {
        // The context argument is not used; inflation always uses the application context from
        // GameApplication.
        this.context = GameApplication.getAppContext();
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // Read live from the stored list, so additions show once the list view is told the data
        // changed.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no context or list, the row is returned as passed, without binding.
        if(this.context != null && this.messages != null) {
            ChatMessage message = (ChatMessage) getItem(position);
            if(convertView == null){
                LayoutInflater inflater = LayoutInflater.from(this.context);
                // Inflated without a parent, so the layout root's own layout params are dropped;
                // InflateParams is suppressed for this.
                convertView = inflater.inflate(R.layout.chat_public_message, null);
            }
            TextView title = convertView.findViewById(R.id.chat_title);
            TextView text = convertView.findViewById(R.id.chat_text);
            TextView date = convertView.findViewById(R.id.chat_date);
            ImageView image = convertView.findViewById(R.id.chat_image);
            // Public uses the sender stored in title; Notify and RedNotify show a fixed server
            // title and differ only in icon colour.
            if(message.type == ChatMessage.MessageType.Public) {
                title.setText(message.title);
                image.setImageResource(R.drawable.chat_icon_green);
                convertView.setBackgroundResource(R.drawable.chat_ballon_left);
            }else if(message.type == ChatMessage.MessageType.Notify) {
                title.setText("Сервер МРР");
                image.setImageResource(R.drawable.chat_icon_yelow);
                convertView.setBackgroundResource(R.drawable.chat_ballon_left);
            }else if(message.type == ChatMessage.MessageType.Private) {
                title.setText("Приватное сообщение от: " + message.title);
                image.setImageResource(R.drawable.chat_icon_blue);
                convertView.setBackgroundResource(R.drawable.chat_ballon_private_left);
            }else if(message.type == ChatMessage.MessageType.PrivateFrom) {
                title.setText("Приватное сообщение для: " + message.recipient);
                image.setImageResource(R.drawable.chat_icon_blue);
                convertView.setBackgroundResource(R.drawable.chat_ballon_private_left);
            }else if(message.type == ChatMessage.MessageType.RedNotify) {
                title.setText("Сервер МРР");
                image.setImageResource(R.drawable.chat_icon_red);
                convertView.setBackgroundResource(R.drawable.chat_ballon_left);
            }

            text.setText(message.text);
            date.setText(message.date);

        }

        return convertView;
    }
}
