/*
 * Subclasses Injekt's FullTypeReference so that GesturePreferences is kept as the type argument at
 * runtime.
 */
package eu.kanade.tachiyomi.ui.player.controls

import eu.kanade.tachiyomi.ui.player.settings.GesturePreferences
import uy.kohesive.injekt.api.FullTypeReference

private class GesturePreferencesTypeReference : FullTypeReference<GesturePreferences>()
