/*
 * Shows anime, manga and novel categories as three pager pages under a tab row, with editing
 * available only for novels. The anime and manga lists are read once from their repositories when
 * the screen composes. The novel list and any open dialog come from NovelCategoryScreenModel's
 * state, and each add, rename or delete first goes through showDialog and then calls the model's
 * action. Other code can send a signal to jump to the novel or manga page, and the screen reads it
 * while it is shown.
 */
package eu.kanade.tachiyomi.ui.category

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.category.novel.NovelCategoryDialog
import eu.kanade.tachiyomi.ui.category.novel.NovelCategoryScreenModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.category.model.Category
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.util.shouldExpandFAB
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * More → Categories: the anime, manga and novel categories, a page each. The novel categories can be added,
 * renamed and deleted; the anime and manga ones are listed.
 */
object CategoriesTab : Screen() {

    /**
     * These page indices match the order of the tab titles and of the pager branches below.
     * Reordering one without the others puts the wrong page under a tab.
     */
    private const val ANIME_PAGE = 0
    private const val MANGA_PAGE = 1
    private const val NOVEL_PAGE = 2

    /** A signal to show the novel page (sent by the screens that open this one for novels). */
    val switchToNovelCategoryTabChannel = Channel<Unit>(1, BufferOverflow.DROP_OLDEST)

    /**
     * The channel holds one signal and drops the oldest, so trySend never fails and repeated
     * signals collapse into one pending signal. A signal sent while the screen is not shown waits
     * in the channel until the next composition reads it.
     */
    private val switchToMangaCategoryTabChannel = Channel<Unit>(1, BufferOverflow.DROP_OLDEST)

    /**
     * Queues a jump to the manga page for the next time Content reads signals.
     */
    fun showMangaCategory() {
        switchToMangaCategoryTabChannel.trySend(Unit)
    }

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        val novelModel = rememberScreenModel { NovelCategoryScreenModel() }
        val novelState by novelModel.state.collectAsState()
        val pagerState = rememberPagerState { 3 }
        // The list state is created here so the add button can shrink as the novel list scrolls,
        // which the list's own default state would not allow.
        val novelListState = rememberLazyListState()
        LaunchedEffect(Unit) {
            // The novel loop runs in its own child coroutine because the manga loop below does not
            // return while its channel stays open. Without launch, novel signals would never be
            // read. Both loops stop when the effect leaves composition.
            launch { for (signal in switchToNovelCategoryTabChannel) pagerState.scrollToPage(NOVEL_PAGE) }
            for (signal in switchToMangaCategoryTabChannel) pagerState.scrollToPage(MANGA_PAGE)
        }
        val animeCategories by produceState(emptyList<Category>()) {
            // Each list is read once per composition of the screen and is not refreshed
            // afterwards. The entry with id 0 is left out, and the list stays empty until the read
            // finishes.
            value = Injekt.get<AnimeCategoryRepository>().getAllAnimeCategories().filterNot { it.id == 0L }
        }
        val mangaCategories by produceState(emptyList<Category>()) {
            value = Injekt.get<MangaCategoryRepository>().getCategories().filterNot { it.id == 0L }
        }

