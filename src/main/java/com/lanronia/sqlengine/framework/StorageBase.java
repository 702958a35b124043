package com.lanronia.sqlengine.framework;

import java.util.Arrays;

/**
 * A growable array of ints.
 */
public class StorageBase
{
	private int[] values;
	private int size;

	public StorageBase(StorageAlloc storageAlloc, int initialCapacity)
	{
		values = new int[Math.max(initialCapacity, 1)];
	}

	public void pushBackInt(int value)
	{
		if (size == values.length)
			values = Arrays.copyOf(values, size * 2);
		values[size++] = value;
	}

	public int getInt(int index)
	{
		checkIndex(index);
		return values[index];
	}

	public void setInt(int index, int value)
	{
		checkIndex(index);
		values[index] = value;
	}

	public int size()
	{
		return size;
	}

	public void clear()
	{
		size = 0;
	}

	public void cleanup()
	{
		values = new int[1];
		size = 0;
	}

	public void removeBack()
	{
		if (size > 0)
			size--;
	}

	/**
	 * Rotates [first, last) left so that the value at middle comes first: [a, b, c, d] with
	 * first 0, middle 1, last 4 gives [b, c, d, a].
	 */
	public void rotateInts(int first, int middle, int last)
	{
		if (first >= middle || middle >= last)
			return;
		int[] head = Arrays.copyOfRange(values, first, middle);
		System.arraycopy(values, middle, values, first, last - middle);
		System.arraycopy(head, 0, values, first + last - middle, head.length);
	}

	private void checkIndex(int index)
	{
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException(String.valueOf(index));
	}
}
