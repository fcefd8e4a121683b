/*
 * Hands out creation extras: the given producer's result when there is one, otherwise the host
 * activity's defaults.
 */
package com.alsalix.joypainting.myworks

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 提供[androidx.lifecycle.viewmodel.CreationExtras]
 */
internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // MyWorksFragment2 passes a null producer, so it always gets the activity's default
        // extras.
        return  extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
