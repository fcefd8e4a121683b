package com.alsalix.joypainting.myworks

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.binding.MyWorksBinding

class ViewBindingFactory : (Fragment) -> ViewBinding {
    /**
     * Binds the existing view, so this may only be called after onCreateView returns a view.
     */
    override fun invoke(fragment: Fragment): ViewBinding = MyWorksBinding.bind(fragment.requireView())
}
