package eu.kanade.tachiyomi.data.track.novelupdates

import eu.kanade.tachiyomi.data.track.BaseTracker

/** NovelUpdates: signs in on its site in the in-app web view; the session cookie is kept as the sign-in. */
class NovelUpdates(id: Long) : BaseTracker(id, "NovelUpdates")
