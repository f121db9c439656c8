package tachiyomi.data

import data.Mangas

/** The column adapters the app opens its databases with. */
val testAdapter = Mangas.Adapter(
    genreAdapter = StringListColumnAdapter,
    update_strategyAdapter = MangaUpdateStrategyColumnAdapter,
    custom_genreAdapter = StringListColumnAdapter,
    last_readAdapter = DateColumnAdapter,
    fetch_typeAdapter = FetchTypeColumnAdapter,
)
