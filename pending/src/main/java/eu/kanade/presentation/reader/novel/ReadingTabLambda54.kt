/*
 * Bundles several parameterless reader-screen callbacks into one function object. Each secondary
 * constructor fixes classId and spreads its arguments over six untyped slots, and invoke casts
 * those slots back and runs the matching branch. The branches rename a custom background item,
 * refresh a saveable holder's registration, clamp and store four novel download timing
 * preferences, pass edited metadata to a save callback, and forward a pending translation switch
 * to novelReaderScreenLambda1. Slot order does not follow argument order, so constructors and
 * branches must agree on which slot holds what, or the casts throw ClassCastException.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.text.input.TextFieldValue
import tachiyomi.domain.download.service.DownloadPreferences

/**
 * Parameterless callbacks of the novel reader screens; [classId] selects which one runs.
 */
class ReadingTabLambda54 private constructor(
    val classId: Int,
    val slot0: Any?,
    val slot1: Any?,
    val slot2: Any?,
    val slot3: Any?,
    val slot4: Any?,
    val slot5: Any?,
) : () -> Any? {

    /**
     * Cases 0 and 1 return Unit explicitly; the other branches return whatever their last call
     * returns.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val context = slot0 as Context
                val selectedItem = slot1 as NovelReaderCustomBackgroundItem
                val renameFailedMessage = slot2 as String
                val renameText = slot3 as MutableState<String>
                val renameRefreshKey = slot4 as MutableIntState
                val renamingItem = slot5 as MutableState<NovelReaderCustomBackgroundItem?>
                // A failed rename and a rename that yields no item are both reported
                val renamedItem = renameNovelReaderCustomBackgroundItem(
                    context,
                    selectedItem.id,
                    renameText.value,
                ).getOrNull()
                // The selected item stays in renamingItem here, so the rename state remains open
                // after the toast.
                if (renamedItem == null) {
                    Toast.makeText(context, renameFailedMessage, Toast.LENGTH_SHORT).show()
                } else {
                    // Bumping the counter gives anything that reads renameRefreshKey a new value;
                    // clearing renamingItem then ends the rename.
                    renameRefreshKey.intValue++
                    renamingItem.value = null
                }
                Unit
            }

            1 -> {
                val holder = slot0 as SaveableHolder<Any?>
                val saver = slot1 as Saver<Any?, Any>
                val registry = slot3 as SaveableStateRegistry?
                val key = slot2 as String
                val inputs = slot4 as Array<out Any?>
                val value = slot5
                // Re-register only when the registry or the key changed
                var changed = false
                // The registry is compared by identity and the key by equality, so an equal but
                // distinct key string does not count as a change.
                if (holder.registry !== registry) {
                    holder.registry = registry
                    changed = true
                }
                if (holder.key != key) {
                    holder.key = key
                    changed = true
                }
                // Saver, value and inputs are overwritten on every call, whether or not anything
                // changed.
                holder.saver = saver
                holder.value = value
                holder.inputs = inputs
                val entry = holder.entry
                // Only an existing entry is re-registered; with no entry nothing is registered
                // here. The entry is unregistered and nulled before register runs, so the old key
                // does not stay registered.
                if (entry != null && changed) {
                    entry.unregister()
                    holder.entry = null
                    holder.register()
                }
                Unit
            }

            2 -> {
                val currentPreferenceStore = slot0 as DownloadPreferences
                val onNovelSettingsChanged = slot1 as () -> Unit
                val delayText = slot3 as MutableState<String>
                val jitterText = slot5 as MutableState<String>
                val timeoutText = slot2 as MutableState<String>
                val cooldownText = slot4 as MutableState<String>
                val preferenceStore = currentPreferenceStore.preferenceStore
                // Current values, with defaults of 1200, 400, 30000 and 60000 ms, are the
                // fallbacks when a text field does not parse as an Int.
                val currentDelay = preferenceStore.getInt("novel_download_delay_ms", 1200).get()
                val currentJitter = preferenceStore.getInt("novel_download_jitter_ms", 400).get()
                val currentTimeout = preferenceStore.getInt("novel_download_timeout_ms", 30_000).get()
                val currentCooldown = preferenceStore.getInt("novel_download_failure_cooldown_ms", 60_000).get()

                // For example, a delay of "45000" becomes 30000, "-5" becomes 0 and "abc" keeps
                // currentDelay; a timeout of "1000" is raised to 5000.
                val nextDelay = delayText.value.toIntOrNull()?.coerceIn(0, 30_000) ?: currentDelay
                val nextJitter = jitterText.value.toIntOrNull()?.coerceIn(0, 10_000) ?: currentJitter
                val nextTimeout = timeoutText.value.toIntOrNull()?.coerceIn(5_000, 180_000) ?: currentTimeout
                val nextCooldown = cooldownText.value.toIntOrNull()?.coerceIn(0, 300_000) ?: currentCooldown

                // All four preferences are written even when unchanged, using the same keys and
                // defaults as the reads above.
                preferenceStore.getInt("novel_download_delay_ms", 1200).set(nextDelay)
                preferenceStore.getInt("novel_download_jitter_ms", 400).set(nextJitter)
                preferenceStore.getInt("novel_download_timeout_ms", 30_000).set(nextTimeout)
                preferenceStore.getInt("novel_download_failure_cooldown_ms", 60_000).set(nextCooldown)

                // The callback runs only after all four writes.
                onNovelSettingsChanged()
            }

            3 -> {
                // With the third constructor, title is firstState and holds a plain String, while
                // author, genre and description are the second to fourth states and hold
                // TextFieldValue, read through .text.
                val onSave = slot0 as (String, String, String, String) -> Unit
                val onDismiss = slot1 as () -> Unit
                val titleState = slot3 as MutableState<String>
                val authorState = slot5 as MutableState<TextFieldValue>
                val genreState = slot2 as MutableState<TextFieldValue>
                val descriptionState = slot4 as MutableState<TextFieldValue>
                onSave.invoke(
                    titleState.value,
                    authorState.value.text,
                    genreState.value.text,
                    descriptionState.value.text,
                )
                // Dismissal comes only after onSave returns.
                onDismiss()
            }

            else -> {
                // Covers classId 4 and any other unmatched id. The slots are passed back in the
                // fourth constructor's parameter order.
                novelReaderScreenLambda1(
                    slot0 as TranslationSwitchRequest,
                    slot1 as () -> Unit,
                    slot2 as () -> Unit,
                    slot5 as () -> Unit,
                    slot4 as () -> Unit,
                    slot3 as MutableState<TranslationSwitchRequest?>,
                )
            }
        }
    }

    constructor(
        context: Context,
        selectedItem: NovelReaderCustomBackgroundItem,
        renameFailedMessage: String,
        renameText: MutableState<String>,
        renameRefreshKey: MutableIntState,
        renamingItem: MutableState<NovelReaderCustomBackgroundItem?>,
    ) : this(
        classId = 0,
        slot0 = context,
        slot1 = selectedItem,
        slot2 = renameFailedMessage,
        slot3 = renameText,
        slot4 = renameRefreshKey,
        slot5 = renamingItem,
    )

    /**
     * The registry goes into slot3 and the key into slot2, matching the reads in case 1.
     */
    constructor(
        holder: SaveableHolder<*>,
        saver: Saver<*, *>,
        registry: SaveableStateRegistry?,
        key: String,
        value: Any?,
        inputs: Array<out Any?>,
    ) : this(
        classId = 1,
        slot0 = holder,
        slot1 = saver,
        slot3 = registry,
        slot2 = key,
        slot5 = value,
        slot4 = inputs,
    )

    /**
     * The caller supplies classId. For 2, target must be DownloadPreferences and the four states
     * hold String, in the order delay, jitter, timeout, cooldown. For 3, target must be a
     * four-String save callback.
     */
    constructor(
        target: Any,
        onComplete: () -> Unit,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        classId: Int,
    ) : this(
        classId = classId,
        slot0 = target,
        slot1 = onComplete,
        slot3 = firstState,
        slot5 = secondState,
        slot2 = thirdState,
        slot4 = fourthState,
    )

    constructor(
        pendingTranslationSwitchRequest: TranslationSwitchRequest,
        onSwitch: () -> Unit,
        onUseCurrentChapter: () -> Unit,
        onSwitchAndUseCurrentChapter: () -> Unit,
        onKeepCurrentTranslation: () -> Unit,
        pendingTranslationSwitchRequestState: MutableState<TranslationSwitchRequest?>,
    ) : this(
        classId = 4,
        slot0 = pendingTranslationSwitchRequest,
        slot1 = onSwitch,
        slot2 = onUseCurrentChapter,
        slot5 = onSwitchAndUseCurrentChapter,
        slot4 = onKeepCurrentTranslation,
        slot3 = pendingTranslationSwitchRequestState,
    )
}
