package messenger.chat.social.messenger.Models;

/**
 * A command written under "commands/{uuid}" for the other side of a random chat.
 */
public class Commands {
    private String command;
    private String roomId;

    public Commands() {
    }

    public Commands(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
