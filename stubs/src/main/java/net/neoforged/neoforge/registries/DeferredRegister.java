// Stand-in for the mod loader: entries named ahead of time, put into their registry when the mod bus
// posts the registration event. A holder has its value only after that, and fails loudly before.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/**
 * Binds its entries whenever any RegisterEvent is posted, whereas NeoForge acts only on the event
 * for this register's own registry.
 */
public class DeferredRegister<T> {

    private final Registry<T> registry;
    private final String namespace;
    private final List<Holder<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        Holder<I> holder = new Holder<>(ResourceLocation.fromNamespaceAndPath(namespace, name), factory);
        entries.add(holder);
        return holder;
    }

    /**
     * Calling this twice adds a second listener here, whereas NeoForge throws on a second bus.
     */
    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> entries.forEach(holder -> holder.bind(registry)));
    }

    private static final class Holder<I> implements Supplier<I> {
        private final ResourceLocation id;
        private final Supplier<? extends I> factory;
        private I value;

        private Holder(ResourceLocation id, Supplier<? extends I> factory) {
            this.id = id;
            this.factory = factory;
        }

        private void bind(Registry<? super I> registry) {
            value = factory.get();
            registry.register(id, value);
        }

        @Override
        public I get() {
            if (value == null) throw new IllegalStateException("Registry object " + id + " is not registered yet");
            return value;
        }
    }
}
