/*
 * Package-private wrapper around a raw ArrayList that starts empty when constructed.
 */
package app.reader;

import java.util.ArrayList;

class ItemHolder {
    ArrayList items;

    public ItemHolder() {
        items = new ArrayList();

    }
}
