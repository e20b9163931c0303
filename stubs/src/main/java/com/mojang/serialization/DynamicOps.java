// Stand-in for com.mojang.serialization.DynamicOps, how codecs read and build one data format, so this mod runs here; not the real library's code.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T createInt(int value);
    DataResult<Number> getNumberValue(T input);
    T emptyMap();
    // The field of a map value.
    DataResult<T> get(T input, String key);
    // The map with the field added.
    DataResult<T> set(T map, String key, T value);
}
