/*
 * Go-button action for the empty layout; it calls PageRouter.resetMainActivity.
 */
package com.alsalix.joypainting.myworks

import app.fragment.nav.PageRouter

object GoButtonListener : () -> Unit {
    override fun invoke() {
        PageRouter.resetMainActivity()
    }
}
