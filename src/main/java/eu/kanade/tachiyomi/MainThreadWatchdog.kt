/*
 * Declares an empty class that is visible only within this file.
 */
package eu.kanade.tachiyomi

private class MainThreadWatchdog
