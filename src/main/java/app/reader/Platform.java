/*
 * A named group holding an untyped list of options, empty on construction.
 */
package app.reader;

import java.util.ArrayList;

class Platform {
    public String name;
    ArrayList options;

    public Platform() {
        options = new ArrayList();
    }
}
