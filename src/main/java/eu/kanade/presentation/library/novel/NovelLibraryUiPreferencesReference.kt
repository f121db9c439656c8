/*
 * Lets Injekt resolve UiPreferences by its full captured type.
 */
package eu.kanade.presentation.library.novel

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class NovelLibraryUiPreferencesReference : FullTypeReference<UiPreferences>()
