package tachiyomi.i18n.sy

import com.tadami.aurora.R
import dev.icerock.moko.resources.StringResource

/** String handles of the merged-in strings, reached as SYMR.strings.x; each wraps its Android string id. */
public object SYMR {
    public object strings {
        public val feed: StringResource = StringResource(R.string.feed)
        public val novel_download_queue_started_count: StringResource = StringResource(R.string.novel_download_queue_started_count)
        public val novel_translated_download_no_available: StringResource = StringResource(R.string.novel_translated_download_no_available)
    }
}
