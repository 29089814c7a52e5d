/* Stand-in of the platform: raised before a list's columns are built (not raised by this host). */
package kd.bos.form.events;

public class BeforeCreateListColumnsArgs {
}
