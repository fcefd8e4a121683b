/*
 * Builds a MyWorksBinding from the fragment's existing root view; requireView throws if there is
 * none.
 */
package com.alsalix.joypainting.myworks

import androidx.fragment.app.Fragment
import app.binding.MyWorksBinding

class ViewBindingFactory : (Fragment) -> MyWorksBinding {
    override fun invoke(fragment: Fragment): MyWorksBinding = MyWorksBinding.bind(fragment.requireView())
}
