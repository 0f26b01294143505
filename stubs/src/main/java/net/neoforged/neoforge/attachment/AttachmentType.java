// Stand-in for the mod loader: a kind of data attached to entities, made from a default and saved
// through a codec when it has one.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

/**
 * The builder keeps only a default and a codec, whereas NeoForge's builder also takes options such
 * as copyOnDeath.
 */
public final class AttachmentType<T> {

    private final Supplier<T> defaultValue;
    private final Codec<T> codec;

    private AttachmentType(Supplier<T> defaultValue, Codec<T> codec) {
        this.defaultValue = defaultValue;
        this.codec = codec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T createDefault() { return defaultValue.get(); }

    public boolean isSerializable() { return codec != null; }

    @SuppressWarnings("unchecked")
    public Object write(Object value) { return codec.encode((T) value); }

    public T read(Object data) { return codec.decode(data); }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue, codec);
        }
    }
}
