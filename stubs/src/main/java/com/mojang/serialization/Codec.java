// Stand-in for the game's serialization library: a codec turns a value into plain data (maps, numbers,
// booleans) and back, which is all that saving and loading an entity's attachments needs here.
package com.mojang.serialization;

public interface Codec<A> {

    Codec<Boolean> BOOL = of(Boolean.class);
    Codec<Integer> INT = of(Integer.class);

    Object encode(A value);

    A decode(Object data);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    private static <A> Codec<A> of(Class<A> type) {
        return new Codec<>() {
            @Override public Object encode(A value) { return value; }
            @Override public A decode(Object data) { return type.cast(data); }
        };
    }
}
