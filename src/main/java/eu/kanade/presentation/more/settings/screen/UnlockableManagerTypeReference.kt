/*
 * Holds the full type of UnlockableManager as an Injekt type reference, used when resolving that
 * dependency.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.data.achievement.UnlockableManager

import uy.kohesive.injekt.api.FullTypeReference

class UnlockableManagerTypeReference : FullTypeReference<UnlockableManager>()
