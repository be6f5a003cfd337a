package app.datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

/**
 * Corruption handler that does not recover and passes the exception on to the caller.
 */
public final class RethrowingCorruptionHandler<T> implements CorruptionHandler<T> {
    @Override
    public Object handleCorruption(CorruptionException ex, Continuation<? super T> continuation)
            throws CorruptionException {
        // No replacement value is ever returned, so the DataStore call that found corrupt data
        // fails with this same exception.
        throw ex;
    }
}
