/* Stand-in of the platform: listens to searches. */
package kd.bos.form.control.events;

public interface SearchClickListener {
    void click(SearchClickEvent e);
}
