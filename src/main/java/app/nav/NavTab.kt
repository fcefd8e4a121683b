package app.nav

/** The four tabs of the main screen's navigation bar. */
enum class NavTab {
    Library, Explore, Daily, MyWorks
}
