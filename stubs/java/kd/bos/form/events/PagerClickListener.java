/* Stand-in of the platform: listens to a list's pager. */
package kd.bos.form.events;

public interface PagerClickListener {
    void pagerClick(PagerClickEvent event);
}
