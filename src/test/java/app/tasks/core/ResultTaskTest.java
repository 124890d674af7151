/*
 * Checks the ResultTask rules: listeners run on the main looper only after it idles, each sees
 * only the outcomes it listens for, a late completion is ignored, a late listener still runs
 * exactly once, and continueWith passes on results, exceptions and cancellation. Listener calls
 * are recorded as strings in calls, which dispatched drains after idling the looper.
 */
package app.tasks.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTaskTest {
    private final List<String> calls = new ArrayList<>();

    private ResultTask<String> listened() {
        ResultTask<String> task = new ResultTask<>();
        task.addOnCompleteListener(t -> calls.add("complete"));
        task.addOnSuccessListener(result -> calls.add("success " + result));
        task.addOnFailureListener(e -> calls.add("failure " + e.getMessage()));
        return task;
    }

    private List<String> dispatched() {
        // Idling first is required: listeners go through the main executor, so nothing is recorded
        // until the looper runs.
        shadowOf(getMainLooper()).idle();
        List<String> seen = new ArrayList<>(calls);
        calls.clear();
        return seen;
    }

    @Test
    public void eachListenerGetsOnlyItsOutcomesLaterOnTheMainLooper() {
        ResultTask<String> done = listened();
        done.setResult("fix");
        assertTrue(calls.isEmpty());
        // Calls come in registration order: complete before success.
        assertEquals(Arrays.asList("complete", "success fix"), dispatched());

        listened().setException(new IOException("off"));
        assertEquals(Arrays.asList("complete", "failure off"), dispatched());

        listened().setCanceled();
        // Cancellation reaches only the complete listener; neither the success nor the failure
        // listener runs.
        assertEquals(Arrays.asList("complete"), dispatched());

        // A second outcome on the finished task: it stays successful and no listener fires again.
        done.setException(new IOException("late"));
        assertTrue(done.isSuccessful());
        assertTrue(dispatched().isEmpty());
    }

    @Test
    public void listenerAddedAfterCompletionIsCalledOnce() {
        ResultTask<String> task = new ResultTask<>();
        task.setResult("fix");
        task.addOnSuccessListener(result -> calls.add(result));
        assertEquals(Arrays.asList("fix"), dispatched());
        task.addOnFailureListener(e -> calls.add("failure"));
        // The new registration's dispatch does not repeat the success listener, and the failure
        // listener never fires on a successful task.
        assertTrue(dispatched().isEmpty());
    }

    @Test
    public void continuationSucceedsWithItsValueFailsWithTheUnwrappedExceptionOrIsCanceled() {
        IOException off = new IOException("off");
        ResultTask<String> failed = new ResultTask<>();
        // getResult on the failed source throws WrappedException, yet the continuation task ends
        // with the original IOException itself.
        ResultTask<Object> reading = failed.continueWith(new DirectExecutor(), task -> task.getResult());
        failed.setException(off);
        // No idle is needed here: the continuation has already finished by the time setException
        // returns.
        assertSame(off, reading.getException());

        ResultTask<String> done = new ResultTask<>();
        ResultTask<Object> throwing = done.continueWith(new DirectExecutor(), task -> {
            throw off;
        });
        // Two continuations on one task both run: one exits by throwing, the other returns the
        // length of "fix", 3.
        ResultTask<Integer> length = done.continueWith(new DirectExecutor(), task -> task.getResult().length());
        done.setResult("fix");
        assertSame(off, throwing.getException());
        assertEquals(Integer.valueOf(3), length.getResult());

        ResultTask<String> canceled = new ResultTask<>();
        ResultTask<Object> next = canceled.continueWith(new DirectExecutor(), task -> calls.add("ran"));
        canceled.setCanceled();
        assertTrue(next.canceled);
        assertFalse(next.isSuccessful());
        // Cancellation skips the continuation body and passes on as cancellation, not as an
        // exception.
        assertTrue(calls.isEmpty());
    }
}
