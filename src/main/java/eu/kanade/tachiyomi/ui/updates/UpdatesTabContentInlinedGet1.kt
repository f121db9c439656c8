/*
 * Type token letting Injekt resolve UiPreferences by its full type.
 */
package eu.kanade.tachiyomi.ui.updates

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class UpdatesTabContentInlinedGet1 : FullTypeReference<UiPreferences>()
