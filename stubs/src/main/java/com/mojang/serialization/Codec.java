// Stand-in for com.mojang.serialization.Codec, a two-way converter between values and a data format, so this mod runs here; not the real library's code.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer value) { return DataResult.success(ops.createInt(value)); }
    };

    // This codec applied to one field of a map.
    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
                DataResult<T> field = ops.get(map, name);
                return field.result().isPresent() ? codec.parse(ops, field.result().get()) : DataResult.error(() -> "No key " + name + " in " + map);
            }

            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T map) {
                DataResult<T> encoded = codec.encodeStart(ops, value);
                return encoded.result().isPresent() ? ops.set(map, name, encoded.result().get()) : encoded;
            }
        };
    }
}
