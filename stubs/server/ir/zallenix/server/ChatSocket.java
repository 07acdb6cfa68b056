// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The socket.io chat server (netty-socketio, Engine.IO 3, as socket.io-client 1.x speaks), with
 * the Laravel Echo conventions the client uses:
 * <ul>
 * <li>"subscribe" {channel: "private-private-chat-room-&lt;chatId&gt;", auth: {headers: {Authorization:
 * "Bearer &lt;token&gt;"}}} joins the room when the token's user is one of the chat's two users;</li>
 * <li>"client event" {channel, event: "client-typing", data} is passed on as "client-typing" to
 * the other sockets of the room;</li>
 * <li>a message stored by chat/s goes to the room as "App\Events\PrivateMessageEvent" with the
 * arguments [channel, {"message": message}].</li>
 * </ul>
 */
public class ChatSocket {

    static final String ROOM = "private-private-chat-room-";
    static final String MESSAGE_EVENT = "App\\Events\\PrivateMessageEvent";

    private final Store store;
    private final int port;
    private final ObjectMapper mapper = new ObjectMapper();
    private SocketIOServer server;

    public ChatSocket(Store store, int port) {
        this.store = store;
        this.port = port;
    }

    public void start() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        server = new SocketIOServer(config);
        server.addEventListener("subscribe", Map.class, (client, data, ack) -> subscribe(client, data));
        server.addEventListener("client event", Map.class, (client, data, ack) -> clientEvent(client, data));
        server.start();
    }

    public int port() {
        return port;
    }

    /**
     * Stops in the background: netty's graceful shutdown waits a few seconds, and the port is
     * free again when it ends.
     */
    public void stop() {
        final SocketIOServer s = server;
        server = null;
        if (s == null) return;
        Thread t = new Thread(s::stop, "zallenix-chat-stop");
        t.setDaemon(true);
        t.start();
    }

    private void subscribe(SocketIOClient client, Map<?, ?> data) {
        String channel = String.valueOf(data.get("channel"));
        String token = null;
        Object auth = data.get("auth");
        if (auth instanceof Map && ((Map<?, ?>) auth).get("headers") instanceof Map) {
            Object header = ((Map<?, ?>) ((Map<?, ?>) auth).get("headers")).get("Authorization");
            if (header != null && header.toString().startsWith("Bearer ")) token = header.toString().substring(7).trim();
        }
        if (!channel.startsWith(ROOM) || token == null) return;
        boolean allowed;
        synchronized (store) {
            Store.User user = store.tokens.get(token);
            Store.Chat chat;
            try {
                chat = store.chats.get(Integer.parseInt(channel.substring(ROOM.length())));
            } catch (NumberFormatException ex) {
                chat = null;
            }
            allowed = user != null && chat != null && chat.has(user.id);
        }
        if (allowed) client.joinRoom(channel);
    }

    private void clientEvent(SocketIOClient client, Map<?, ?> data) {
        String channel = String.valueOf(data.get("channel"));
        if (!"client-typing".equals(data.get("event")) || !client.getAllRooms().contains(channel)) return;
        Object payload = data.get("data") != null ? data.get("data") : Collections.emptyMap();
        SocketIOServer s = server;
        if (s != null) s.getRoomOperations(channel).sendEvent("client-typing", client, payload);
    }

    /** Sends a stored chat message to the sockets subscribed to its chat. */
    public void privateMessage(int chatId, JsonObject message) {
        SocketIOServer s = server;
        if (s == null) return;
        try {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("message", mapper.readValue(message.toString(), Map.class));
            s.getRoomOperations(ROOM + chatId).sendEvent(MESSAGE_EVENT, ROOM + chatId, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