        Scaffold(
            topBar = { AppBar(title = stringResource(AYMR.strings.aurora_categories), navigateUp = navigator::pop) },
            floatingActionButton = {
                if (pagerState.currentPage == NOVEL_PAGE) {
                    // The add button shows only on the novel page, since only novel categories can
                    // be created here.
                    ExtendedFloatingActionButton(
                        text = { Text(stringResource(MR.strings.action_add)) },
                        icon = { Icon(Icons.Outlined.Add, contentDescription = null) },
                        onClick = { novelModel.showDialog(NovelCategoryDialog.Create) },
                        expanded = novelListState.shouldExpandFAB(),
                    )
                }
            },
        ) { contentPadding ->
            Column(Modifier.fillMaxSize().padding(contentPadding)) {
                PrimaryTabRow(selectedTabIndex = pagerState.currentPage) {
                    // The list index doubles as the page number, so this order must stay anime,
                    // manga, novel.
                    listOf(AYMR.strings.label_anime, AYMR.strings.label_manga, AYMR.strings.label_novel).forEachIndexed { page, title ->
                        Tab(
                            selected = pagerState.currentPage == page,
                            onClick = { scope.launch { pagerState.animateScrollToPage(page) } },
                            text = { Text(stringResource(title)) },
                        )
                    }
                }
                // Any page other than the anime and manga ones shows the novel list. It is the
                // only list given rename and delete callbacks and the list state created above.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    when (page) {
                        ANIME_PAGE -> CategoryList(animeCategories)
                        MANGA_PAGE -> CategoryList(mangaCategories)
                        else -> CategoryList(
                            novelState.categories,
                            onRename = { novelModel.showDialog(NovelCategoryDialog.Rename(it)) },
                            onDelete = { novelModel.showDialog(NovelCategoryDialog.Delete(it)) },
                            listState = novelListState,
                        )
                    }
                }
            }
        }

        // The dialog is drawn from model state, so it survives recomposition and disappears once
        // the model sets it to null. Each confirm button calls the model directly.
        when (val dialog = novelState.dialog) {
            null -> Unit
            // Create starts from an empty name. Rename starts from the current name and passes the
            // category to isNameTaken along with the typed text.
            NovelCategoryDialog.Create -> CategoryNameDialog(
                initial = "",
                isNameTaken = { novelModel.isNameTaken(it) },
                onDismiss = novelModel::dismissDialog,
                onConfirm = novelModel::createCategory,
            )
            is NovelCategoryDialog.Rename -> CategoryNameDialog(
                initial = dialog.category.name,
                isNameTaken = { novelModel.isNameTaken(it, dialog.category) },
                onDismiss = novelModel::dismissDialog,
                onConfirm = { novelModel.renameCategory(dialog.category, it) },
            )
            is NovelCategoryDialog.Delete -> AlertDialog(
                onDismissRequest = novelModel::dismissDialog,
                title = { Text(stringResource(MR.strings.action_delete)) },
                text = { Text(dialog.category.name) },
                confirmButton = {
                    TextButton(onClick = { novelModel.deleteCategory(dialog.category) }) { Text(stringResource(MR.strings.action_ok)) }
                },
                dismissButton = { TextButton(onClick = novelModel::dismissDialog) { Text(stringResource(MR.strings.action_cancel)) } },
            )
        }
    }

    @Composable
    private fun CategoryList(
        categories: List<Category>,
        onRename: ((Category) -> Unit)? = null,
        onDelete: ((Category) -> Unit)? = null,
        listState: LazyListState = rememberLazyListState(),
    ) {
        // An empty list shows the empty placeholder instead of a list with no rows.
        if (categories.isEmpty()) {
            EmptyScreen(MR.strings.information_empty_category_dialog)
            return
        }
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            // Rows are keyed by id, so a row keeps its identity when categories are renamed or
            // reordered.
            items(categories, key = { it.id }) { category ->
                ListItem(
                    headlineContent = { Text(category.name) },
                    trailingContent = if (onRename != null && onDelete != null) {
                        {
                            // This is reached only when both callbacks were given, so the anime
                            // and manga lists get no trailing buttons.
                            androidx.compose.foundation.layout.Row {
                                IconButton(onClick = { onRename(category) }) {
                                    Icon(Icons.Outlined.Edit, contentDescription = stringResource(MR.strings.action_rename_category))
                                }
                                IconButton(onClick = { onDelete(category) }) {
                                    Icon(Icons.Outlined.Delete, contentDescription = stringResource(MR.strings.action_delete))
                                }
                            }
                        }
                    } else {
                        null
                    },
                )
            }
        }
    }

    @Composable
    private fun CategoryNameDialog(
        initial: String,
        isNameTaken: (String) -> Boolean,
        onDismiss: () -> Unit,
        onConfirm: (String) -> Unit,
    ) {
        // remember has no key, so the field takes [initial] only when the dialog first enters
        // composition. Later changes to initial are ignored while the dialog stays open.
        var name by remember { mutableStateOf(initial) }
        // This is checked again on every keystroke, since each edit recomposes the dialog. OK
        // stays disabled while isNameTaken reports the typed name as taken.
        val taken = isNameTaken(name)
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(MR.strings.name)) },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true) },
            confirmButton = { TextButton(onClick = { onConfirm(name) }, enabled = !taken) { Text(stringResource(MR.strings.action_ok)) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }
}
