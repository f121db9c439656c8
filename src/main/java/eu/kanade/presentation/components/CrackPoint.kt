/*
 * Declares an empty private class, visible only within this file.
 */
package eu.kanade.presentation.components

private class CrackPoint
