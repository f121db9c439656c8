/*
 * Exposes a fixed version code and name, plus the MIME type of every ImageUtil image type.
 */
package eu.kanade.tachiyomi

import tachiyomi.core.common.util.system.ImageUtil

object AppInfo {
    fun getVersionCode(): Int = 189
    fun getVersionName(): String = "0.56.1"
    fun getSupportedImageMimeTypes(): List<String> = ImageUtil.ImageType.entries.map { it.mime }
}
