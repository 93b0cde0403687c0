/*
 * Carries the three scanner limits to native code; @JvmField exposes them as plain Java fields.
 */
package io.gallero.vin

import kotlin.jvm.JvmField

data class NativeVinScannerConfig(
    @JvmField
    val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
    @JvmField
    val maximumNumberOfAccumulatedFrames: Int,
    @JvmField
    val ocrResolutionLimit: Int)
