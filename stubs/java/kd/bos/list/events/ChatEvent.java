/* Stand-in of the platform: a chat started from a list (not raised by this host). */
package kd.bos.list.events;

public class ChatEvent {
    private boolean cancel;

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
