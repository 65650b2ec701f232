/*
 * Tests, from Java, a set of Kotlin helpers: a file-extension getter, the mapping from a Kotlin
 * class to its boxed Java class, a default random source, and two ways to start a suspend function
 * with a receiver. The coroutine tests pass plain Java lambdas as Function2 bodies. A body that
 * returns a value instead of suspending completes at once, so the continuation built by recorder
 * adds each outcome to a list. Each test then reads that list by index, in the order the
 * coroutines were started. All state is local to each test.
 */
package app;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import app.coroutine.bridge.CancellableKtKt;
import app.coroutine.bridge.UndispatchedKtKt;
import app.files.FileExtensionsKt;
import app.random.RandomSource;
import app.reflect.JvmClassMappingKtKt;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class KotlinUtilitiesTest {

    /** Keeps what a coroutine completed with: its value, or the Result.Failure it failed with. */
    private static Continuation<Object> recorder(CoroutineContext context, List<Object> results) {
        // getContext supplies the dispatcher and Job that the start helpers read. resumeWith
        // receives the boxed Kotlin Result, which is a Result.Failure instance on failure and the
        // raw value otherwise.
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                // Unwrapping the failure lets tests compare the thrown object itself with
                // assertSame. A plain value is stored unchanged, so the list mixes values and
                // throwables.
                results.add(result instanceof Result.Failure ? ((Result.Failure) result).exception : result);
            }
        };
    }

    @Test
    public void fileExtensionIsWhatFollowsTheLastDot() {
        // With two dots only the text after the last one counts, so "final" is not part of the
        // extension.
        assertEquals("png", FileExtensionsKt.getExtension(new File("/tmp/photo.final.png")));
        // The dot in the directory name "dir.d" is ignored because only the file name is
        // inspected. A name with no dot gives an empty string, not null.
        assertEquals("", FileExtensionsKt.getExtension(new File("/tmp/dir.d/README")));
        // A leading dot still counts as the separator, so a hidden file yields everything after
        // it.
        assertEquals("gitignore", FileExtensionsKt.getExtension(new File(".gitignore")));
    }

    @Test
    public void javaObjectTypeBoxesPrimitivesOnly() {
        // Primitive int maps to its wrapper Integer, and boolean to Boolean on the next line.
        assertSame(Integer.class, JvmClassMappingKtKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(int.class)));
        assertSame(Boolean.class, JvmClassMappingKtKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(boolean.class)));
        // void is handled like a primitive and maps to Void.
        assertSame(Void.class, JvmClassMappingKtKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(void.class)));
        // A class that is already a reference type comes back as itself.
        assertSame(String.class, JvmClassMappingKtKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(String.class)));
    }

    @Test
    public void defaultRandomSourceDrawsVaryingNumbersOnEveryThread() throws Exception {
        // Draws go into a set so repeats collapse. The 21 draws must give more than 10 distinct
        // values, which a constant or near-constant source would fail.
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            drawn.add(RandomSource.DefaultRandomSource.nextInt());
        }
        // One draw on another thread checks that the source works off the test thread. The join
        // makes that add visible before the size is checked.
        Thread other = new Thread(() -> drawn.add(RandomSource.DefaultRandomSource.nextInt()));
        other.start();
        other.join();
        assertTrue(drawn.size() > 10);
    }

    @Test
    public void undispatchedStartRunsAtOnceAndHandsAThrowToTheCompletion() {
        List<Object> results = new ArrayList<>();
        Thread caller = Thread.currentThread();
        // The body asserts it runs on the caller's thread, which proves the start runs it before
        // returning rather than dispatching it elsewhere.
        Function2<String, Continuation<? super Object>, Object> echo = (receiver, continuation) -> {
            assertSame(caller, Thread.currentThread());
            return receiver + "!";
        };
        // The body returns "ran!" without suspending, so the completion receives it synchronously
        // and results.get(0) is already set on the next line.
        UndispatchedKtKt.startCoroutineUndispatched(echo, "ran", recorder(EmptyCoroutineContext.INSTANCE, results));
        assertEquals("ran!", results.get(0));

        IllegalStateException failure = new IllegalStateException("boom");
        Function2<String, Continuation<? super Object>, Object> throwing = (receiver, continuation) -> {
            // The throw must not escape to the caller. It must reach the completion as the
            // failure, and as the very same object.
            throw failure;
        };
        UndispatchedKtKt.startCoroutineUndispatched(throwing, "x", recorder(EmptyCoroutineContext.INSTANCE, results));
        assertSame(failure, results.get(1));
    }

    @Test
    public void cancellableStartRunsTheBodyUnlessItsJobIsCancelled() {
        List<Object> results = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        Function2<String, Continuation<? super Object>, Object> body = (receiver, continuation) -> {
            ran.add(receiver);
            return receiver;
        };
        // A fresh Job with the Unconfined dispatcher runs the body in the calling thread, and its
        // return value reaches the recorder immediately.
        CancellableKtKt.startCoroutineCancellableWith(body, "live",
                recorder(JobKt.Job(null).plus(Dispatchers.getUnconfined()), results), null);
        assertEquals("live", results.get(0));

        // This Job is cancelled before the start, so the body must not run (ran keeps its single
        // entry) and the completion gets a CancellationException instead.
        kotlinx.coroutines.Job cancelled = JobKt.Job(null);
        cancelled.cancel(null);
        CancellableKtKt.startCoroutineCancellableWith(body, "dead",
                recorder(cancelled.plus(Dispatchers.getUnconfined()), results), null);
        assertEquals(1, ran.size());
        assertTrue(results.get(1) instanceof CancellationException);
    }

    @Test
    public void cancellableStartReportsAFailedDispatchToBothCompletionAndCaller() {
        List<Object> results = new ArrayList<>();
        IllegalStateException failure = new IllegalStateException("no dispatch");
        // Every call to dispatch throws, so the start can never hand the body off.
        kotlinx.coroutines.CoroutineDispatcher broken = new kotlinx.coroutines.CoroutineDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                throw failure;
            }
        };
        Function2<String, Continuation<? super Object>, Object> body = (receiver, continuation) -> receiver;
        try {
            // Both effects are required: the recorder must get some Throwable, and the call itself
            // must throw a RuntimeException. If the call returns, fail raises an AssertionError,
            // which is not a RuntimeException, so the test fails.
            CancellableKtKt.startCoroutineCancellableWith(body, "x", recorder(broken, results), null);
            fail("the failure must reach the caller");
        } catch (RuntimeException e) {
            assertTrue(results.get(0) instanceof Throwable);
        }
    }
}
