package tv.douyu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import de.greenrobot.event.EventBus;

/**
 * Before each test (named in META-INF/services): Robolectric empties the main looper between tests, which can drop
 * the message that EventBus's main-thread poster had sent for an event posted from another thread (a socket
 * reader) just before. The poster then thinks its message is still queued and never sends another, so no event
 * posted from another thread would reach onEventMainThread for the rest of the JVM. Its queue is emptied and the
 * flag cleared, as on a device, where the main looper never loses a message.
 */
public class FreshMainPoster implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Object bus = field(EventBus.class, "defaultInstance").get(null);
            if (bus == null) {
                return;
            }
            Object poster = field(EventBus.class, "mainThreadPoster").get(bus);
            synchronized (poster) {
                Object queue = field(poster.getClass(), "queue").get(poster);
                Method poll = queue.getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue) != null) {
                }
                field(poster.getClass(), "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
