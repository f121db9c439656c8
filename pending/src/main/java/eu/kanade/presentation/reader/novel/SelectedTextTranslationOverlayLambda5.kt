/*
 * Draws the body of the selected-text popup: an optional tab row, a panel showing either
 * dictionary results or a translation for the selection, and an end-aligned action button. The
 * object is a composable lambda whose classId is fixed by the public constructor that built it.
 * That classId decides whether the body is drawn straight into a caller's ColumnScope or wrapped
 * first in a size-capped Card. All content reads the shared activeTab state, so changing it swaps
 * both the panel and the selected tab on the next recomposition.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.NovelDictionaryUiState
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextSelection
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextTranslationUiState

/**
 * The private constructor takes classId directly; callers go through the two public constructors,
 * which set it to 0 or 1.
 */
internal class SelectedTextTranslationOverlayLambda5 private constructor(
    private val classId: Int,
    private val selection: NovelSelectedTextSelection?,
    private val showTabs: Boolean,
    private val showContent: Boolean,
    private val activeTab: MutableState<TabType>,
    private val dictionaryState: NovelDictionaryUiState,
    private val onDictionaryDismiss: () -> Unit,
    private val translationState: NovelSelectedTextTranslationUiState,
    private val onTranslationAction: () -> Unit,
    private val onDictionarySearch: () -> Unit,
    private val onWordSelected: (String) -> Unit,
    private val onTranslationRetry: () -> Unit,
    private val onCopy: () -> Unit,
    private val onClose: () -> Unit,
) : @Composable (Any?) -> Unit {
    /**
     * Builds the classId 0 form, which needs a non-null selection because invoke later asserts it
     * with !!.
     */
    constructor(
        showTabs: Boolean,
        showContent: Boolean,
        activeTab: MutableState<TabType>,
        dictionaryState: NovelDictionaryUiState,
        onDictionaryDismiss: () -> Unit,
        translationState: NovelSelectedTextTranslationUiState,
        onTranslationAction: () -> Unit,
        selection: NovelSelectedTextSelection,
        onDictionarySearch: () -> Unit,
        onWordSelected: (String) -> Unit,
        onTranslationRetry: () -> Unit,
        onCopy: () -> Unit,
        onClose: () -> Unit,
    ) : this(
        classId = 0,
        selection = selection,
        showTabs = showTabs,
        showContent = showContent,
        activeTab = activeTab,
        dictionaryState = dictionaryState,
        onDictionaryDismiss = onDictionaryDismiss,
        translationState = translationState,
        onTranslationAction = onTranslationAction,
        onDictionarySearch = onDictionarySearch,
        onWordSelected = onWordSelected,
        onTranslationRetry = onTranslationRetry,
        onCopy = onCopy,
        onClose = onClose,
    )

    /**
     * Builds the classId 1 form, which accepts a null selection and then draws nothing.
     */
    constructor(
        selection: NovelSelectedTextSelection?,
        showTabs: Boolean,
        showContent: Boolean,
        activeTab: MutableState<TabType>,
        dictionaryState: NovelDictionaryUiState,
        onDictionaryDismiss: () -> Unit,
        translationState: NovelSelectedTextTranslationUiState,
        onTranslationAction: () -> Unit,
        onDictionarySearch: () -> Unit,
        onWordSelected: (String) -> Unit,
        onTranslationRetry: () -> Unit,
        onCopy: () -> Unit,
        onClose: () -> Unit,
    ) : this(
        classId = 1,
        selection = selection,
        showTabs = showTabs,
        showContent = showContent,
        activeTab = activeTab,
        dictionaryState = dictionaryState,
        onDictionaryDismiss = onDictionaryDismiss,
        translationState = translationState,
        onTranslationAction = onTranslationAction,
        onDictionarySearch = onDictionarySearch,
        onWordSelected = onWordSelected,
        onTranslationRetry = onTranslationRetry,
        onCopy = onCopy,
        onClose = onClose,
    )

    @Composable
    override fun invoke(scope: Any?) {
        // The scope argument is untyped: classId 0 casts it to ColumnScope, so any other receiver
        // fails with a ClassCastException, while classId 1 ignores it.
        when (classId) {
            0 -> {
                (scope as ColumnScope).Content(selection!!)
            }

            else -> {
                // With no selection the Card is skipped and nothing is emitted.
                if (selection == null) return

                // Limits the popup to at most 360 by 420 dp, inside 16 dp of outer padding.
                Card(
                    modifier = Modifier
                        .padding(16.dp)
                        .widthIn(max = 360.dp)
                        .heightIn(max = 420.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                    ),
                ) {
                    // Card gives its content a ColumnScope receiver, which is what lets the
                    // ColumnScope extension Content be called here.
                    Content(selection)
                }
            }
        }
    }

    @Composable
    private fun ColumnScope.Content(selection: NovelSelectedTextSelection) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The tab row appears only when both flags are true; otherwise the panel below still
            // follows activeTab, but there is no row here to change it.
            if (showTabs && showContent) {
                // remember keeps the tab lambda across recompositions and builds a new one only
                // when one of these five keys changes, so PrimaryTabRow is not handed a fresh
                // lambda on every pass.
                val tabs: @Composable () -> Unit = remember(
                    activeTab,
                    dictionaryState,
                    onDictionaryDismiss,
                    translationState,
                    onTranslationAction,
                ) {
                    ReadingTabLambda72(
                        activeTab,
                        dictionaryState,
                        onDictionaryDismiss,
                        translationState,
                        onTranslationAction,
                        2,
                    )
                }

                // The selected index is the TabType ordinal, so the enum's declaration order
                // decides which tab is marked as selected.
                PrimaryTabRow(
                    selectedTabIndex = activeTab.value.ordinal,
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                    tabs = tabs,
                )
            }

            // weight(1f) gives the Box whatever height the tab row and button row leave inside the
            // Column, which keeps the button row after the panel.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Reading activeTab.value here subscribes this composition to the state, so a tab
                // switch recomposes and swaps the panel.
                when (activeTab.value) {
                    TabType.DICTIONARY -> {
                        DictionaryContent(
                            selection,
                            dictionaryState,
                            onDictionarySearch,
                            onWordSelected,
                        )
                    }

                    else -> {
                        // Every tab other than DICTIONARY falls to this branch and shows the
                        // translation.
                        TranslationContent(
                            selection,
                            translationState,
                            onTranslationRetry,
                        )
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            ) {
                // The click handler is built from onCopy and onClose and is rebuilt only when
                // either of them changes.
                val onAction: () -> Unit = remember(onCopy, onClose) {
                    GoogleTranslationDialogLambda10(
                        onCopy,
                        onClose,
                        1,
                    )
                }

                // The button label is a shared composable singleton, so only the click handler
                // varies between instances.
                TextButton(
                    onClick = onAction,
                    content = ComposableSingletonsSelectedTextTranslationOverlay.actionButtonContent,
                )
            }
        }
    }
}
