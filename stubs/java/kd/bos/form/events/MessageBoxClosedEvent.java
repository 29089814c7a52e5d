/* Stand-in of the platform: a closed message box (not raised by this host). */
package kd.bos.form.events;

public class MessageBoxClosedEvent {
}
