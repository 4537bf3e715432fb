package tv.douyu.misc.util;

import java.util.UUID;

/**
 * A random id: digest holds 32 lowercase hex digits.
 */
public class RandomGUID {

    public String digest;

    public RandomGUID() {
        digest = UUID.randomUUID().toString().replace("-", "");
    }
}
