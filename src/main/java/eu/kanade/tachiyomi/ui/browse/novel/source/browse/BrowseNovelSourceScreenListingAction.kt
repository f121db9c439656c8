/*
 * Switches the browse listing to Popular or Latest after clearing filters, or closes the open
 * dialog, depending on classId.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

internal class BrowseNovelSourceScreenListingAction(private val model: BrowseNovelSourceScreenModel, private val classId: Int) : Function0<kotlin.Unit> {
  override fun invoke() {
    when (classId) {
      0 -> { 
        // Filters are cleared before the listing changes.
        model.resetFilters()
        model.setListing(listing = BrowseNovelSourceScreenModel.Listing.Popular)
      }
      1 -> { 
        model.resetFilters()
        model.setListing(listing = BrowseNovelSourceScreenModel.Listing.Latest)
      }
      else -> { 
        model.setDialog(null)
      }
    }
  }
}
