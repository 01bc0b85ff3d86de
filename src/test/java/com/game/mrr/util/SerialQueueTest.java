/*
 * Tests that join blocks until the 200 ms consumer has finished the item it holds, and that an
 * item added after join is still handled.
 */
package com.game.mrr.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The queue under the connection's sends and receipts. */
public class SerialQueueTest {

    @Test
    public void joinWaitsForTheItemInHandAndTheQueueTakesItemsAfterIt() throws Exception {
        List<String> done = new CopyOnWriteArrayList<>();
        SerialQueue<String> queue = new SerialQueue<>(item -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            done.add(item);
        }, null, false);
        queue.add("first");
        // Without the wait, done would still be empty here, since each item takes 200 ms.
        queue.join();
        assertEquals(Arrays.asList("first"), done);

        queue.add("second");
        // Polls for up to 5 s so that a slow thread fails the assertion instead of hanging the
        // test.
        long end = System.currentTimeMillis() + 5000;
        while (done.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("first", "second"), done);
    }
}
