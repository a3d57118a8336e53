/*
 * Throws null-check exceptions whose stack traces begin at the caller instead of inside this
 * class. Each throwing method builds its exception and passes it through sanitizeStackTrace to
 * trimStackTrace, which drops this class's frames.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import kotlin.KotlinNullPointerException;

public class NullChecksKt {

    private NullChecksKt() {
    }

    /**
     * Returning the same generic type lets callers write throw directly on the result.
     */
    private static <T extends Throwable> T sanitizeStackTrace(final T throwable) {
        return trimStackTrace(throwable, NullChecksKt.class.getName());
    }

    /**
     * Cuts every frame up to the last one from className: for [NullChecksKt.checkNotNullParameter,
     * Foo.bar, Main.main], lastIntern is 0 and [Foo.bar, Main.main] remains; with no match,
     * lastIntern stays -1 and the whole trace remains.
     */
    private static <T extends Throwable> T trimStackTrace(final T throwable, final String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;
        int lastIntern = -1;
        for (int i = 0; i < size; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIntern = i;
            }
        }
        List<StackTraceElement> list = Arrays.asList(stackTrace).subList(lastIntern + 1, size);
        StackTraceElement[] trimmedStackTrace = list.toArray(new StackTraceElement[list.size()]);
        throwable.setStackTrace(trimmedStackTrace);
        return throwable;
    }

    public static void throwNpe() {
        throw sanitizeStackTrace(new KotlinNullPointerException());
    }

    public static void checkNotNullParameter(final Object parameter, final String name) {
        if (parameter == null) {
            // A Throwable's trace starts at this method, so the next frame names the method with the
            // null parameter. Any added wrapper call shifts which frame is named.
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            String className = caller.getClassName();
            String methodName = caller.getMethodName();
            throw sanitizeStackTrace(new IllegalArgumentException("Parameter specified as non-null is null: " + "method " + className + "." + methodName + ", parameter " + name));
        }
    }
}
