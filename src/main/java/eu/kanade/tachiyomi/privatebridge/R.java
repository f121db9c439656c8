package eu.kanade.tachiyomi.privatebridge;

public final class R {
}
