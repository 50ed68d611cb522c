/*
 * Implements PlatformTextInputService with three final methods: awaitReady, which takes a
 * Continuation; createInputConnection, declared to return an InputConnection for an EditorInfo;
 * and isActive.
 */
package app.textinput;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import of.Unit;

import sf.Continuation;

public final class PlatformTextInputAdapter implements PlatformTextInputService {
    public final Object awaitReady(Continuation<? super Unit> continuation) {
        throw null;
    }

    public final InputConnection createInputConnection(EditorInfo editorInfo) {
        throw null;
    }

    public final boolean isActive() {
        throw null;
    }
}
