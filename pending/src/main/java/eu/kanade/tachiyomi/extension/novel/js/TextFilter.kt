/*
 * Text filter type; its private constructor passes null and null to the base.
 */
package eu.kanade.tachiyomi.extension.novel.js

import eu.kanade.tachiyomi.novelsource.model.NovelFilter

internal class TextFilter private constructor() : NovelFilter.Text(null, null)
