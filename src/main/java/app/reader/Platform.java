package app.reader;

import java.util.ArrayList;

class Platform {
    public String title;
    /**
     * Untyped list, created empty, so it is never null after construction.
     */
    ArrayList items;

    public Platform() {
        items = new ArrayList();
    }
}
