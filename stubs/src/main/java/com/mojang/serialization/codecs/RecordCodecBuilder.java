// Stand-in for the game's serialization library: builds a codec for an object from codecs of its
// fields; the object is saved as a map from field name to the field's encoded value.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;

public final class RecordCodecBuilder<O, F> {

    private final Function<O, Map<String, Object>> encoder;
    private final Function<Map<?, ?>, F> decoder;

    private RecordCodecBuilder(Function<O, Map<String, Object>> encoder, Function<Map<?, ?>, F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> field(String name, Codec<F> codec, Function<O, F> getter) {
        return new RecordCodecBuilder<>(o -> Map.of(name, codec.encode(getter.apply(o))),
                map -> codec.decode(map.get(name)));
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override public Object encode(O value) { return record.encoder.apply(value); }
            // Non-map data throws ClassCastException here, and a field missing from the map is
            // decoded from null; the library's codecs return an error result instead, one that
            // names the missing key.
            @Override public O decode(Object data) { return record.decoder.apply((Map<?, ?>) data); }
        };
    }

    public static final class Instance<O> {
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                         RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return new RecordCodecBuilder<>(o -> {
                Map<String, Object> map = new LinkedHashMap<>(f1.encoder.apply(o));
                map.putAll(f2.encoder.apply(o));
                map.putAll(f3.encoder.apply(o));
                map.putAll(f4.encoder.apply(o));
                return map;
            }, map -> constructor.apply(f1.decoder.apply(map), f2.decoder.apply(map),
                    f3.decoder.apply(map), f4.decoder.apply(map)));
        }
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }
}
