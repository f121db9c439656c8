/*
 * Declares an empty internal class in the browse package, with no members.
 */
package eu.kanade.presentation.browse

internal class `ComposableSingletons$BrowseScreenAuroraKt`
