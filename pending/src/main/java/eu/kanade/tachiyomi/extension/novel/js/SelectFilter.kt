/*
 * String select filter type; its private constructor passes null, null and 0 to the base.
 */
package eu.kanade.tachiyomi.extension.novel.js

import eu.kanade.tachiyomi.novelsource.model.NovelFilter

internal class SelectFilter private constructor() : NovelFilter.Select<String>(null, null, 0)
