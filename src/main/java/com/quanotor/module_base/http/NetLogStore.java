package com.quanotor.module_base.http;

import java.util.ArrayDeque;
import java.util.Collection;

/** In-memory record of the latest HTTP calls (newest last), filled by {@link BaseHttpClient} for the debug screens. */
public final class NetLogStore {
    private static final NetLogStore INSTANCE = new NetLogStore();
    private final LogCache cache = new LogCache(100);

    private NetLogStore() {
    }

    public static NetLogStore getInstance() {
        return INSTANCE;
    }

    public LogCache getLogCache() {
        return cache;
    }

    public void add(NetLog log) {
        cache.add(log);
    }

    /** A bounded queue of logs: past its capacity the oldest is dropped. */
    public static final class LogCache {
        private final int capacity;
        private final ArrayDeque<NetLog> logs = new ArrayDeque<>();

        LogCache(int capacity) {
            this.capacity = capacity;
        }

        public synchronized void add(NetLog log) {
            if (log == null) {
                return;
            }
            while (logs.size() >= capacity) {
                logs.pollFirst();
            }
            logs.addLast(log);
        }

        /** A snapshot of the logs, oldest first (a Queue). */
        public synchronized Collection<NetLog> getLogs() {
            return new ArrayDeque<>(logs);
        }

        public synchronized void clear() {
            logs.clear();
        }
    }
}
