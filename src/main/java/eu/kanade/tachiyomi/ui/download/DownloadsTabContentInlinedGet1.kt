/*
 * Declares an Injekt full type reference that keeps the complete generic type UiPreferences.
 */
package eu.kanade.tachiyomi.ui.download

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

@Suppress("unused")
private class DownloadsTabContentInlinedGet1 : FullTypeReference<UiPreferences>()
