// Stand-in for UMeng push (com.umeng.message, not served): the device's push tags, kept in memory.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<String>();

    public synchronized Result add(String... added) {
        tags.addAll(Arrays.asList(added));
        return new Result(tags);
    }

    public synchronized Result delete(String... deleted) {
        tags.removeAll(Arrays.asList(deleted));
        return new Result(tags);
    }

    public synchronized Result reset() {
        tags.clear();
        return new Result(tags);
    }

    /** The answer to a tag call: "ok" and the tags held after it. */
    public static class Result {
        public final String status = "ok";
        public final List<String> tags;

        Result(Set<String> tags) {
            this.tags = new ArrayList<String>(tags);
        }

        @Override
        public String toString() {
            return "status:" + status + ", tags:" + tags;
        }
    }
}
