/*
 * Tests NativeVinScanner on tiny frames holding text, covering when results appear, what a
 * configuration changes, and scanning after dispose().
 */
package io.gallero.vin

import android.graphics.Rect
import org.junit.Assert.*
import org.junit.Test

class NativeVinScannerTest {
    private val vin = "1HGCM82633A004352"
    private val scanner = NativeVinScanner()
    /**
     * Text starts at byte 21, which is row 1, column 1 of a 20-wide frame and the rect's top-left
     * corner.
     */
    private fun scan(text: String) =
        scanner.scanNv21(ByteArray(40).also { text.toByteArray().copyInto(it, 21) }, 20, 2, 0, Rect(1, 1, 19, 2))

    @Test fun scansFrames() {
        assertNull(scan(vin))
        assertNull(scan(""))
        // Only the third call is expected to return a result.
        assertEquals(NativeVinScanResult(vin, 1.0, true), scan(vin))
    }

    @Test fun configures() {
        scanner.configuration = NativeVinScannerConfig(1, 3, 0)
        assertFalse(scan("IOQ123")!!.validationSuccessful)
    }

    @Test fun disposes() {
        scanner.configuration = NativeVinScannerConfig(1, 3, 0)
        scan("IOQ123")
        scanner.dispose()
        assertEquals(NativeVinScanResult(vin, 1.0, true), scan(vin))
    }
}
