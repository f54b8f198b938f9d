/*
 * Checks that StringRingBuffer keeps only its ten newest strings, returns them oldest first from
 * drain and is empty afterwards, so a drain after an overflow returns only later pushes.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StringRingBufferTest {

    @Test
    public void keepsTheTenNewestInOrderAndDrainEmptiesIt() {
        StringRingBuffer buffer = new StringRingBuffer();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            buffer.push("s" + i);
            // Of twelve pushes the first two, s0 and s1, are overwritten, so the expected list
            // runs from s2 to s11.
            if (i >= 2) {
                expected.add("s" + i);
            }
        }
        assertEquals(expected, buffer.drain());
        assertTrue(buffer.isEmpty());
        assertTrue(buffer.drain().isEmpty());
    }

    @Test
    public void aDrainAfterAFullBufferReturnsOnlyWhatCameAfterIt() {
        StringRingBuffer buffer = new StringRingBuffer();
        for (int i = 0; i < 11; i++) {
            buffer.push("old" + i);
        }
        buffer.drain();
        buffer.push("new");
        assertEquals(Collections.singletonList("new"), buffer.drain());
    }
}
