package eu.kanade.tachiyomi.data.track.novellist

import eu.kanade.tachiyomi.data.track.BaseTracker

/** NovelList: signs in on its site in the in-app web view; the session cookie is kept as the sign-in. */
class NovelList(id: Long) : BaseTracker(id, "NovelList")
