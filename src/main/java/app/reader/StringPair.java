/*
 * Mutable holder for two strings; both fields are null until assigned.
 */
package app.reader;

public class StringPair {
    public String first;
    public String second;
}
