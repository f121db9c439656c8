/*
 * Immutable pair of a source id and a novel count, compared, hashed and printed by both fields.
 */
package galvera;

public final class GetSourceIdsWithNonLibraryNovel {
   public final long source;
   public final long novel_count;

   public GetSourceIdsWithNonLibraryNovel(long source, long novel_count) {
      this.source = source;
      this.novel_count = novel_count;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference returns true directly. Any other type, null included, returns false.
      // Otherwise source and novel_count must both be equal.
      if (this != other) {
         if (other instanceof GetSourceIdsWithNonLibraryNovel) {
            GetSourceIdsWithNonLibraryNovel that = (GetSourceIdsWithNonLibraryNovel)other;
            if (this.source != that.source) {
               return false;
            } else {
               return this.novel_count == that.novel_count;
            }
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Uses source times 31 plus novel_count, so equal pairs always hash alike. For example,
      // source 3 and novel_count 0 give 93.
      return Long.hashCode(this.novel_count) + Long.hashCode(this.source) * 31;
   }

   @Override
   public final String toString() {
      return "GetSourceIdsWithNonLibraryNovel(source=" + this.source + ", novel_count=" + this.novel_count + ")";
   }
}
