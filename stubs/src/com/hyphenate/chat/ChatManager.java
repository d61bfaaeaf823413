// Stand-in for the (unserved) customer-service chat SDK. There is no service cloud here: a sent message is
// marked delivered and lands in the conversation with its addressee, saved messages join theirs, and
// listeners hear of each change. No welcome text can be fetched, so getEnterpriseWelcome reports an error.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.ValueCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {

    public interface MessageListener {
        void onMessage(List<Message> messages);
    }

    private static final ChatManager INSTANCE = new ChatManager();
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized Conversation getConversation(String username) {
        Conversation c = conversations.get(username);
        if (c == null) {
            c = new Conversation();
            conversations.put(username, c);
        }
        return c;
    }

    public void sendMessage(Message message) {
        message.setStatus(Message.Status.INPROGRESS);
        getConversation(message.getTo()).add(message);
        message.setStatus(Message.Status.SUCCESS);
        if (message.statusCallback != null) message.statusCallback.onSuccess();
        notifyListeners(message);
    }

    public void saveMessage(Message message) {
        String peer = message.direct() == Message.Direct.SEND ? message.getTo() : message.getFrom();
        getConversation(peer).add(message);
        notifyListeners(message);
    }

    public void getEnterpriseWelcome(ValueCallBack<String> callback) {
        callback.onError(-1, "no customer-service server");
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(Message message) {
        for (MessageListener l : listeners) l.onMessage(Collections.singletonList(message));
    }
}
