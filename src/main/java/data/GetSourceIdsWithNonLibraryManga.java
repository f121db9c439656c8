/*
 * Immutable pair of a source id and a manga count compared by value, with a readable text form;
 * the constructor takes source first, then manga_count.
 */
package data;

public final class GetSourceIdsWithNonLibraryManga {
    public final long manga_count;
    public final long source;

    public GetSourceIdsWithNonLibraryManga(long source, long manga_count) {
        this.source = source;
        this.manga_count = manga_count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetSourceIdsWithNonLibraryManga)) {
            return false;
        }
        GetSourceIdsWithNonLibraryManga getSourceIdsWithNonLibraryManga = (GetSourceIdsWithNonLibraryManga) obj;
        if (this.source != getSourceIdsWithNonLibraryManga.source) {
            return false;
        }
        return this.manga_count == getSourceIdsWithNonLibraryManga.manga_count;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the source hash plus the count hash, consistent with equals, which
        // compares both fields.
        return Long.hashCode(this.manga_count) + (Long.hashCode(this.source) * 31);
    }

    @Override
    public final String toString() {
        // For source 5 and manga_count 2 this gives "GetSourceIdsWithNonLibraryManga(source=5,
        // manga_count=2)".
        return "GetSourceIdsWithNonLibraryManga(source=" + this.source + ", manga_count=" + this.manga_count + ")";
    }
}
