/*
 * Builds the top bar of the library update error screen as one three-argument composable lambda,
 * with classId choosing the variant. Mode 0 draws the standard AppBar with a title and a retry
 * action. Any other mode except 1 wraps the Aurora settings chrome around a nested instance of
 * this class in mode 1, which draws the Aurora top bar. Each mode casts its untyped arguments to a
 * scroll behavior or BoxScope, the Composer and the change-flag int.
 */
package eu.kanade.presentation.libraryUpdateError

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.AuroraSettingsTopBarChrome
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * function1 becomes the retry action's click handler in both the regular bar and the Aurora bar.
 * state.selectionMode decides whether the retry button is enabled.
 */
class LibraryUpdateErrorScreenLambda5 private constructor(
    private val function: () -> Unit,
    private val state: LibraryUpdateErrorScreenState,
    private val function1: () -> Unit,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Unit {
    /**
     * Defaults classId to 0, so this constructor always yields the regular app bar.
     */
    constructor(
        function: () -> Unit,
        state: LibraryUpdateErrorScreenState,
        function1: () -> Unit,
    ) : this(function, state, function1, 0)

    /**
     * Takes state first so the Aurora chrome branch can build the mode 1 content instance.
     */
    constructor(
        state: LibraryUpdateErrorScreenState,
        function: () -> Unit,
        function1: () -> Unit,
        classId: Int,
    ) : this(function, state, function1, classId)

    // 0: regular app bar, 1: Aurora top bar content, otherwise: Aurora chrome hosting the content of 1
    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?) {
        when (classId) {
            0 -> {
                val behavior = arg0 as TopAppBarScrollBehavior
                val composer = arg1 as Composer
                var force = arg2 as Int
                // When neither 0x4 nor 0x2 is set, the caller has not said whether behavior
                // changed, so the composer is asked. For example, flags 0x1 become 0x5 if behavior
                // changed and 0x3 if it did not.
                if (force and 0x6 == 0) {
                    force = force or if (composer.changed(behavior)) 0x4 else 0x2
                }
                // The body is skipped only when the flags masked by 0x13 equal 0x12, meaning
                // behavior is known unchanged. Bit 0x1 is passed as the force argument.
                if (composer.shouldExecute(force and 0x1, force and 0x13 != 0x12)) {
                    // The actions slot holds a remembered lambda whose retry button is enabled
                    // only outside selection mode. force and 0xe forwards behavior's change bits
                    // to AppBar.
                    AppBar(
                        stringResource(AYMR.strings.label_library_update_errors, composer),
                        null,
                        null,
                        null,
                        function,
                        null,
                        rememberComposableLambda(
                            -1379900053,
                            { actionsComposer: Composer?, _: Int ->
                                LibraryUpdateErrorRetryButton(
                                    !state.selectionMode,
                                    function1,
                                    false,
                                    actionsComposer,
                                    0,
                                    0,
                                )
                            },
                            composer,
                        ),
                        null,
                        null,
                        behavior,
                        composer,
                        1572864,
                        force and 0xe,
                        942,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val scope = arg0 as BoxScope
                val composer = arg1 as Composer
                val force = arg2 as Int
                // Only the 0x11 mask is checked because scope is never read, so its change state
                // is not computed.
                if (composer.shouldExecute(force and 0x1, force and 0x11 != 0x10)) {
                    AuroraLibraryUpdateErrorTopBar(state, function, function1, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val behavior = arg0 as TopAppBarScrollBehavior
                val composer = arg1 as Composer
                var force = arg2 as Int
                if (force and 0x6 == 0) {
                    force = force or if (composer.changed(behavior)) 0x4 else 0x2
                }
                if (composer.shouldExecute(force and 0x1, force and 0x13 != 0x12)) {
                    // The nested mode 1 lambda is remembered under its own key. 0x180 is combined
                    // with behavior's forwarded change bits.
                    AuroraSettingsTopBarChrome(
                        behavior,
                        null,
                        rememberComposableLambda(
                            -1793314698,
                            LibraryUpdateErrorScreenLambda5(state, function, function1, 1),
                            composer,
                        ),
                        composer,
                        0x180 or (force and 0xe),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
