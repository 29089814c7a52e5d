/* Stand-in of the platform: a click on a list's pager (not raised by this host). */
package kd.bos.form.events;

public class PagerClickEvent {
}
