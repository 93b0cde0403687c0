/*
 * Wraps a native VIN recognizer through the SelfDisposable hooks: ctor creates the native
 * instance, configureNative pushes the current configuration to it, and dtor releases it. NV21
 * frames go with their size, orientation and optional finder rectangle to native scanning, which
 * returns a result or null.
 */
package io.gallero.vin

import android.graphics.Rect

import io.gallero.core.SelfDisposable

class NativeVinScanner : SelfDisposable() {

    /**
     * Starts from the companion defaults: 2 required frames, 3 accumulated frames and a resolution
     * limit of 0.
     */
    var configuration: NativeVinScannerConfig = NativeVinScannerConfig(
                                               DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
                                               DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT,
                                               DEFAULT_OCR_RESOLUTION_LIMIT
                                               )
        set(value) {
            // Stored before the native call, so configureNative applies this value to any native
            // instance created later.
            field = value
            // pass down updated configuration to native implementation
            runDisposing { nativeImpl ->
                jniSetConfiguration(nativeImpl, value)
            }
        }

    override fun ctor(): Long = nativeCtor()
    override fun configureNative(nativeImplPtr: Long) {
        jniSetConfiguration(nativeImplPtr, configuration)
    }
    external override fun dtor(nativeImplPtr: Long)

    /**
     * Orientation defaults to 0 and finderRect to null; both are forwarded unchanged to the native
     * scan.
     */
    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null,
              ): NativeVinScanResult? = runDisposing { nativeImpl ->
        jniScanNv21(
            nativeImpl,
            nv21,
            width,
            height,
            orientation,
            finderRect
                   )
    }

    private external fun nativeCtor(): Long

    private external fun jniSetConfiguration(recognizerPtr: Long,
                                             config: NativeVinScannerConfig)

    private external fun jniScanNv21(
        recognizerPtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
                                    ): NativeVinScanResult?

    companion object {
        // Runs when the class is first initialized, so the library is loaded before any external
        // function here is called.
        init { System.loadLibrary("gallero-vin") }
        const val DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT = 2
        const val DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT = 3
        const val DEFAULT_OCR_RESOLUTION_LIMIT = 0
    }
}
