package app.nav

/** Told when the navigation bar's selected tab changes; [previous] is null on the first selection. */
interface NavListener {
    fun onNavChanged(current: NavTab, previous: NavTab?)
}
