/*
 * Counts occurrences per name: add creates a counter on first use and increments it, while now
 * reads the current count without creating anything. Each instance returned by newInstance keeps
 * its own HashMap of counters.
 */
package org.obrevia.simplify.rest.utils;

import java.util.HashMap;
import java.util.Map;

public class SimplifyCounterUtil {
    private SimplifyCounterUtil() {
    }

    public static SimplifyCounterUtil newInstance() {
        return new SimplifyCounterUtil();
    }

    private Map<String, Counter> storage = new HashMap<>();

    public int add(String name) {
        Counter counter = storage.get(name);
        if (null == counter) {
            counter = newCounter();
            storage.put(name, counter);
        }
        // Returns the incremented value, so the first add for a name gives 1 and the second gives
        // 2.
        return counter.add();
    }

    public int now(String name) {
        Counter counter = storage.get(name);
        if (null == counter) {
            // Unknown names report 0 and are not stored.
            return 0;
        }
        return counter.now();
    }


    private Counter newCounter() {
        return new DefaultCounter();
    }


    public interface Counter {
        int now();

        int add();
    }

    public static class DefaultCounter implements Counter {

        /**
         * Starts at zero; as a plain int it wraps to a negative value after Integer.MAX_VALUE
         * increments.
         */
        int num = 0;

        @Override
        public int now() {
            return num;
        }

        @Override
        public int add() {
            return ++num;
        }
    }

}
