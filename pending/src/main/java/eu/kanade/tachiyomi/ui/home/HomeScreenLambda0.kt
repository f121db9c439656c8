/*
 * Builds small no-argument actions that all share one class: invoke switches on classId and runs
 * one of eleven branches, each of which reads the two captured values first and second plus the
 * boolean flag. The secondary constructors only reorder their arguments into the primary one, so
 * callers can pass them in whichever order they hold them. The branches cover navigation
 * transition resolution, picking one of two callbacks, a one-shot collapse, toggling a selected
 * id, edit-mode and profile taps, a conditional import, a TTS position lookup, closing the player,
 * reading a zip entry and applying HTTP/2 settings. Each branch casts first and second to the
 * types it expects, so a classId that does not match the stored values fails with a
 * ClassCastException.
 */
package eu.kanade.tachiyomi.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import eu.kanade.domain.ui.model.NavTransitionMode
import eu.kanade.presentation.reader.novel.NovelReaderScreenKt
import eu.kanade.presentation.util.resolveNavigationTransitionMode
import eu.kanade.tachiyomi.ui.player.PlayerActivity
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPageReaderPosition
import eu.kanade.tachiyomi.util.system.animatorDurationScale
import eu.kanade.tachiyomi.util.system.powerManager
import java.io.InputStream
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Settings
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import tachiyomi.presentation.core.util.AppHaptics

class HomeScreenLambda0(@JvmField val first: Any?, @JvmField val flag: Boolean, @JvmField val second: Any?, @JvmField val classId: Int) : (() -> Any?) {
    constructor(first: Any?, second: Any?, flag: Boolean, classId: Int) : this(first, flag, second, classId)
    constructor(flag: Boolean, first: Any?, second: Any?, classId: Int) : this(first, flag, second, classId)
    /**
     * Always builds a classId 2 instance, storing onClick as first and isCollapsed as second.
     */
    constructor(flag: Boolean, hapticFeedback: PlatformHapticFeedback, onClick: Function0<Unit>, isCollapsed: MutableState<Boolean>) : this(onClick, flag, isCollapsed, 2)
    override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                val context = this.first as Context
                val navTransitionMode = this.second as MutableState<NavTransitionMode>
                val screen = HomeScreen
                // The stored transition mode, the system animator scale, the power-save state and
                // flag together decide the mode, and that result is what invoke returns.
                return resolveNavigationTransitionMode(
                    navTransitionMode.value,
                    context.animatorDurationScale,
                    context.powerManager.isPowerSaveMode,
                    flag,
                )
            }

            1 -> {
                val collapsedAction = this.first as Function0<Unit>
                val loginAction = this.second as Function0<Unit>
                // When flag is true the collapsed action runs, otherwise the login action runs;
                // exactly one runs per call.
                if (flag) {
                    collapsedAction.invoke()
                } else {
                    loginAction.invoke()
                }
                return Unit
            }

            2 -> {
                val onClick = this.first as Function0<Unit>
                val isCollapsed = this.second as androidx.compose.runtime.MutableState<Boolean>
                val collapsed = isCollapsed.value
                // Runs only while flag is false and the state is not yet collapsed; because
                // isCollapsed is set before onClick runs, a second invoke does nothing until
                // something resets the state.
                if (!flag && !collapsed) {
                    isCollapsed.value = true
                    onClick.invoke()
                }
                return Unit
            }

            3 -> {
                val selectedState = this.first as SnapshotStateList<String>
                val id = this.second as String
                // flag tells whether id is already selected: true removes it, false appends it, so
                // one call flips membership.
                if (flag) {
                    selectedState.remove(id)
                } else {
                    selectedState.add(id)
                }
                return Unit
            }

            4 -> {
                val appHaptics = this.first as AppHaptics
                val onEditModeChange = this.second as Function1<Boolean, Unit>
                appHaptics.tap()
                // The callback receives the negation of flag, so flag true requests false and flag
                // false requests true.
                onEditModeChange.invoke(!flag)
                return Unit
            }

            5 -> {
                val onImport = this.first as Function1<ShikimoriImportMediaType, Unit>
                val importType = this.second as ShikimoriImportMediaType
                // The import runs only when flag is true; otherwise the call has no effect.
                if (flag) {
                    onImport.invoke(importType)
                }
                return Unit
            }

            6 -> {
                val appHaptics = this.first as AppHaptics
                val onProfileClick = this.second as Function0<Unit>
                // The tap feedback always plays, but the profile callback runs only when flag is
                // false.
                appHaptics.tap()
                if (!flag) {
                    onProfileClick.invoke()
                }
                return Unit
            }

            7 -> {
                val pagePosition = this.first as NovelTtsPageReaderPosition
                val playingState = this.second as State<*>
                return NovelReaderScreenKt.ttsPageReaderPositionLambda(flag, pagePosition, playingState)
            }

            8 -> {
                val finish = this.first as Function0<Unit>
                val view = this.second as PlayerActivity
                val companion = PlayerActivity.Companion
                // finish runs first in every case, and the view model is unpaused afterwards only
                // when flag is false.
                finish.invoke()
                if (!flag) {
                    view.viewModel.unpause()
                }
                return Unit
            }

            9 -> {
                val openStream = this.first as (String, Boolean) -> InputStream?
                val zipEntryName = this.second as String
                // use closes the stream after reading; a null stream gives null instead of bytes,
                // and the bytes are returned as a Sequence<Byte>.
                return openStream.invoke(zipEntryName, flag)?.use {
                    it.readBytes()
                }?.asSequence()
            }

            else -> {
                val stream = this.first as okhttp3.internal.http2.Http2Connection.ReaderRunnable
                val ack = this.second as okhttp3.internal.http2.Settings
                // The flag and the settings are passed through unchanged.
                stream.applyAndAckSettings(flag, ack)
                return Unit
            }
        }
    }
}
