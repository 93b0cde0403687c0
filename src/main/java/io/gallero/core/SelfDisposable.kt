package io.gallero.core

// Owns one native instance: created and configured on first use, freed by dispose().
abstract class SelfDisposable {
    private var nativeImplPtr = 0L

    protected abstract fun ctor(): Long
    protected abstract fun configureNative(nativeImplPtr: Long)
    protected abstract fun dtor(nativeImplPtr: Long)

    @Synchronized
    protected fun <T> runDisposing(block: (Long) -> T): T {
        if (nativeImplPtr == 0L) {
            nativeImplPtr = ctor()
            configureNative(nativeImplPtr)
        }
        return block(nativeImplPtr)
    }

    @Synchronized
    fun dispose() {
        if (nativeImplPtr != 0L) dtor(nativeImplPtr)
        nativeImplPtr = 0L
    }
}
