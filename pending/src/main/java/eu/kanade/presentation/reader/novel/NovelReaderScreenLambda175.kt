/*
 * A no-argument function object whose four branches serve unrelated screens: updating a preference
 * selection, building PlaybackSelectionPreferences from text states, submitting trimmed match
 * fields, and saving home-header settings before popping the navigator. Its eight fields are
 * shared by all branches, so which value sits in which field depends on the constructor used. The
 * first constructor fixes classId 0, the third fixes 1, and the second takes classId from the
 * caller for branch 2 or the final branch. Each branch casts the fields back to the types it
 * needs, so a mismatched argument fails only when invoke runs.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.tachiyomi.ui.player.PlaybackPlayerPreference
import eu.kanade.tachiyomi.ui.player.PlaybackSelectionPreferences
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import kotlin.text.trim

class NovelReaderScreenLambda175 : () -> Any? {
    private val classId: Int
    private val titleState: MutableState<*>
    /**
     * Typed Any? because the other branches store a state, a callback or UserProfilePreferences
     * here instead of a Success.
     */
    private val successValue: Any?
    private val onDismiss: Any?
    private val onConfirm: Any?
    private val subtitleState: MutableState<*>
    private val pageState: MutableState<*>
    private val sizeState: MutableState<*>
    private val onSave: Any?

    override fun invoke(): Any? = when (this.classId) {
        0 -> updatePreferenceSelection(
    titleState,
    successValue as NovelReaderScreenModel.State.Success,
    onDismiss as () -> Unit,
    onConfirm as (Any?, Any?) -> Unit,
    subtitleState,
    pageState as MutableIntState,
    sizeState as MutableIntState,
    onSave as (Any?) -> Unit
)
        // Branch 1 reads the states set by the third constructor. titleState holds the player
        // preference and the other six hold Strings, passed in the order key, labels, variants,
        // speeds, sleepOptions, finalOption.
        1 -> {
    val callback = onSave as (PlaybackSelectionPreferences) -> Any?
    val player: Any? = titleState.value
    val labelsState: MutableState<*> = successValue as MutableState<*>
    val variantsState: MutableState<*> = onDismiss as MutableState<*>
    val speedsState: MutableState<*> = onConfirm as MutableState<*>
    callback.invoke(
        PlaybackSelectionPreferences(
            player as PlaybackPlayerPreference,
            subtitleState.value as String,
            labelsState.value as String,
            variantsState.value as String,
            speedsState.value as String,
            pageState.value as String,
            sizeState.value as String
        )
    )
    // The callback's result is discarded, so this branch always returns Unit.
    Unit
}
        // Branch 2 relies on the second constructor's shifted mapping: its onDismiss argument
        // lands in successValue as the match callback, onConfirm in onDismiss as the close
        // callback, pageState in onConfirm, sizeState in pageState, onSave in sizeState and
        // successValue in onSave.
        2 -> {
    val onMatch = successValue as (String?, String?, String?, String?, List<*>, Long?) -> Any?
    val onClose = onDismiss as () -> Any?
    val yearState: MutableState<*> = onConfirm as MutableState<*>
    val selectedState: MutableState<*> = onSave as MutableState<*>
    // Each of the four text fields is trimmed, and a blank result becomes null. For example, "   "
    // is passed as null and " 2019 " as "2019". The list and the Long? selection are passed as
    // they are.
    val title: String = (titleState.value as String).trim().toString()
    onMatch.invoke(
        title.ifBlank { null },
        (subtitleState.value as String).trim().toString().ifBlank { null },
        (yearState.value as String).trim().toString().ifBlank { null },
        (pageState.value as String).trim().toString().ifBlank { null },
        sizeState.value as List<*>,
        selectedState.value as Long?
    )
    // onClose runs only after onMatch returns, so an exception from onMatch leaves the dialog
    // open.
    onClose.invoke()
    Unit
}
        else -> {
    // The final branch handles any classId other than 0, 1 or 2. It writes six home-header
    // settings into the preference store and then leaves the screen.
    val preferences: UserProfilePreferences = successValue as UserProfilePreferences
    val navigator: Navigator = onDismiss as Navigator
    val streakState: MutableState<*> = onConfirm as MutableState<*>
    val nicknameAlignState: MutableState<*> = onSave as MutableState<*>
    val layout: HomeHeaderLayoutSpec = titleState.value as HomeHeaderLayoutSpec
    val preferenceStore = preferences.preferenceStore
    // The layout is stored as a JSON string encoded with HomeHeaderLayoutSpec's own json instance
    // and serializer.
    preferenceStore.getString("user_profile_home_header_layout_json", "")
        .set(HomeHeaderLayoutSpec.json.encodeToString(HomeHeaderLayoutSpec.serializer(), layout))
    preferenceStore.getBoolean("user_profile_show_home_greeting", true)
        .set(subtitleState.value as Boolean)
    preferenceStore.getBoolean("user_profile_show_home_streak", true)
        .set(streakState.value as Boolean)
    preferenceStore.getString("user_profile_home_streak_counter_style", "classic_badge")
        .set((pageState.value as HomeStreakCounterStyle).key)
    preferenceStore.getBoolean("user_profile_home_header_greeting_align_right", false)
        .set(sizeState.value as Boolean)
    preferenceStore.getBoolean("user_profile_home_header_nickname_align_right", false)
        .set(nicknameAlignState.value as Boolean)
    // pop() runs after all six writes, so the screen closes only once every value has been set.
    navigator.pop()
    Unit
}
    }

    /**
     * Builds branch 0. Each typed parameter goes into the field of the same name.
     */
    constructor(
        titleState: MutableState<*>,
        successValue: NovelReaderScreenModel.State.Success,
        onDismiss: () -> Any?,
        onConfirm: (Nothing, Nothing) -> Any?,
        subtitleState: MutableState<*>,
        pageState: MutableIntState,
        sizeState: MutableIntState,
        onSave: (Nothing) -> Any?
    ) {
        this.titleState = titleState
        this.successValue = successValue
        this.onDismiss = onDismiss
        this.onConfirm = onConfirm
        this.subtitleState = subtitleState
        this.pageState = pageState
        this.sizeState = sizeState
        this.onSave = onSave
        this.classId = 0
    }

    /**
     * Used for branch 2 and the final branch. Parameters are stored under different field names,
     * as traced at branch 2.
     */
    constructor(
        onDismiss: Any?,
        onConfirm: Any?,
        titleState: MutableState<*>,
        subtitleState: MutableState<*>,
        pageState: MutableState<*>,
        sizeState: MutableState<*>,
        onSave: MutableState<*>,
        successValue: MutableState<*>,
        classId: Int
    ) {
        this.successValue = onDismiss
        this.onDismiss = onConfirm
        this.titleState = titleState
        this.subtitleState = subtitleState
        this.onConfirm = pageState
        this.pageState = sizeState
        this.sizeState = onSave
        this.onSave = successValue
        this.classId = classId
    }

    /**
     * Builds branch 1. onSave keeps its own field and the seven states fill the rest in order.
     */
    constructor(
        onSave: (PlaybackSelectionPreferences) -> Any?,
        preference: MutableState<*>,
        key: MutableState<*>,
        labels: MutableState<*>,
        variants: MutableState<*>,
        speeds: MutableState<*>,
        sleepOptions: MutableState<*>,
        finalOption: MutableState<*>
    ) {
        this.onSave = onSave
        this.titleState = preference
        this.subtitleState = key
        this.successValue = labels
        this.onDismiss = variants
        this.onConfirm = speeds
        this.pageState = sleepOptions
        this.sizeState = finalOption
        this.classId = 1
    }

}
