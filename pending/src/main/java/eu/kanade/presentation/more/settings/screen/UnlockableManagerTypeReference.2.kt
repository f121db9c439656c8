/*
 * Injekt type token that keeps the full generic type of UnlockableManager for lookups.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.data.achievement.UnlockableManager
import uy.kohesive.injekt.api.FullTypeReference

class UnlockableManagerTypeReference : FullTypeReference<UnlockableManager>()
