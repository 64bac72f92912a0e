/*
 * Three page-turn modes that can be chosen: None, Slide and Curl.
 */
package app.reader;

public enum PageTurnMode {None, Slide, Curl}
