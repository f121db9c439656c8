/*
 * Shows one of several settings widgets from a single class: a Google Drive action button, the
 * Aurora search field, a dialog action button, a custom-background action button, the search
 * results list, or the user-name card. The integer kind picks the branch, and the six untyped
 * slots carry what that branch needs. invoke() casts each slot back to the type its branch
 * expects, so the caller must match the slot order to the kind. A slot of the wrong type fails
 * with a ClassCastException only when invoke() runs, not when the object is built.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton as CardTextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.presentation.more.resolveAuroraMoreCardContainerColor
import eu.kanade.presentation.more.settings.AURORA_SETTINGS_CARD_SHAPE
import eu.kanade.presentation.more.settings.auroraCardStyle
import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundItem
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.resolveAuroraBorderColor
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
import eu.kanade.tachiyomi.ui.home.NicknameStyle

import kotlinx.coroutines.CoroutineScope

import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.TextButton
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.runOnEnterKeyPressed

/**
 * Composable content shared by several settings screens; [kind] selects which content is shown
 * and what the captured values mean.
 */
class SettingsContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int,
) {

    /**
     * Builds kind 2 but stores the first MutableState in the sixth slot and shifts the other three
     * into slots three to five; branch 2 reads them back in the same shifted order, so the
     * argument order seen by SettingsClickLambda is restored.
     */
    constructor(
        function1: Function1<*, *>,
        function0: Function0<*>,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>,
        mutableState4: MutableState<*>,
    ) : this(function1, function0, mutableState2, mutableState3, mutableState4, mutableState, 2)

    /**
     * Builds kind 3 with the arguments permuted: item→first, str→second, mutableIntState→third,
     * mutableState2→fourth, context→fifth, mutableState→sixth. Branch 3 undoes exactly this
     * mapping, so both must change together.
     */
    constructor(
        context: Context,
        novelReaderCustomBackgroundItem: NovelReaderCustomBackgroundItem,
        str: String,
        mutableState: MutableState<*>,
        mutableIntState: MutableIntState,
        mutableState2: MutableState<*>,
    ) : this(novelReaderCustomBackgroundItem, str, mutableIntState, mutableState2, context, mutableState, 3)

    @Composable
    fun invoke() {
        // Only kinds 0–4 have their own branch. Every other value, including negative ones,
        // renders the user-name card.
        when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val service = second as GoogleDriveService
                val preferences = third as SyncPreferences
                val preference = fourth as Preference<*>
                val context = fifth as Context
                val state = sixth as MutableState<*>
                // The remember keys leave out state, so the cached click handler keeps the state
                // object it first captured until one of the five keys changes.
                val onClick = remember(scope, service, preferences, preference, context) {
                    SettingsClickLambda(scope, state, service, preferences, preference, context)
                }
                TextButton(onClick = onClick, content = SettingsDataScreenComposables.googleDriveActionLabel)
            }
            1 -> {
                val colors = first as AuroraColors
                val focusRequester = second as FocusRequester
                val focusOwner = third as FocusOwner
                val textFieldState = fourth as TextFieldState
                val state = fifth as State<*>
                val settingsSearchScreen = sixth as SettingsSearchScreen
                val shape = AURORA_SETTINGS_CARD_SHAPE
                // The modifier order matters: the style is drawn and clipped to the card shape
                // before the padding is applied. The focus requester is attached last, so it
                // targets the padded field.
                val cardModifier = Modifier
                    .fillMaxWidth()
                    .auroraCardStyle(colors, shape, state.value as Boolean)
                    .clip(shape)
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .focusRequester(focusRequester)
                // The bound reference is remembered per focusOwner so that runOnEnterKeyPressed
                // receives the same function instance across recompositions.
                val clearFocus: () -> Unit = remember(focusOwner) { focusOwner::clearFocus }
                val fieldModifier = cardModifier.runOnEnterKeyPressed(clearFocus)
                val textStyle = MaterialTheme.typography.bodyLarge.copy(color = colors.textPrimary)
                // ImeAction.Search asks the soft keyboard to show a search action key. Pressing it
                // is routed to keyboardActionHandler below.
                val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
                val keyboardActionHandler: KeyboardActionHandler = remember(focusOwner) {
                    SettingsSearchActionLambda(focusOwner, 1)
                }
                BasicTextField(
                    state = textFieldState,
                    modifier = fieldModifier,
                    textStyle = textStyle,
                    keyboardOptions = keyboardOptions,
                    onKeyboardAction = keyboardActionHandler,
                    lineLimits = TextFieldLineLimits.SingleLine,
                    cursorBrush = SolidColor(colors.accent),
                    decorator = SettingsSearchFieldDecorator(textFieldState, settingsSearchScreen, colors),
                )
            }
            2 -> {
                val function1 = first as Function1<*, *>
                val function0 = second as Function0<*>
                val mutableState = sixth as MutableState<*>
                val mutableState2 = third as MutableState<*>
                val mutableState3 = fourth as MutableState<*>
                val mutableState4 = fifth as MutableState<*>
                // Only the two functions are keys. The four MutableState objects are captured once
                // and reused until function1 or function0 changes.
                val onClick = remember(function1, function0) {
                    SettingsClickLambda(function1, function0, mutableState, mutableState2, mutableState3, mutableState4)
                }
                TextButton(onClick = onClick, content = SettingsDataScreenComposables.dialogActionLabel)
            }
            3 -> {
                val context = fifth as Context
                val item = first as NovelReaderCustomBackgroundItem
                val str = second as String
                val mutableState = sixth as MutableState<*>
                val mutableIntState = third as MutableIntState
                val mutableState2 = fourth as MutableState<*>
                // The handler is rebuilt only when the context, item or str changes. The two state
                // holders are captured from the composition in which the handler was created.
                val onClick = remember(context, item, str) {
                    SettingsClickLambda(context, item, str, mutableState, mutableIntState, mutableState2)
                }
                // Uses Material 3's TextButton, imported under an alias, rather than the project's
                // TextButton used by kinds 0 and 2.
                CardTextButton(
                    onClick = onClick,
                    content = SettingsNovelReaderScreenComposables.customBackgroundActionLabel,
                )
            }
            4 -> {
                val textFieldState = first as TextFieldState
                val settingsSearchScreen = second as SettingsSearchScreen
                val listState = third as LazyListState
                val contentPadding = fourth as PaddingValues
                val navigator = fifth as Navigator
                val state = sixth as State<*>
                // The query is copied from the text field state on each recomposition, so the
                // results follow the current contents of the search field.
                val query = textFieldState.text.toString()
                val isPlayer = settingsSearchScreen.isPlayer
                val booleanValue = state.value as Boolean
                val onItemClick = remember(navigator) { SettingsSearchNavigationLambda(navigator, 1) }
                // The third argument of SearchResult is always passed as null from this branch.
                SearchResult(query, isPlayer, null, listState, contentPadding, booleanValue, onItemClick)
            }
            else -> {
                // Every branch other than 0–4 reads all six slots as State objects, except the
                // fourth, which must be a NicknameStyle.
                val userNameState = first as State<*>
                val state1 = second as State<*>
                val state2 = third as State<*>
                val nicknameStyle = fourth as NicknameStyle
                val state3 = fifth as State<*>
                val state4 = sixth as State<*>
                val colors = AuroraTheme.colors
                val defaultName = stringResource(AYMR.strings.treasury_default_user_name)
                val currentName = userNameState.value as String
                // Falls back to the default name when the entered one is blank
                val name = remember(currentName, defaultName) {
                    val trimmed = currentName.trim()
                    if (trimmed.isNotEmpty()) trimmed else defaultName
                }
                val shape = AURORA_SETTINGS_CARD_SHAPE
                val cardModifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .auroraCardStyle(colors, shape, true)
                // Remembered per resolved name, so the semantics block changes whenever the
                // displayed name changes.
                val semanticsProperties = remember(name) { SettingsTreasurySemanticsLambda(name, 0) }
                val isDark = colors.isDark
                val isEInk = colors.isEInk
                Card(
                    modifier = cardModifier.semantics(true, semanticsProperties),
                    shape = shape,
                    colors = CardDefaults.cardColors(
                        containerColor = if (!isDark && !isEInk) {
                            Color.Transparent
                        } else {
                            resolveAuroraMoreCardContainerColor(colors)
                        },
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                    border = if (isEInk) BorderStroke(1.dp, resolveAuroraBorderColor(colors, isEInk)) else null,
                ) {
                    // A new content object is built and invoked on each composition of the card
                    // body. It receives the resolved name, not the raw user-name state.
                    SettingsCardContentLambda(colors, state1, state2, name, nicknameStyle, state3, state4).invoke()
                }
            }
        }
    }
}
