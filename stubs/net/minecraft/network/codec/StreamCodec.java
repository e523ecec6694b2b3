// Stand-in for Minecraft's StreamCodec.
package net.minecraft.network.codec;

import java.util.function.*;

@SuppressWarnings("unchecked")
public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    interface Function4<T1, T2, T3, T4, R> { R apply(T1 a, T2 b, T3 c, T4 d); }

    interface Function5<T1, T2, T3, T4, T5, R> { R apply(T1 a, T2 b, T3 c, T4 d, T5 e); }

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buf) { return decoder.apply(buf); }
            @Override public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }

    /**
     * The value passed to encode is ignored; Minecraft's unit codec throws IllegalStateException
     * when it differs from the fixed value.
     */
    static <B, V> StreamCodec<B, V> unit(V value) { return of((buf, v) -> {}, buf -> value); }

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> f) {
        return fields(v -> f.apply((T1) v[0]), c1, g1);
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> f) {
        return fields(v -> f.apply((T1) v[0], (T2) v[1]), c1, g1, c2, g2);
    }

    /**
     * Minecraft's StreamCodec also has a three-field composite, which this stub lacks.
     */
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> f) {
        return fields(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), c1, g1, c2, g2, c3, g3, c4, g4);
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            Function5<T1, T2, T3, T4, T5, C> f) {
        return fields(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]), c1, g1, c2, g2, c3, g3, c4, g4, c5, g5);
    }

    /** Each field in turn: codecs and getters alternate in the arguments. */
    private static <B, C> StreamCodec<B, C> fields(Function<Object[], C> factory, Object... parts) {
        return of((buf, value) -> {
            for (int i = 0; i < parts.length; i += 2) {
                ((StreamCodec<B, Object>) parts[i]).encode(buf, ((Function<C, Object>) parts[i + 1]).apply(value));
            }
        }, buf -> {
            Object[] values = new Object[parts.length / 2];
            for (int i = 0; i < values.length; i++) values[i] = ((StreamCodec<B, Object>) parts[2 * i]).decode(buf);
            return factory.apply(values);
        });
    }
}
