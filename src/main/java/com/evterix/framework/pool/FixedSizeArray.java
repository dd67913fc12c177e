package com.evterix.framework.pool;

import com.app.log.GatedLog;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Array implementation for fixed amount of objects. This is kind of like a
 * stack that allows removals at arbitrary locations.
 * 
 * If sorting is needed without a comparator, the items will need to implement Comparable
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FixedSizeArray<T> extends GuardedObject
{

	/**
	 * Capacity is fixed at construction; slots at index size and beyond are always kept null.
	 */
	final private Object items[];

	private int size;
	private boolean sorted;
	private Sorter sorter;
	private Comparator comparator;

	/**
	 * size is the capacity. With no comparator, sort() falls back to the natural ordering of the
	 * items.
	 */
	public FixedSizeArray(int size)
	{
		assert size > 0;

		items = new Object[size];
		this.size = 0;
		this.sorted = false;

		sorter = new DefaultSorter();
	}

	public FixedSizeArray(int size, Comparator comparator)
	{
		assert size > 0;

		items = new Object[size];
		this.size = 0;
		this.comparator = comparator;
		this.sorted = false;

		sorter = new DefaultSorter();
	}

	/**
	 * Returns the last added item, or null when empty. The freed slot is cleared so the array
	 * keeps no reference to it.
	 */
	public T pop()
	{
		if (size > 0)
		{
			final Object o = items[size - 1];
			items[size - 1] = null;

			size--;
			return (T) o;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Remove the object at index by shifting all elements after it by one. The
	 * array is maintained in *some* order
	 */
	public void removeAt(int index)
	{

		// Shifts later items left by one and keeps their order. An index at or past size does
		// nothing when assertions are off.
		assert index < size;

		if (index < size)
		{
			for (int i = index; i < size; i++)
			{

				if (i + 1 < items.length && (i + 1) < size)
				{
					items[i] = items[i + 1];
				}
				else
				{
					items[i] = null;
				}
			}

			size--;
		}
	}

	/**
	 * Add an item. Unlike map, duplicates are allowed
	 */
	public final void add(T item)
	{
		// When the array is full the item is silently dropped, unless assertions are enabled.
		assert size < items.length : "Array exhausted!";
		if (size < items.length)
		{
			items[size] = item;
			// Any add clears the sorted flag, because the new item sits at the end whatever its
			// order.
			sorted = false;
			size++;
		}
	}

	/**
	 * Remove an object. Searches through the array and removes the first
	 * thing that matches; force makes the search linear.
	 */
	public void remove(Object item, boolean force)
	{
		// Removes only the first match, found by the same rules as indexOf().
		final int index = indexOf(item, force);
		if (index != -1)
		{
			removeAt(index);
		}
	}

	public void setComparator(Comparator c)
	{
		this.comparator = c;
		this.sorted = false;
	}

	/**
	 * Sorts the array
	 * 
	 * @param force
	 *            force the sort even if the array is sorted
	 */
	public void sort(boolean force)
	{
		// Skips the work while the flag still holds. add, setComparator, swapWithLast and clear
		// reset the flag; pop and removeAt keep the order and leave it set.
		if (!sorted || force)
		{
			if (comparator != null)
			{
				sorter.sort(items, size, comparator);
			}
			else
			{
				GatedLog.debug("FixedSizeArray", "No comparator specified for this type, using Arrays.sort().");
				// Without a comparator the items must implement Comparable, or Arrays.sort throws
				// ClassCastException.
				Arrays.sort(items, 0, size);
			}
			sorted = true;
		}
	}

	@SuppressWarnings("unchecked")
	public int indexOf(Object o, boolean force)
	{
		// Binary search runs only on sorted arrays of more than 16 items; smaller arrays are
		// scanned.
		if (sorted && !force && size > 16)
		{
			int index = -1;

			// Only the filled part of the array is searched
			if (comparator != null)
			{
				index = Arrays.binarySearch(items, 0, size, o, comparator);
			}
			else
			{
				index = Arrays.binarySearch(items, 0, size, o);
			}

			// A miss gives a negative insertion point, which is mapped to -1. With duplicates, any
			// matching index may come back.
			return index < 0 ? -1 : index;
		}
		else
		{
			// Matches are by comparator result, not identity. On a sorted array the scan stops at
			// the first item that compares greater than o.
			if (comparator != null && !force)
			{
				// If we are using a comparator and sorted, stop once the comparison says
				// we are past the object
				for (int i = 0; i < size; i++)
				{
					final int cmp = comparator.compare(items[i], o);
					if (cmp == 0)
					{
						return i;
					}
					else if (cmp > 0 && sorted)
					{
						return -1;
					}
				}
			}
			else
			{
				// Without a comparator, or when forced, do a linear identity search
				for (int i = 0; i < size; i++)
				{
					// Identity comparison: an equal but distinct object is not found.
					if (items[i] == o)
					{
						return i;
					}
				}
			}
		}

		return -1;
	}

	public void clear()
	{
		for (int i = 0; i < size; i++)
		{
			items[i] = null;
		}

		size = 0;
		sorted = false;
	}

	public void swapWithLast(int index)
	{
		// Swapping the last item, or an index at or past size, does nothing.
		if (size > 0 && index < (size - 1))
		{
			Object swap = items[size - 1];
			items[size - 1] = items[index];
			items[index] = swap;
			sorted = false;
		}
	}

	public T get(int index)
	{
		assert index < size;
		// Out-of-range indices return null when assertions are off.
		return index < size && index >= 0 ? (T) items[index] : null;
	}

	public final Object[] getItems()
	{
		// Returns the backing array itself, including the null slots past size.
		return items;
	}

	public int size()
	{
		return size;
	}

	public int capacity()
	{
		return items.length;
	}

}
