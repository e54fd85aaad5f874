// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written for
// this project; it holds only the members the app calls, plus public constructors so a test or
// the app's start-up can hand a message in.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: string data pairs and, for display messages, a notification. */
public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;
    /**
     * Builder-made messages keep to and messageId here, but this stub has no getters for them,
     * unlike the real RemoteMessage, which offers getTo() and getMessageId().
     */
    private final String to;
    private final String messageId;

    /** A data-only message (no notification part). Stand-in constructor. */
    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    /** A message with data and a notification part (which may be null). Stand-in constructor. */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this(data, notification, null, null);
    }

    private RemoteMessage(Map<String, String> data, Notification notification, String to,
            String messageId) {
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
        this.to = to;
        this.messageId = messageId;
    }

    /** The data pairs; empty, never null, when the message carries none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    /** The displayable part of a message. */
    public static class Notification {
        private final String title;
        private final String body;

        /** Stand-in constructor. */
        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /** Builds an upstream message addressed to {@code to}. */
    public static class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();
        private String messageId;

        public Builder(String to) {
            if (to == null || to.isEmpty()) {
                throw new IllegalArgumentException("Invalid to: " + to);
            }
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data, null, to, messageId);
        }
    }
}
