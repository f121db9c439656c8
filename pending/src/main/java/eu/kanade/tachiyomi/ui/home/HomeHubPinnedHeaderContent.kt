/*
 * Renders HomeHubPinnedHeader as a composable function object. It reads the current values of the
 * state holders it was given and passes them on with fixed settings and callbacks. Reading each
 * .value inside invoke ties recomposition to those states. The callbacks are wrapped in remember,
 * so the same instances survive recomposition. They are a height handler that records the measured
 * header height and clamps the collapse progress, an image-picker launcher preceded by a haptic
 * tap, and three handlers that tap and open the nickname, greeting and streak sheets.
 */
package eu.kanade.tachiyomi.ui.home

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import dev.icerock.moko.resources.StringResource

import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle

import kotlinx.collections.immutable.ImmutableList

import tachiyomi.presentation.core.util.AppHaptics

/**
 * Constructor states fall into two kinds: plain State holders and selectedTabIndex and
 * currentSection are only read here, while collapseHeightState, collapseProgressState and the
 * three sheet-open flags are also written by the callbacks.
 */
class HomeHubPinnedHeaderContent(
    private val title: StringResource,
    private val defaultNickname: String,
    private val defaultGreeting: String,
    private val nicknameStyle: NicknameStyle,
    private val greetingStyle: GreetingStyle,
    private val greetingEnabled: Boolean,
    private val streakEnabled: Boolean,
    private val streakStyle: HomeStreakCounterStyle,
    private val layoutSpec: HomeHeaderLayoutSpec,
    private val headerSections: ImmutableList<HomeHubSection>,
    private val sectionItems: List<HomeHubSection>,
    private val onSectionSelected: (Int) -> Unit,
    private val haptics: AppHaptics,
    private val imageLauncher: ManagedActivityResultLauncher<String, @JvmSuppressWildcards Uri?>,
    private val collapseProgressState: MutableState<Float>,
    private val collapseHeightState: MutableIntState,
    private val resolvedNicknameText: State<String>,
    private val resolvedGreetingText: State<String>,
    private val greetingSubtitleText: State<String>,
    private val showStreakInline: State<Boolean>,
    private val selectedTabIndex: MutableIntState,
    private val showNicknameEditSheet: State<Boolean>,
    private val showGreetingEditSheet: State<Boolean>,
    private val showStreakStyleSheet: State<Boolean>,
    private val currentSection: MutableState<HomeHubSection?>,
    private val nicknameSheetOpen: MutableState<Boolean>,
    private val greetingSheetOpen: MutableState<Boolean>,
    private val streakSheetOpen: MutableState<Boolean>,
) : @Composable () -> Unit {

    // The cast turns the Float progress state into MutableState<Any?> to fit HomeHubStateAction.
    // Action 0 only writes a Float back, so the stored type stays Float.
    @Suppress("UNCHECKED_CAST")
    @Composable
    override operator fun invoke() {
        // Arguments are positional, so their order must match HomeHubPinnedHeader's parameters,
        // and swapping two Booleans would still compile. The inline streak shows only when
        // showStreakInline and greetingEnabled are both true. The selected section index is worked
        // out from currentSection within sectionItems.
        HomeHubPinnedHeader(
            collapseProgressState.value,
            // Keeps the collapse offset within the newly measured header height
            remember { HomeHubStateAction(collapseHeightState, collapseProgressState as MutableState<Any?>, 0) },
            title,
            defaultNickname,
            defaultGreeting,
            resolvedNicknameText.value,
            resolvedGreetingText.value,
            greetingSubtitleText.value,
            nicknameStyle,
            greetingStyle,
            showStreakInline.value && greetingEnabled,
            streakEnabled,
            selectedTabIndex.intValue,
            showNicknameEditSheet.value,
            streakStyle,
            showGreetingEditSheet.value,
            showStreakStyleSheet.value,
            layoutSpec,
            headerSections,
            resolveHomeHubSectionIndex(sectionItems, currentSection.value),
            onSectionSelected,
            remember(haptics, imageLauncher) {
                {
                    // The tap comes first, and the lambda is rebuilt only when haptics or
                    // imageLauncher changes.
                    haptics.tap()
                    // The MIME pattern limits the picker to images, and the chosen Uri, or null,
                    // goes to the launcher's own result callback.
                    imageLauncher.launch("image/*")
                }
            },
            remember(haptics) { HomeHubHapticsSetter(haptics, nicknameSheetOpen, 0) },
            remember(haptics) { HomeHubHapticsSetter(haptics, greetingSheetOpen, 1) },
            remember(haptics) { HomeHubHapticsSetter(haptics, streakSheetOpen, 2) },
        )
    }
}
