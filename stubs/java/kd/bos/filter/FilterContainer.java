/* Stand-in of the platform: a list's filter container, with its search listeners. */
package kd.bos.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.SearchClickListener;

public class FilterContainer extends Control {
    private final List<SearchClickListener> searchClickListeners = new ArrayList<>();

    private final String fastFilterField;

    public FilterContainer(String key, String fastFilterField) {
        super(key);
        this.fastFilterField = fastFilterField;
    }

    /** The fast-filter field that the user types search words into. */
    public String getFastFilterField() {
        return fastFilterField;
    }

    public void addSearchClickListener(SearchClickListener listener) {
        searchClickListeners.add(listener);
    }

    public List<SearchClickListener> getSearchClickListeners() {
        return searchClickListeners;
    }
}
