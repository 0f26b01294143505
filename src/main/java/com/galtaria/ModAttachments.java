/*
 * Declares the mod's attachment registry and one attachment type, "infection". Its default value
 * is a fresh, clean InfectionData, and its contents are saved with InfectionData.CODEC.
 * ATTACHMENT_TYPES must be registered on the mod bus, which GaltaRiaMod does.
 */
package com.galtaria;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, GaltaRiaMod.MOD_ID);

    public static final Supplier<AttachmentType<InfectionData>> INFECTION =
        ATTACHMENT_TYPES.register("infection", () ->
            AttachmentType.builder(InfectionData::new)
                .serialize(InfectionData.CODEC)
                .build()
        );
}
