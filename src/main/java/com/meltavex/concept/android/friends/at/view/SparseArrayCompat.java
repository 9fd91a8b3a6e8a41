/*
 * Maps int keys to objects using two parallel arrays kept sorted by key, so a lookup is a binary
 * search and an insert shifts the tail. Removal only swaps a value for a shared marker object and
 * raises a flag. size, indexOfKey, keyAt, setValueAt, valueAt and indexOfValue compact the arrays
 * first while that flag is set; put, getInternal and the key-based removals search the uncompacted
 * range directly. Because compaction moves entries, an index taken before a removal may point at a
 * different entry afterwards.
 */
package com.meltavex.concept.android.friends.at.view;

/**
 * 一个键为int的稀疏数组，只能做键为integers的操作。
 */
public class SparseArrayCompat {

    /**
     * 这个定义了被删除的位置
     */
    private static final Object DELETED = new Object();

    /**
     * 如果清除，标记需要垃圾回收
     */
    private boolean needsGarbageCollection = false;

    /**
     * 计算在这个数组中存在的键值对 
     */
    private int size;

    /**
     * 在这个数组中的键
     */
    private int[] keys;

    /**
     * 在这个数组中的值
     */
    private Object[] values;

    /**
     *  默认初始容量为10
     */
    public SparseArrayCompat() {
        // The private constructor ignores this 10 and calls idealIntArraySize(10), which gives 13
        // slots: 40 bytes fit under 64 - 12 = 52, and 52 / 4 = 13.
        this(10);
    }

    /**
     *  传入的容量未被使用，总是按10个空间分配
     */
    private SparseArrayCompat(int capacity) {
        // 数组中分配空间 10 个空间的大小
        int initialCapacity = 10;

        // 初始化空间大小
        this.keys = new int[idealIntArraySize(initialCapacity)];
        // values must stay as long as keys, because put and append write both arrays at the same
        // slot and grow them together.
        this.values = new Object[this.keys.length];

        this.size = 0;
    }

    /**
     * 返回存储数据长度
     */
    public final int size() {
        // Compacting first makes the count leave out removed entries; until then size also counts
        // slots holding the DELETED marker.
        if(this.needsGarbageCollection) {
            this.gc();
        }
        return this.size;
    }

