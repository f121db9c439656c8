/*
 * Passes Coil's singleton image-loader creation on to App.newImageLoader with the given context.
 */
package eu.kanade.tachiyomi

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader

class AppExternalSyntheticLambda0(val app: App) : SingletonImageLoader.Factory {

    override fun newImageLoader(context: Context): ImageLoader {
        return app.newImageLoader(context)
    }
}
