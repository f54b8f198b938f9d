package messenger.chat.social.messenger.Models;

/**
 * One random-chat message as stored under "{roomid}/{chatid}": type 0 is text, readstatus 2 means
 * read by the other side; timestamp is the sender's clock, timestamp2 the server's when known.
 */
public class MessageData {
    private String uuid;
    private String roomid;
    private String chatid;
    private String data;
    private int type;
    private int readstatus;
    private long timestamp;
    private Long timestamp2;

    public MessageData() {
    }

    public MessageData(String uuid, String roomid, String data, int type, long timestamp) {
        this.uuid = uuid;
        this.roomid = roomid;
        this.data = data;
        this.type = type;
        this.readstatus = 1;
        this.timestamp = timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(int readstatus) {
        this.readstatus = readstatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Long getTimestamp2() {
        return timestamp2;
    }
}
