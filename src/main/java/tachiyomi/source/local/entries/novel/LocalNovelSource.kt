package tachiyomi.source.local.entries.novel
