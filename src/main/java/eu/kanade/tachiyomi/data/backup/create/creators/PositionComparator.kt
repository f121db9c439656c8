/*
 * Orders backup series entry references by ascending position; equal positions compare as zero.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupSeriesEntryRef

class PositionComparator<T> : Comparator<BackupSeriesEntryRef> {
    override fun compare(left: BackupSeriesEntryRef, right: BackupSeriesEntryRef): Int =
        compareValues(left.position, right.position)
}
