/*
 * Gives Injekt a full generic type reference so it can resolve UnlockableManager.
 */
package eu.kanade.presentation.components

import tachiyomi.data.achievement.UnlockableManager
import uy.kohesive.injekt.api.FullTypeReference

class UnlockableManagerTypeReference : FullTypeReference<UnlockableManager>()
