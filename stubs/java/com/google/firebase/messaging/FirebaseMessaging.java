/*
 * Stand-in for Firebase Messaging (com.google.firebase:firebase-messaging), which needs Google Play
 * services and a Firebase project that this build has not got. It offers only the members the app
 * calls: the push token, made once per process on the device itself, and topic subscription, which
 * has no push service to reach and so completes at once. The tasks are the real play-services-tasks
 * Task class.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = "local-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The push token the app registers with its server. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
