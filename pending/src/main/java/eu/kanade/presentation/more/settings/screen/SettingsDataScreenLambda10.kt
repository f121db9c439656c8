/*
 * Renders one of six Compose settings fragments, chosen by `classId`, from three untyped captured
 * values. Each constructor stores its arguments in `first`, `second` and `third` and fixes
 * `classId`. The `content` body casts those values back to the types its branch expects. `invoke`
 * must be called with a `Composer` and an `Int` during composition; it runs `content` with them
 * and returns `Unit`.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import eu.kanade.domain.track.service.TrackPreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.more.settings.widget.BasePreferenceWidget
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme

import kotlinx.coroutines.CoroutineScope

import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.TextButton
import tachiyomi.presentation.core.i18n.stringResource

@Suppress("UNCHECKED_CAST")
internal class SettingsDataScreenLambda10 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in `content`: 0 to 4 each have their own branch, and any other value
     * falls through to `else`, the tracking logout dialog.
     */
    private val classId: Int
    /**
     * The meaning of the three captures depends on `classId`; a value whose type does not match
     * its branch's cast throws `ClassCastException` during composition, not at construction.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?

    constructor(screen: SettingsTrackingScreen, tracker: Tracker, function: Function0<Any?>, @Suppress("UNUSED_PARAMETER") variant: Int) {
        // `variant` is ignored, so this constructor always selects the logout-dialog branch
        // through the `else` case.
        this.classId = 5
        this.first = screen
        this.second = tracker
        this.third = function
    }

    /**
     * The caller must pass a `classId` whose branch casts `first`, `second` and `third` to the
     * types supplied here.
     */
    constructor(first: Any?, second: Any?, third: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(function: Function0<Any?>, tracker: Tracker, context: Context) {
        // `context` goes into `second` and `tracker` into `third`, the reverse of the parameter
        // order; branch 4 reads them back from those same slots.
        this.classId = 4
        this.first = function
        this.third = tracker
        this.second = context
    }

    // Composable lambdas compile to (Composer, Int) functions, so invoke runs this body with the caller's composer.
    private val content: @Composable () -> Unit = {
        when (this.classId) {
            // Branch 0 is a text button whose click handler captures the scope, the state and the
            // context.
            0 -> {
                val scope = this.first as CoroutineScope
                val context = this.second as Context
                val state = this.third as MutableState<*>
                // Keyed only on `scope` and `context`, so a different `state` instance alone does
                // not rebuild the handler; the one captured first is kept.
                val onClick = remember(scope, context) {
                    SettingsDataScreenLambda50(scope, state, context, 0)
                }
                TextButton(
                    onClick = onClick as () -> Unit,
                    content = `ComposableSingletons$SettingsDataScreenKt`.`lambda$1649957943`,
                )
            }

            1 -> {
                val scope = this.first as CoroutineScope
                val context = this.second as Context
                val preferences = this.third as UiPreferences
                val onClick = remember(scope, context, preferences) {
                    SettingsDataScreenLambda50(scope, context, preferences, 1)
                }
                // The remembered handler is the only argument the widget receives.
                SettingsAdvancedScreen.GlitchRiftWidget(onClick as () -> Unit)
            }

            2 -> {
                val theme = this.first as NovelReaderColorTheme
                val preference = this.second as Preference<*>
                val preference1 = this.third as Preference<*>
                // Branch 2 titles the widget with the theme-presets string and builds its body as
                // a remembered composable lambda that wraps `HelpScreenLambda1` in mode 3.
                BasePreferenceWidget(
                    title = stringResource(AYMR.strings.novel_reader_theme_presets),
                    subcomponent = rememberComposableLambda(
                        1907934197,
                        HelpScreenLambda1(theme, preference, preference1, 3),
                    ) as @Composable ColumnScope.() -> Unit,
                )
            }

            3 -> {
                val preferences = this.first as TrackPreferences
                val function = this.second as Function0<Any?>
                val state = this.third as MutableState<*>
                // Keyed on `preferences` and `function` but not `state`, matching the pattern in
                // branch 0.
                val onClick = remember(preferences, function) {
                    SettingsDataScreenLambda50(preferences, function, state, 7)
                }
                Button(
                    onClick = onClick as () -> Unit,
                    content = `ComposableSingletons$SettingsTrackingScreenKt`.`_lambda$_356165383`,
                )
            }

            4 -> {
                val function = this.first as Function0<Any?>
                val tracker = this.third as Tracker
                val context = this.second as Context
                // Branch 4 lays out two buttons, spaced 4dp apart and aligned to the end; each has
                // `weight(1f)`, so they share the row width equally.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The outlined button calls the captured function directly, with no remembered
                    // wrapper.
                    OutlinedButton(
                        onClick = function as () -> Unit,
                        modifier = Modifier.weight(1f),
                        content = `ComposableSingletons$SettingsTrackingScreenKt`.`lambda$527418885`,
                    )
                    // Unlike branches 0 and 3, every capture this handler uses is a `remember`
                    // key.
                    val onClick = remember(tracker, function, context) {
                        SettingsDataScreenLambda50(tracker, function, context, 6)
                    }
                    // Uses the theme's error and on-error colours, so this button stands apart
                    // from the outlined one.
                    Button(
                        onClick = onClick as () -> Unit,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error,
                            contentColor = MaterialTheme.colorScheme.onError,
                        ),
                        content = `ComposableSingletons$SettingsTrackingScreenKt`.`_lambda$_1159254457`,
                    )
                }
            }

            else -> {
                // Reached for any `classId` outside 0 to 4, which includes the 5 set by the first
                // constructor.
                val screen = this.first as SettingsTrackingScreen
                val tracker = this.second as Tracker
                val function = this.third as Function0<Any?>
                screen.TrackingLogoutDialog(tracker, function as () -> Unit)
            }
        }
    }

    /**
     * `p1` must be the current `Composer` and `p2` the change-flags `Int`; any other types throw
     * on the casts.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any {
        (content as (Composer, Int) -> Unit).invoke(p1 as Composer, p2 as Int)
        return Unit
    }
}
