// Stand-in for the (unserved) customer-service chat SDK: entry point to the chat manager.
package com.hyphenate.chat;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public ChatManager chatManager() {
        return ChatManager.getInstance();
    }
}
