package com.alsalix.joypainting

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox

/**
 * Robolectric hosting the app as a device does: the manifest's content providers (Firebase's
 * FirebaseInitProvider among them) are installed before the Application's onCreate.
 */
class DeviceTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getSandbox(method: FrameworkMethod): AndroidSandbox = super.getSandbox(method).apply {
        testEnvironment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(testEnvironment, true)
    }
}
