/*
 * The main screen's three tabs, which pick which catalog rows and which hero title are shown.
 */
package unnamed;

public enum Section { HOME, MOVIES, TV }
