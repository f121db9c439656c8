/*
 * Fills a lazy list with the About screen's items in a fixed order. The items are the logo header,
 * the permission and guide steps, a row of cards, and the easter egg feedback card. AboutListItems
 * only holds the values it is built with and hands each one to the composables that need it. It
 * reads none of that state itself. The easter egg machine and phase go both to the logo header and
 * to PermissionStep. The navigator is shared by the guide step and every card that pushes a
 * screen.
 */
package eu.kanade.presentation.more.settings.screen.about

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.platform.UriHandler

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.presentation.more.settings.SettingsUiStyle

import kotlinx.coroutines.CoroutineScope

import tachiyomi.data.achievement.handler.AchievementHandler

/**
 * This is a function object that the caller applies to a LazyListScope. Every constructor argument
 * is forwarded unchanged, so the object keeps no state of its own.
 */
private class AboutListItems(
    private val achievementHandler: AchievementHandler,
    private val easterEggMachine: AboutEasterEggStateMachine?,
    private val easterEggPhase: MutableState<AboutEasterEggPhase>,
    private val hapticFeedback: PlatformHapticFeedback,
    private val modifier: Modifier,
    private val easterEggActive: Boolean,
    private val context: Context,
    private val scope: CoroutineScope,
    private val navigator: Navigator,
    private val onboardingKey: MutableState<Int>,
    private val uriHandler: UriHandler,
    private val releaseNotesTitle: String,
    private val releaseNotesUrl: String,
    private val openSourceLicensesTitle: String,
    private val openSourceLicensesUrl: String,
    private val privacyPolicyTitle: String,
    private val privacyPolicyUrl: String,
    private val termsOfServiceTitle: String,
    private val termsOfServiceUrl: String,
    private val settingsUiStyle: SettingsUiStyle,
    private val easterEggAlpha: State<Float>,
) : (LazyListScope) -> Unit {
    /**
     * No item is given a key, so lazy list items are identified by position. Reordering or
     * inserting items changes which saved item state lines up with which entry.
     */
    override fun invoke(listScope: LazyListScope) =
        with(listScope) {
            // The logo header receives no modifier, unlike every item after it.
            item {
                AboutEasterEggContent(
                    achievementHandler = achievementHandler,
                    easterEggMachine = easterEggMachine,
                    easterEggPhase = easterEggPhase,
                    hapticFeedback = hapticFeedback,
                )
            }

            item {
                // This step receives the same machine and phase as the logo header, along with the
                // active flag and haptics.
                PermissionStep(
                    modifier = modifier,
                    easterEggActive = easterEggActive,
                    context = context,
                    easterEggMachine = easterEggMachine,
                    easterEggPhase = easterEggPhase,
                    hapticFeedback = hapticFeedback,
                )
            }

            item {
                // The mutable onboarding key is passed as a State rather than as a value, so the
                // step itself reads and writes it.
                GuidesStep(
                    modifier = modifier,
                    scope = scope,
                    context = context,
                    navigator = navigator,
                    key = onboardingKey,
                )
            }

            item {
                // PermissionsCard is the one card here that gets a context but no navigator or URI
                // handler.
                PermissionsCard(
                    modifier = modifier,
                    context = context,
                )
            }

            item {
                // GitHubLinkCard and AboutLinkCard both receive the URI handler rather than the
                // navigator.
                GitHubLinkCard(
                    modifier = modifier,
                    uriHandler = uriHandler,
                )
            }

            item {
                GitHubFeedbackCard(
                    modifier = modifier,
                    navigator = navigator,
                )
            }

            item {
                AboutLinkCard(
                    modifier = modifier,
                    uriHandler = uriHandler,
                )
            }

            item {
                AboutNavigationCard(
                    modifier = modifier,
                    navigator = navigator,
                )
            }

            item {
                // The title and URL pairs for these four cards come from the caller unchanged.
                // Each card receives the navigator.
                ReleaseNotesCard(
                    releaseNotesTitle = releaseNotesTitle,
                    releaseNotesUrl = releaseNotesUrl,
                    modifier = modifier,
                    navigator = navigator,
                )
            }

            item {
                OpenSourceLicensesCard(
                    openSourceLicensesTitle = openSourceLicensesTitle,
                    openSourceLicensesUrl = openSourceLicensesUrl,
                    modifier = modifier,
                    navigator = navigator,
                )
            }

            item {
                PrivacyPolicyCard(
                    privacyPolicyTitle = privacyPolicyTitle,
                    privacyPolicyUrl = privacyPolicyUrl,
                    modifier = modifier,
                    navigator = navigator,
                )
            }

            item {
                TermsOfServiceCard(
                    termsOfServiceTitle = termsOfServiceTitle,
                    termsOfServiceUrl = termsOfServiceUrl,
                    modifier = modifier,
                    navigator = navigator,
                )
            }

            item {
                // The alpha is passed as a State and is never read here, so only this card
                // recomposes when it changes.
                EasterEggFeedbackCard(
                    settingsUiStyle = settingsUiStyle,
                    modifier = modifier,
                    easterEggAlpha = easterEggAlpha,
                )
            }
        }
}
