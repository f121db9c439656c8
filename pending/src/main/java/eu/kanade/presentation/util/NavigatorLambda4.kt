/*
 * Runs one of several four-argument bodies picked by classId, each casting the captured value and
 * p1 to p4 to the types it needs. Ids 0 and 7, 8 and the else branch are composable bodies: they
 * work out change flags, ask the composer whether to run, and otherwise skip to the group end. Id
 * 1 starts a text selection at a position clamped to the layout. Id 2 resolves a font into a
 * Typeface. Id 3 binds query arguments and then returns a SQLite cursor, and ids 4 to 6 draw a
 * source icon.
 */
package eu.kanade.presentation.util

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.input.internal.TextLayoutStateKt
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManagerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.room.`RoomSQLiteQuery$Companion$copyFrom$1` as RoomSQLiteQueryCopyFrom
import androidx.sqlite.db.SupportSQLiteQuery
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import coil.network.RealNetworkObserver
import eu.kanade.presentation.browse.anime.components.AnimeSourceIcon
import eu.kanade.presentation.browse.manga.components.MangaSourceIcon
import eu.kanade.presentation.browse.novel.components.NovelSourceIcon
import eu.kanade.presentation.more.onboarding.OnboardingStep
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.source.anime.model.AnimeSource
import tachiyomi.domain.source.manga.model.Source
import tachiyomi.domain.source.novel.model.Source as NovelSource
import tachiyomi.presentation.core.components.ListGroupHeader

/**
 * captured is the branch's receiver: a navigator, selection manager, paragraph intrinsics, support
 * query, source, step list or library item, depending on classId.
 */
class NavigatorLambda4(private val captured: Any?, private val classId: Int) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (classId) {
            0 -> {
                val navigator = captured as Navigator
                val animScope = p1 as AnimatedContentScopeImpl
                val transitionScreen = p2 as Screen
                val c = p3 as Composer
                val i = p4 as Int
                val currentComposer = c as GapComposer

                // changed starts as the caller's flags in i. Bits are added only where the
                // matching bits of i are still clear.
                var changed = i
                // When i has no bits of 6 set, animScope is compared, by instance if 8 is set and
                // by equality otherwise. 4 is added if it changed and 2 if not, so i = 0 with an
                // unchanged scope gives changed = 2.
                if (i and 6 == 0) {
                    val scopeChanged = if (i and 8 == 0) currentComposer.changed(animScope) else currentComposer.changedInstance(animScope)
                    changed = (if (scopeChanged) 4 else 2) or i
                }
                // The same is done for the screen with masks 48 and 64, adding 32 or 16.
                // Continuing the example, an unchanged screen raises changed to 18.
                if (i and 48 == 0) {
                    val screenChanged = if (i and 64 == 0) currentComposer.changed(transitionScreen) else currentComposer.changedInstance(transitionScreen)
                    changed = changed or (if (screenChanged) 32 else 16)
                }

                // With changed = 18, changed and 0x93 is 18, which is not 146, so the second
                // argument is true and the body runs.
                if (currentComposer.shouldExecute(changed and 1, changed and 0x93 != 146)) {
                    // The screen's content is kept in saveable state under the key "transition".
                    // The screen bits of changed (mask 0x70) are forwarded with 0x1186 ORed in.
                    navigator.saveableState(
                        "transition",
                        transitionScreen,
                        Expect_jvmKt.rememberComposableLambda(-386201372, NavigatorLambda8(0, animScope, transitionScreen), currentComposer),
                        currentComposer,
                        changed and 0x70 or 0x1186,
                        0,
                    )
                } else {
                    // When the composer declines, the rest of this group is skipped and its
                    // earlier output is kept.
                    currentComposer.skipToGroupEnd()
                }

                return Unit
            }

            1 -> {
                val selectionManager = captured as SelectionManager
                val isTouchEvent = p1 as Boolean
                val layoutCoordinates = p2 as LayoutCoordinates
                val rawPosition = p3 as Offset
                val adjustment = p4 as SelectionAdjustment

                // The size is read with width in the upper 32 bits and height in the lower 32
                // bits, so a 300 by 200 layout gives bounds from 0,0 to 300,200.
                val rootSize = layoutCoordinates.getSize_YbymL2g()
                val maxX = (rootSize shr 32).toInt().toFloat()
                val maxY = (rootSize and 0xffffffffL).toInt().toFloat()
                val bounds = Rect(0.0f, 0.0f, maxX, maxY)

                val position = rawPosition.packedValue
                // Edge points count as inside. A point outside is clamped to the nearest point
                // within the bounds, so the selection still starts on the layout.
                val snappedPosition = if (!SelectionManagerKt.containsInclusive_Uv8p0NA(position, bounds)) {
                    val clamped = rawPosition.packedValue
                    TextLayoutStateKt.coerceIn_3MmeM6k(clamped, bounds)
                } else {
                    rawPosition.packedValue
                }

                // The result can come back as the unspecified offset, which the next check filters
                // out.
                val containerPosition = selectionManager.convertToContainerCoordinates_R5De75A(layoutCoordinates, snappedPosition)

                // 9205357640488583168L is the packed form of Offset.Unspecified
                if (containerPosition and 0x7FFFFFFF7FFFFFFF != 9205357640488583168L) {
                    // Only a resolved position starts a selection. Touch mode is recorded and the
                    // previous selection layout cleared before updateSelection runs.
                    selectionManager.isInTouchMode = isTouchEvent
                    selectionManager.previousSelectionLayout = null
                    // The start is containerPosition, the second position is passed as
                    // unspecified, and the caller's adjustment is used.
                    selectionManager.`updateSelection_jyLRC_s$foundation`(containerPosition, 9205357640488583168L, false, adjustment)
                    FocusRequester.`requestFocus_3ESFkO8$default`(selectionManager.focusRequester)
                    // The toolbar flag is set to hidden before updateSelectionToolbar runs, so the
                    // update sees that state.
                    selectionManager.showToolbar = false
                    selectionManager.updateSelectionToolbar()
                    // Set only after the selection update, marking it as a long-press or click
                    // selection.
                    selectionManager.isLongPressOrClickSelection = true
                }

                return Unit
            }

