// Stand-in for com.mojang.serialization.MapCodec, a codec for the fields of a map, so this mod runs here; not the real library's code.
package com.mojang.serialization;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T map);

    // The map with this value's fields added.
    public abstract <T> DataResult<T> encode(A value, DynamicOps<T> ops, T map);

    // Always decodes to the value; writes no field.
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) { return DataResult.success(value); }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map) { return DataResult.success(map); }
        };
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<B> decode(DynamicOps<T> ops, T map) { return self.decode(ops, map).map(to); }
            public <T> DataResult<T> encode(B value, DynamicOps<T> ops, T map) { return self.encode(from.apply(value), ops, map); }
        };
    }
}
