// Stand-in for the game: values kept under their ids.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {

    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public void register(ResourceLocation id, T value) {
        // A repeated id replaces the value here; game registries reject duplicates.
        byId.put(id, value);
    }

    public T get(String id) {
        return byId.entrySet().stream().filter(e -> e.getKey().toString().equals(id))
                .map(Map.Entry::getValue).findFirst().orElse(null);
    }

    public ResourceLocation getKey(T value) {
        return byId.entrySet().stream().filter(e -> e.getValue() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
