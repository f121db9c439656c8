package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Gestiona la precarga de capítulos según la configuración del usuario.
 */
object ReaderPreloadManager {
    
    private val readerPreferences by lazy { Injekt.get<ReaderPreferences>() }
    
    // Valor de referencia para preload adaptativo
    @Volatile
    @JvmField
    var _dynamicPreloadPagesAfter: Int? = null
    
    /**
     * Obtiene el umbral de página para precargar el siguiente capítulo.
     * @return número de página donde se dispara la precarga
     */
    fun getNextChapterPreloadThreshold(): Int {
        val baseThreshold = 5 // Umbral estándar
        
        // The preference defaults to false, so until it is set the threshold is always 5.
        return if (readerPreferences.preferenceStore.getBoolean("pref_adaptive_preload", false).get()) {
            // Ajusta el umbral según el valor dinámico
            val ref = _dynamicPreloadPagesAfter
            // Only references 6 and 2 change the threshold, giving 10 and 3; null or any other
            // value keeps 5.
            when {
                ref == 6 -> 10
                ref == 2 -> 3
                else -> baseThreshold
            }
        } else {
            baseThreshold
        }
    }
}
