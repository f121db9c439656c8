/*
 * Holds one tracked title in the mutable form trackers fill in and send. create starts a record
 * tied only to a tracker; the rest begin at zero, empty or false and are set as the tracker reads
 * them.
 */
package eu.kanade.tachiyomi.data.database.models.manga

import java.io.Serializable

/** A title on a tracker's list, as the trackers read and write it (novel tracks use it too). */
interface MangaTrack : Serializable {
    /**
     * Null until the track is stored.
     */
    var id: Long?
    var manga_id: Long
    var tracker_id: Long
    var remote_id: Long
    /**
     * Null when the tracker has given no library entry.
     */
    var library_id: Long?
    var title: String
    /**
     * Double, so fractional chapter numbers such as 10.5 fit.
     */
    var last_chapter_read: Double
    var total_chapters: Long
    var score: Double
    var status: Long
    var started_reading_date: Long
    var finished_reading_date: Long
    var tracking_url: String
    var private: Boolean

    companion object {
        /**
         * Only the tracker id is set; manga_id stays 0 until assigned.
         */
        fun create(trackerId: Long): MangaTrack = MangaTrackImpl().apply { tracker_id = trackerId }
    }
}

/**
 * Defaults: zero, empty text, false and null ids.
 */
class MangaTrackImpl : MangaTrack {
    override var id: Long? = null
    override var manga_id: Long = 0
    override var tracker_id: Long = 0
    override var remote_id: Long = 0
    override var library_id: Long? = null
    override var title: String = ""
    override var last_chapter_read: Double = 0.0
    override var total_chapters: Long = 0
    override var score: Double = 0.0
    override var status: Long = 0
    override var started_reading_date: Long = 0
    override var finished_reading_date: Long = 0
    override var tracking_url: String = ""
    override var private: Boolean = false
}
