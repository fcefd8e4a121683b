package feedbackdata

/**
 * One feedback choice: its text, and whether the user ticked it.
 */
class FeedItem(val title: String, var isChecked: Boolean = false)
