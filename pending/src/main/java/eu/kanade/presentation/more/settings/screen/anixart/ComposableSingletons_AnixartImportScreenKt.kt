/*
 * Builds twelve composable lambdas once, when the object is first loaded, and keeps them in static
 * fields so every use reads the same instance instead of creating a new one. Each field wraps an
 * instance of one of two imported lambda classes in a ComposableLambdaImpl, together with a false
 * flag and an integer key. The two lambda classes are told apart only by the small integer passed
 * to their constructors. No field depends on another, so their order does not matter.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.`ComposableSingletons$MoreScreenKt$$ExternalSyntheticLambda0`
import eu.kanade.presentation.more.settings.`ComposableSingletons$SettingsScaffoldKt$$ExternalSyntheticLambda1`

/** Compose содержимое экрана импорта Anixart. */
public object `ComposableSingletons$AnixartImportScreenKt` {
    /**
     * The key -371226801 equals the number in the field name, where the leading underscore marks a
     * negative value; every field below follows the same pairing.
     */
    @JvmField
    public val `_lambda$_371226801`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SettingsScaffoldKt$$ExternalSyntheticLambda1`(11), false, -371226801)

    /**
     * The MoreScreen lambda class receives the constructor arguments 24 to 28 across five fields,
     * each value used exactly once.
     */
    @JvmField
    public val `lambda$17782501`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$MoreScreenKt$$ExternalSyntheticLambda0`(26), false, 17782501)

    @JvmField
    public val `lambda$1554570394`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SettingsScaffoldKt$$ExternalSyntheticLambda1`(14), false, 1554570394)

    @JvmField
    public val `_lambda$_889964020`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SettingsScaffoldKt$$ExternalSyntheticLambda1`(15), false, -889964020)

    @JvmField
    public val `lambda$985831227`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$MoreScreenKt$$ExternalSyntheticLambda0`(27), false, 985831227)

    @JvmField
    public val `_lambda$_1561993830`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SettingsScaffoldKt$$ExternalSyntheticLambda1`(16), false, -1561993830)

    @JvmField
    public val `lambda$1882062397`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$MoreScreenKt$$ExternalSyntheticLambda0`(28), false, 1882062397)

    @JvmField
    public val `_lambda$_1446451830`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SettingsScaffoldKt$$ExternalSyntheticLambda1`(17), false, -1446451830)

    @JvmField
    public val `_lambda$_1964789314`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$MoreScreenKt$$ExternalSyntheticLambda0`(24), false, -1964789314)

    @JvmField
    public val `lambda$1456389663`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$MoreScreenKt$$ExternalSyntheticLambda0`(25), false, 1456389663)

    @JvmField
    public val `_lambda$_2095761266`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SettingsScaffoldKt$$ExternalSyntheticLambda1`(12), false, -2095761266)

    /**
     * Argument 13 completes the run 11 to 17 for the SettingsScaffold lambda class across seven
     * fields, with no value repeated.
     */
    @JvmField
    public val `lambda$1641177285`: ComposableLambdaImpl =
        ComposableLambdaImpl(`ComposableSingletons$SettingsScaffoldKt$$ExternalSyntheticLambda1`(13), false, 1641177285)
}
