/*
 * Supplies the host activity's default ViewModel factory, which matches the activity-level store
 * and extras used by MyWorksFragment2.
 */
package com.alsalix.joypainting.myworks

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
