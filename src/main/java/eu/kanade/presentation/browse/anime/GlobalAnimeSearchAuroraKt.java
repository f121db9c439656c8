/*
 * Declares an empty final class with no members and no initializer.
 */
package eu.kanade.presentation.browse.anime;

public final class GlobalAnimeSearchAuroraKt {}
