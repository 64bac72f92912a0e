/*
 * Raw list of NavPoint entries with bounds-checked lookup by index.
 */
package app.reader;

import java.util.ArrayList;

public class ItemList {
    ArrayList items = new ArrayList();

    public int size() {
        return items.size();
    }

    /**
     * Returns null for any index outside 0..size-1; for example, index 3 on a three-item list
     * gives null.
     */
    public NavPoint getItem(int index) {
        if (index > items.size() - 1 || index < 0) {
            return null;
        }
        return (NavPoint) items.get(index);
    }

    public void addItem(NavPoint nav) {
        items.add(nav);
    }
}