    /**
     * 返回-1如果存储的值不存在
    */
    private int indexOfValue(Object value) {
        int index = -1;
        if(this.needsGarbageCollection) {
            this.gc();
        }
        // Compares by reference, not equals, and only after compaction, so the index matches what
        // valueAt would return now.
        for(int i = 0; i < this.size; ++i) {
            if(this.values[i] == value) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 返回键所指的索引
     */
    public final int indexOfKey(int key) {
        if(this.needsGarbageCollection) {
            this.gc();
        }
        // Like binarySearch, this gives the key's slot, or the bitwise complement of the slot
        // where the key would be inserted.
        return SparseArrayCompat.binarySearch(this.keys, 0, this.size, key);
    }

    /**
     * 二分查找算法，返回存储的key索引
     */
	private static int binarySearch(int[] a, int lowerBound, int upperBound, int value) {

		// Keeps the rule a[low] < value <= a[high], with low = -1 and high = upperBound +
		// lowerBound as bounds that are never read. The loop ends when the two are adjacent,
		// leaving high at the first key not less than value. Every caller passes lowerBound 0, so
		// high starts at size.
		int low = -1;
		int high = upperBound + lowerBound;
        while((high - low) > 1) {
			int mid = (high + low) / 2;
            // For keys {3, 7, 9} and value 8: mid 1 holds 7, so low = 1; mid 2 holds 9, so high =
            // 2. The loop stops, and since 9 != 8 the result is ~2 = -3.
            if(a[mid] < value) {
                low = mid;
                continue;
            }
            high = mid;
		}
        // If high is still at the end, every key is smaller and the insertion point is the end.
        // Both miss branches return a complement, which is negative, so callers tell a hit (>= 0)
        // from a miss by the sign.
        if(high == (upperBound + lowerBound)) {
            high = ~(upperBound + lowerBound);
        } else if(a[high] != value) {
            // XOR with all ones is the same bitwise complement as ~high.
            high ^= 0xFFFFFFFF;
        }
        return high;
	}

    /**
     * 从给定索引开始删除count个值
     */
    private void removeAtRange(int index, int count) {
        // Clamps the range to size. removeAt only marks slots and does not compact, so the indices
        // stay fixed while this loop runs.
        int end = Math.min(this.size, index + count);
        for(; index < end; index++) {
            this.removeAt(index);
        }
    }

    /**
     * 给定一个索引，得到存储的key值
     */
    private int keyAt(int index) {
        // Compacting before the read means the index counts live entries only, the same way size()
        // counts them.
        if(this.needsGarbageCollection) {
            this.gc();
        }
        return this.keys[index];
    }

    /**
     * 给定一个索引，设置存储的value值
     */
    private void setValueAt(int index, Object value) {
        // The index refers to the compacted arrays, and the key in that slot is left as it is, so
        // the sort order holds.
        if(this.needsGarbageCollection) {
            this.gc();
        }
        this.values[index] = value;
    }

    /**
     * 利用key得到存储的value 
     */
    private Object getInternal(int key) {
        Object result;
        // No compaction here: removed slots keep their keys, so the search still works, and a hit
        // on a DELETED slot is reported as null.
        int index = SparseArrayCompat.binarySearch(this.keys, 0, this.size, key);
        if(index < 0 || this.values[index] == SparseArrayCompat.DELETED) {
            result = null;
        } else {
            result = this.values[index];
        }
        return result;
	}

    /**
     * 给定一个索引，得到存储的value值
     */
    public final Object valueAt(int index) {
        // After compaction no DELETED marker remains in [0, size), so the result is a stored
        // value, which may itself be null.
        if(this.needsGarbageCollection) {
            this.gc();
        }
        return this.values[index];
	}

    /**
     * 根据索引来删除数组中的值 
     */
    public final void removeAt(int index) {
        // Only marks the slot; the next call that runs gc compacts the arrays. So marking several
        // indices in a row does not shift the ones still to be marked.
        if(this.values[index] != SparseArrayCompat.DELETED) {
            this.values[index] = SparseArrayCompat.DELETED;
            this.needsGarbageCollection = true;
        }
	}

	/**
     * 压缩数组，清除已删除的位置
     */
    private void gc() {
        // Two cursors: i reads every used slot and newIndex writes the live ones to the front,
        // keeping their sorted order. For keys {1, 2, 5} with values {a, DELETED, b}, b moves to
        // slot 1 and size becomes 2.
        int count = this.size;
        int newIndex = 0;
        int[] keys = this.keys;
        Object[] values = this.values;
        int i = 0;
        while(i < count) {
            Object value = values[i];
            if(value != SparseArrayCompat.DELETED) {
                // Skips copying a slot onto itself while no marker has been passed yet.
                if(i != newIndex) {
                    keys[newIndex] = keys[i];
                    values[newIndex] = value;
                }
                newIndex += 1;
            }
            i += 1;
        }
        this.needsGarbageCollection = false;
        this.size = newIndex;
	}

    /**
     * 存储一个特定的键和值，替换新值
     */
    public final void put(int key, Object value) {
        // 查找这个键要存储的索引号
        int index = SparseArrayCompat.binarySearch(this.keys, 0, this.size, key);
        // An exact key hit overwrites in place, which also revives a slot that held the DELETED
        // marker.
        if(index >= 0) {
            // 已存在存储key，直接替换值
            this.values[index] = value;
        } else {
            // 不存在，进行分配索引存储
            index = ~index;
            // A marked slot at the insertion point can be reused without shifting: its key is the
            // first one greater than key, and the slot before it holds a smaller key, so the order
            // holds.
            if(index < size && values[index] == DELETED) {
                keys[index] = key;
                values[index] = value;
                return;
            }
            // Compacts only when every slot is in use, to free space before growing. Compaction
            // moves entries, so the insertion point is searched again.
            if(this.needsGarbageCollection && this.size >= this.keys.length) {
                this.gc();
                // 整理后重新查找插入位置
                index = SparseArrayCompat.binarySearch(this.keys, 0, this.size, key);
                index = ~index;
            }
            // Example: with 13 slots all used, idealIntArraySize(14) gives 29, since 56 bytes fit
            // under 128 - 12 = 116 and 116 / 4 = 29.
            if(this.size >= this.keys.length) {
                // 扩容
                int i = SparseArrayCompat.idealIntArraySize(this.size + 1);
                // 内存中分配来存储key和value中
                int[] keysTmp = new int[i];
                Object[] valuesTmp = new Object[i];
                // 复制老数组中的值
                System.arraycopy(this.keys, 0, keysTmp, 0, this.keys.length);
                System.arraycopy(this.values, 0, valuesTmp, 0, this.values.length);
                this.keys = keysTmp;
                this.values = valuesTmp;
            }
            // Moves slots index to size - 1 one place right to open the insertion slot; when index
            // equals size, the entry simply goes at the end.
            if(this.size - index != 0) {
                // 后移元素，腾出插入位置
                System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
                System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
            }
            this.keys[index] = key;
            this.values[index] = value;
            this.size += 1;
        }
	}

    /**
     * 根据Key去移除存储的键值对，只标记为删除
     */
    private void removeKey(int key) {
        // 依据key去找到存储位置
        int index = SparseArrayCompat.binarySearch(this.keys, 0, this.size, key);
        // A missing key or an already removed entry changes nothing, so removing the same key
        // twice has no further effect.
        if(index >= 0 && values[index] != DELETED) {
            this.values[index] = SparseArrayCompat.DELETED;
            this.needsGarbageCollection = true;
        }
    }

    /**
     * 根据key去移除存储的键值对 
     */
    private void deleteKey(int key) {
        // Marks the slot exactly as removeKey does.
        int index = SparseArrayCompat.binarySearch(this.keys, 0, this.size, key);
        if(index >= 0 && values[index] != DELETED) {
            this.values[index] = SparseArrayCompat.DELETED;
            this.needsGarbageCollection = true;
        }
    }

    /**
     * 根据key得到相应存储的值，不存在时返回null（传入的默认值未被使用）
     */
    private Object getOrDefault(int key, Object value) {
        Object result;
        int index = SparseArrayCompat.binarySearch(this.keys, 0, this.size, key);
        if(index >= 0 && this.values[index] != SparseArrayCompat.DELETED) {
            result = this.values[index];
        } else {
            result = null;
        }
        return result;
	}

    /**
     * 清除数组中的所有存储映像
     */
    public final void clear() {
        // Drops the value references in the used range. keys and capacity are kept, and size 0
        // hides the old keys from every search.
        int count = this.size;
        Object[] values = this.values;
        int i = 0;
        while(i < count) {
            values[i] = null;
            i += 1;
        }
        this.size = 0;
        this.needsGarbageCollection = false;
    }

    /**
     * 将键值对追加到阵列中
     */
    private void append(int key, Object value) {
        // Fast path for a key larger than the last stored one: no search or shift is needed. Any
        // other key goes through put, which finds its sorted slot.
        if(this.size != 0 && key <= this.keys[this.size - 1]) {
            this.put(key, value);
        } else {
            // As in put, compaction is tried before growing only when the arrays are full. It
            // never changes where a largest key goes, which is the end.
            if(this.needsGarbageCollection && this.size >= this.keys.length) {
                this.gc();
            }
            int size = this.size;
            if(size >= this.keys.length) {
                int newSize = SparseArrayCompat.idealIntArraySize(size + 1);
                int[] newKeys = new int[newSize];
                Object[] newValues = new Object[newSize];
                System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                this.keys = newKeys;
                this.values = newValues;
            }
            this.keys[size] = key;
            this.values[size] = value;
            this.size = size + 1;
        }
	}

    /**
     * 返回多个字节的最有效的数据的容量为一个指定的最小容量  
     */
    private static int idealByteCapacity(int need) {
        // Returns the smallest 2^i - 12, for i from 4 to 31, that is at least need, or need itself
        // when none fits. For need 20 this is 2^5 - 12 = 20; for need 21 it is 52.
        int i = 4;
        do {
            if(i >= 32) {
                i = need;
                break;
			}
            if(need <= (1 << i) - 12) {
                i = (1 << i) - 12;
                break;
			}
            i += 1;
		} while(true);
        return i;
	}

    /**
     *  返回int数组最有效的容量，不小于指定的最小容量  
     */
    private static int idealIntArraySize(int need) {
        // Applies the rounding of idealByteCapacity to need * 4 bytes and turns the result back
        // into a count of ints. For need 10, the 40 bytes round up to 52 and the result is 13.
        int bytes = need * 4;
        int i = 4;
        do {
            if(i >= 32) {
                i = bytes;
                break;
			}
            if(bytes <= (1 << i) - 12) {
                i = (1 << i) - 12;
                break;
			}
            i += 1;
        } while(true);
        return i / 4;
    }
}
