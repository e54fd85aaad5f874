// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written for
// this project; it holds only the members the app calls.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Topic subscription and upstream sending. The stand-in has no connection to a push server:
 * subscriptions are kept only in memory and upstream messages are dropped.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Only null or empty names are rejected here, while the real Firebase Messaging also checks a
     * topic name against its allowed characters.
     */
    public void subscribeToTopic(String topic) {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("Invalid topic: " + topic);
        }
        topics.add(topic);
    }

    /** Upstream send: there is no server to send to, so the message goes nowhere. */
    public void send(RemoteMessage message) {
        if (message == null) {
            throw new IllegalArgumentException("message must not be null");
        }
    }
}