            2 -> {
                val layoutIntrinsics = captured as AndroidParagraphIntrinsics
                val fontFamily = p1 as FontFamily?
                val fontWeight = p2 as FontWeight
                val fontStyle = p3 as FontStyle
                val fontSynthesis = p4 as FontSynthesis

                // The family may be null. Style and synthesis are passed as their raw values.
                val typefaceResult = layoutIntrinsics.fontFamilyResolver.resolve_DPcqOEQ(
                    fontFamily,
                    fontWeight,
                    fontStyle.value,
                    fontSynthesis.value
                )

                // Immutable results give their Typeface directly. Other results are wrapped
                // together with the current resolvedTypefaces, the wrapper becomes the new
                // resolvedTypefaces, and the Typeface is read from the wrapper.
                val typeface = if (typefaceResult !is TypefaceResult.Immutable) {
                    val typefaceHolder = RealNetworkObserver(typefaceResult, layoutIntrinsics.resolvedTypefaces)
                    layoutIntrinsics.resolvedTypefaces = typefaceHolder
                    typefaceHolder.networkCallback as Typeface
                } else {
                    typefaceResult.value as Typeface
                }

                return typeface
            }

            3 -> {
                val supportQuery = captured as SupportSQLiteQuery
                val database = p1 as SQLiteDatabase
                val driver = p2 as SQLiteCursorDriver
                val editTable = p3 as String
                val query = p4 as SQLiteQuery

                // The support query's arguments are bound into the SQLite query through a copying
                // wrapper before the cursor is created on that same query.
                supportQuery.bindTo(RoomSQLiteQueryCopyFrom(query))
                return SQLiteCursor(driver, editTable, query)
            }

            4 -> {
                val animeSource = captured as AnimeSource
                val rowScope = p1 as RowScope
                val source = p2 as AnimeSource
                val currentComposer = p3 as Composer
                p4 as Int

                // Draws the icon for the captured source, passing null as the second argument and
                // 0 as flags.
                AnimeSourceIcon(animeSource, null, currentComposer, 0)
                return Unit
            }

            5 -> {
                val mangaSource = captured as Source
                val rowScope = p1 as RowScope
                val source = p2 as Source
                val currentComposer = p3 as Composer
                p4 as Int

                // The same as the anime branch, for a manga source.
                MangaSourceIcon(mangaSource, null, currentComposer, 0)
                return Unit
            }

            6 -> {
                val novelSource = captured as NovelSource
                val rowScope = p1 as RowScope
                val source = p2 as NovelSource
                val currentComposer = p3 as Composer
                p4 as Int

                // The same as the anime branch, for a novel source.
                NovelSourceIcon(novelSource, null, currentComposer, 0)
                return Unit
            }

            7 -> {
                val steps = captured as List<OnboardingStep>
                val stepScope = p1 as AnimatedContentScopeImpl
                val index = p2 as Int
                val currentComposer = p3 as GapComposer
                var changed = p4 as Int

                // Only the index is compared, adding 32 when it changed and 16 when it did not.
                if (changed and 48 == 0) {
                    changed = changed or (if (currentComposer.changed(index)) 32 else 16)
                }
                // For example, with changed = 16, changed and 0x91 is 16, which is not 144, so the
                // step's content is composed.
                if (currentComposer.shouldExecute(changed and 1, changed and 0x91 != 144)) {
                    // index must be a valid position in steps, or the list lookup throws.
                    steps[index].Content(currentComposer, 0)
                } else {
                    currentComposer.skipToGroupEnd()
                }

                return Unit
            }

            8 -> {
                val libraryManga = captured as LibraryManga
                val itemScope = p1 as LazyItemScope
                p2 as Int
                val currentComposer = p3 as GapComposer
                val changed = p4 as Int

                // With changed = 0, changed and 0x81 is 0, which is not 128, so the header is
                // drawn.
                if (currentComposer.shouldExecute(changed and 1, changed and 0x81 != 128)) {
                    // The header text is the captured manga's title, not anything taken from the
                    // item index.
                    val title = libraryManga.manga.title
                    ListGroupHeader(title, null, currentComposer, 0, 2)
                } else {
                    currentComposer.skipToGroupEnd()
                }

                return Unit
            }

            else -> {
                val libraryNovel = captured as LibraryNovel
                val itemScope = p1 as LazyItemScope
                p2 as Int
                val currentComposer = p3 as GapComposer
                val changed = p4 as Int

                // The same check as the manga branch, using the captured novel's title as the
                // header text.
                if (currentComposer.shouldExecute(changed and 1, changed and 0x81 != 128)) {
                    val title = libraryNovel.novel.title
                    ListGroupHeader(title, null, currentComposer, 0, 2)
                } else {
                    currentComposer.skipToGroupEnd()
                }

                return Unit
            }
        }
    }
}
