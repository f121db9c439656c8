/*
 * Packs six different composable calls into one Function2 class. Each secondary constructor maps
 * its own arguments onto the shared fields primary, flag, secondary, number and extra, and fixes
 * classId. invoke then switches on classId to rebuild the matching call. Ids 0 to 3 forward to
 * BrutalTag, SetAsDefaultDialog, TreasuryVaultHero and MigrationConfirmDialog with the Composer
 * cast in. Id 4 and any other id draw the anime or manga updates grid widget, choosing between a
 * locked view and a flow of recent updates that is kept in the composer's remembered slot.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import eu.kanade.presentation.entries.anime.SetAsDefaultDialog
import eu.kanade.presentation.more.settings.screen.TreasuryVaultHero
import eu.kanade.tachiyomi.ui.browse.manga.migration.list.MigrationConfirmDialog
import java.time.ZonedDateTime
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tachiyomi.presentation.widget.components.anime.LockedAnimeWidget
import tachiyomi.presentation.widget.components.anime.UpdatesAnimeWidget
import tachiyomi.presentation.widget.components.manga.LockedMangaWidget
import tachiyomi.presentation.widget.components.manga.UpdatesMangaWidget
import tachiyomi.presentation.widget.entries.anime.BaseAnimeUpdatesGridGlanceWidget
import tachiyomi.presentation.widget.entries.manga.BaseMangaUpdatesGridGlanceWidget

// classId selects which of the captured calls this instance performs.
class MeltdownRitualComposableLambda private constructor(
    private val classId: Int,
    private val primary: Any?,
    private val flag: Boolean,
    private val secondary: Any?,
    private val number: Int,
    private val extra: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Id 2 keeps text in primary and label in secondary, and invoke hands them to
     * TreasuryVaultHero after number and extra. The fifth parameter is not stored.
     */
    constructor(
        text: String,
        number: Int,
        label: String,
        extra: Int,
        unusedFlags: Int,
        flag: Boolean,
    ) : this(2, text, flag, label, number, extra)

    /**
     * Id 0 keeps the text in primary, the click callback in secondary, and BrutalTag's changed and
     * defaults masks in number and extra.
     */
    constructor(
        text: String,
        flag: Boolean,
        onClick: () -> Unit,
        changed: Int,
        defaults: Int,
    ) : this(0, text, flag, onClick, changed, defaults)

    /**
     * Id 1 crosses its callbacks: onConfirm goes to primary and onDismiss to secondary. invoke
     * reads secondary first, so SetAsDefaultDialog still gets onDismiss, then flag, then
     * onConfirm.
     */
    constructor(
        onDismiss: () -> Unit,
        flag: Boolean,
        onConfirm: Function1<*, *>,
        changed: Int,
        defaults: Int,
    ) : this(1, onConfirm, flag, onDismiss, changed, defaults)

    /**
     * Id 3 stores secondAction in primary and firstAction in secondary. invoke passes secondary
     * before primary, so MigrationConfirmDialog gets firstAction and then secondAction.
     */
    constructor(
        flag: Boolean,
        number: Int,
        extra: Int,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        unusedFlags: Int,
    ) : this(3, secondAction, flag, firstAction, number, extra)

    /**
     * The caller picks classId here. With 4 the widget must be a BaseAnimeUpdatesGridGlanceWidget,
     * and with any id outside 0 to 4 it must be a BaseMangaUpdatesGridGlanceWidget, or the cast in
     * invoke throws.
     */
    constructor(
        flag: Boolean,
        widget: GlanceAppWidget,
        modifier: GlanceModifier,
        number: Int,
        extra: Int,
        classId: Int,
    ) : this(classId, widget, flag, modifier, number, extra)

    /**
     * The suppression covers the casts to function types, which the runtime checks only against
     * the erased Function interface and not against parameter types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (this.classId) {
            0 -> {
                // Ids 0 and 1 reuse the recorded mask in number with bit 0 set. Ids 2 and 3 below
                // pass updateChangedFlags(0b1) alone, because number and extra carry data there
                // rather than masks.
                BrutalTag(
                    this.primary as String,
                    this.flag,
                    this.secondary as () -> Unit,
                    composerArg as Composer,
                    Updater.updateChangedFlags(this.number or 0b1),
                    this.extra,
                )
                return Unit
            }
            1 -> {
                SetAsDefaultDialog(
                    this.secondary as () -> Unit,
                    this.flag,
                    this.primary as (Any?) -> Unit,
                    composerArg as Composer,
                    Updater.updateChangedFlags(this.number or 0b1),
                    this.extra,
                )
                return Unit
            }
            2 -> {
                TreasuryVaultHero(
                    this.number,
                    this.extra,
                    this.primary as String,
                    this.secondary as String,
                    this.flag,
                    composerArg as Composer,
                    Updater.updateChangedFlags(0b1),
                )
                return Unit
            }
            3 -> {
                MigrationConfirmDialog(
                    this.flag,
                    this.number,
                    this.extra,
                    this.secondary as () -> Unit,
                    this.primary as () -> Unit,
                    composerArg as Composer,
                    Updater.updateChangedFlags(0b1),
                )
                return Unit
            }
            4 -> {
                val widget = this.primary as BaseAnimeUpdatesGridGlanceWidget
                val modifier = this.secondary as GlanceModifier
                // Only the widget branches read changedArg, and it must be an Int. Its low two
                // bits feed shouldExecute: 2 gives (0, false), 3 gives (1, true) and 0 gives (0,
                // true).
                val changedFlags = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // A locked widget draws LockedAnimeWidget inside its own replace group. It
                    // returns before any updates flow is created or remembered.
                    if (this.flag) {
                        composer.startReplaceGroup(-1959550504)
                        LockedAnimeWidget(0, composer, modifier, widget.foreground)
                        composer.end(false)
                        return Unit
                    }
                    // This group is opened and closed empty, so this path carries a different
                    // group key from the locked path above.
                    composer.startReplaceGroup(-1959357343)
                    composer.end(false)
                    // rememberedValue yields Composer.Empty only the first time this slot is
                    // reached. After that the stored flow is reused, so the subscription and its
                    // cutoff are built once rather than on every recomposition.
                    var updates = composer.rememberedValue()
                    if (updates === Composer.Empty) {
                        // Updates of the last three months
                        val after = ZonedDateTime.now().minusMonths(3L).toInstant().toEpochMilli()
                        // The cutoff is now minus three calendar months in the system time zone,
                        // in epoch milliseconds. Each list the flow emits is passed through
                        // prepareData along with number and extra.
                        val mapped = widget.getUpdates.repository.subscribeWithSeen(after)
                            .map { widget.prepareData(it, this.number, this.extra) }
                        composer.updateRememberedValue(mapped)
                        updates = mapped
                    }
                    // The collected value is cast to a nullable ImmutableList, so
                    // UpdatesAnimeWidget can be handed null instead of a list.
                    UpdatesAnimeWidget(
                        Updater.collectAsState(updates as Flow<*>, null, null, composer, 48, 2)
                            .value as ImmutableList<Nothing>?,
                        widget.foreground,
                        0.dp,
                        widget.bottomPadding,
                        modifier,
                        composer,
                        0,
                    )
                } else {
                    // When shouldExecute says no, the group is skipped whole and the widget and
                    // flow are not touched.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // This mirrors id 4 for manga, with the same locked check, group pattern and
                // remembered three-month flow. The differences are that the repository is read
                // through subscribeWithRead and the output goes to the manga widgets.
                val widget = this.primary as BaseMangaUpdatesGridGlanceWidget
                val modifier = this.secondary as GlanceModifier
                val changedFlags = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Locked manga widgets return early, so no updates subscription is started for
                    // them.
                    if (this.flag) {
                        composer.startReplaceGroup(-205128040)
                        LockedMangaWidget(0, composer, modifier, widget.foreground)
                        composer.end(false)
                        return Unit
                    }
                    composer.startReplaceGroup(-204934879)
                    composer.end(false)
                    var updates = composer.rememberedValue()
                    if (updates === Composer.Empty) {
                        // Updates of the last three months
                        val after = ZonedDateTime.now().minusMonths(3L).toInstant().toEpochMilli()
                        val mapped = widget.getUpdates.repository.subscribeWithRead(after)
                            .map { widget.prepareData(it, this.number, this.extra) }
                        composer.updateRememberedValue(mapped)
                        updates = mapped
                    }
                    UpdatesMangaWidget(
                        Updater.collectAsState(updates as Flow<*>, null, null, composer, 48, 2)
                            .value as ImmutableList<Nothing>?,
                        widget.foreground,
                        0.dp,
                        widget.bottomPadding,
                        modifier,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
