package lazylist

class ListItem(val index: Int, val size: Int, val offset: Int)

class ListLayoutInfo(val visibleItems: List<ListItem>, val itemSpacing: Int)

/** A plain holder of a list's layout and where its first visible item is. */
class ListState(private val layout: ListLayoutInfo, private val firstIndex: Int, private val firstOffset: Int) {

    fun layoutInfo() = layout

    fun firstVisibleItemIndex() = firstIndex

    fun firstVisibleItemScrollOffset() = firstOffset
}
