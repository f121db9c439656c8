/*
 * Lists novel sources by language for choosing which ones to show. Each language row carries a
 * switch, and an enabled language is followed by its sources, each with a checkbox. The composable
 * only reads the filter model's state; every click goes back to the model through onClickLanguage
 * or onClickSource, which decide what changes.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.ui.browse.novel.source.NovelSourcesFilterScreenModel
import eu.kanade.tachiyomi.util.system.LocaleHelper
import tachiyomi.domain.source.novel.model.Source
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen

/** The languages of the novel sources, each with its switch; an enabled language lists its sources with their boxes. */
@Composable
fun NovelSourcesFilterScreen(
    navigateUp: () -> Unit,
    state: NovelSourcesFilterScreenModel.State,
    onClickLanguage: (String) -> Unit,
    onClickSource: (Source) -> Unit,
) {
    Scaffold(
        topBar = { AppBar(title = stringResource(MR.strings.label_sources), navigateUp = navigateUp) },
    ) { contentPadding ->
        when (state) {
            // The loading screen is drawn without the scaffold padding, while the list branch
            // passes that padding on as content padding.
            NovelSourcesFilterScreenModel.State.Loading -> LoadingScreen()
            is NovelSourcesFilterScreenModel.State.Success -> {
                val context = LocalContext.current
                LazyColumn(contentPadding = contentPadding) {
                    // An extension on LazyListScope, so it emits items straight into this list
                    // instead of nesting another scroller.
                    SourcesFilterContent(
                        state = state,
                        languageName = { LocaleHelper.getSourceDisplayName(context, it) },
                        onClickLanguage = onClickLanguage,
                        onClickSource = onClickSource,
                    )
                }
            }
        }
    }
}

private fun androidx.compose.foundation.lazy.LazyListScope.SourcesFilterContent(
    state: NovelSourcesFilterScreenModel.State.Success,
    languageName: (String) -> String,
    onClickLanguage: (String) -> Unit,
    onClickSource: (Source) -> Unit,
) {
    // Keys: the language for its header, the language and id for a source, unique across the list.
    state.items.forEach { (language, sources) ->
        val enabled = language in state.enabledLanguages
        // The switch and the whole row both call onClickLanguage, so the model alone decides the
        // new value.
        item(key = language, contentType = "source-filter-header") {
            ListItem(
                headlineContent = { Text(languageName(language)) },
                trailingContent = { Switch(checked = enabled, onCheckedChange = { onClickLanguage(language) }) },
                modifier = Modifier.clickable { onClickLanguage(language) },
            )
        }
        // A disabled language shows only its header; its sources and their boxes are left out.
        if (enabled) {
            // disabledSources holds ids as strings, hence the toString: a source is checked unless
            // its id is listed there. contentType lets headers and rows reuse compositions only
            // with their own kind.
            items(sources, key = { "$language-${it.id}" }, contentType = { "source-filter-item" }) { source ->
                ListItem(
                    headlineContent = { Text(source.name) },
                    trailingContent = {
                        Checkbox(
                            checked = source.id.toString() !in state.disabledSources,
                            onCheckedChange = { onClickSource(source) },
                        )
                    },
                    modifier = Modifier.clickable { onClickSource(source) },
                )
            }
        }
    }
}
