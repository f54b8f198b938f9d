package com.calldorado.sdk.framework;

import java.util.ArrayList;
import java.util.List;

class StringRingBuffer {
	/**
	 * The array has one more slot than the number of strings kept; see advance.
	 */
	private static final int CAPACITY = 11; // if changed to 0 program will crash
	private static final int MAX_INDEX = CAPACITY - 1;

	private String[] buffer;

	private int writeIndex = 0; // where next part will be written, i.e. one "beyond" end of content
	private int lastIndex = 0; // where last part was written
	private int readStart = 0; // where content to read starts
	private boolean wrapped = false; // has writeIndex passed MAX_INDEX?
	private boolean empty = true; // is the buffer all empty?

    protected StringRingBuffer() {
        writeIndex = 0;
        readStart = 0;
        lastIndex = 0;
        buffer = new String[CAPACITY];
    }

	/**
	 * Moves the indices after a write and keeps at most CAPACITY - 1 = 10 newest strings. After 11
	 * pushes (slots 0..10), readStart is 1, so drain returns slots 1..10. The 12th push overwrites
	 * slot 0 and moves readStart to 2.
	 */
	private void advance() {
        lastIndex = writeIndex;

		if (wrapped) {
			wrapped = false;
			readStart++;

		} else if (readStart <= lastIndex) {
            if (lastIndex + 1 - MAX_INDEX >= 0) {
                readStart = lastIndex + 1 - MAX_INDEX;
            } // else readStart stays
		} else { // readStart > lastIndex
			// Content has wrapped, so it starts lastIndex + 2 slots on, modulo CAPACITY. For
			// example, lastIndex 1 gives readStart 3.
			readStart = lastIndex + 1 + CAPACITY - MAX_INDEX;
		}

		// readStart can land exactly on CAPACITY (lastIndex 9 gives 11), which wraps to 0.
		if (readStart == CAPACITY) {
			readStart = 0;
		}

		if (writeIndex == MAX_INDEX) {
			writeIndex = 0;
			wrapped = true;
		} else {
			writeIndex++;
		}
	}

	protected void push(String s) {
		buffer[writeIndex] = s;
		empty = false;
		advance();
	}

	protected void reset() {
        writeIndex = 0;
        lastIndex = 0;
        readStart = 0;
        wrapped = false;
        empty = true;
    }

	protected boolean isEmpty() {
		return empty;
	}

	/**
	 * Creates a {@link List} out of all currently available strings and resets this buffer: After
	 * calling this method, {@link #isEmpty()} will be true until the next time string is added with
	 * {@link #push(String)}.
	 *
	 * @return list of strings, in order as they were given, never null
	 */
	protected List<String> drain() {
		List<String> strings = new ArrayList<>();

		// nothing in the buffer? skip
		if (isEmpty()) {
            return strings;
		}

		// Copies from oldest to newest. The wrapped branch reads from readStart to the end, then
		// from 0 to lastIndex.
		if (readStart < lastIndex) {
			// sits nicely within boundaries; copy elements from start to end
            for (int i = readStart; i < lastIndex + 1; i++) {
                strings.add(buffer[i]);
            }
		} else if (readStart > lastIndex) {

            for (int i = readStart; i < CAPACITY; i++) {
                strings.add(buffer[i]);
			}
            for (int i = 0; i < lastIndex + 1; i++) {
                strings.add(buffer[i]);
			}
		} else if (readStart == 0 && lastIndex == 0){
            strings.add(buffer[0]);
        }

        // reset clears the indices and the flags only; old strings stay in the array until
        // they are overwritten.
        reset();

        return strings;
	}
}
