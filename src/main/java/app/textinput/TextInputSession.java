/*
 * Keeps the platform text input service passed to its constructor. It also keeps an
 * AtomicReference, starting at null, that holds a current object and permits atomic
 * compare-and-set updates.
 */
package app.textinput;

import bg.Intrinsics;

import java.util.concurrent.atomic.AtomicReference;

public class TextInputSession {
    private final PlatformTextInputService platformTextInputService;
    private final AtomicReference<Object> current;

    public TextInputSession(PlatformTextInputService platformTextInputService) {
        Intrinsics.f(platformTextInputService, "platformTextInputService");
        this.platformTextInputService = platformTextInputService;
        this.current = new AtomicReference<>(null);
    }
}
