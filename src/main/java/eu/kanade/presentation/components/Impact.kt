/*
 * Declares a member-less class that is visible only in this file.
 */
package eu.kanade.presentation.components

private class Impact
