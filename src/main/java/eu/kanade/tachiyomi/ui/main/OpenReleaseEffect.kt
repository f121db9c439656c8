package eu.kanade.tachiyomi.ui.main

import android.content.Intent
import android.net.Uri
import com.tadami.aurora.BuildConfig
import tachiyomi.domain.release.model.Release

/** Opens the release's page in the browser; without a release, this version's release page. */
internal class OpenReleaseEffect(
    private val activity: MainActivity,
    private val release: Release?,
) : () -> Unit {

    override fun invoke() {
        val link = release?.releaseLink ?: BuildConfig.RELEASE_URL
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
