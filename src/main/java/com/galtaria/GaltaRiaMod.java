/*
 * Mod entry point: the loader builds it with the mod event bus. It registers the deferred
 * attachment types from ModAttachments on that bus, then logs a startup banner. The other classes
 * use MOD_ID and LOGGER.
 */
package com.galtaria;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(GaltaRiaMod.MOD_ID)
public class GaltaRiaMod {

    public static final String MOD_ID = "galtaria";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GaltaRiaMod(IEventBus modEventBus) {
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);

        LOGGER.info("====================================================");
        LOGGER.info("  RAGE VIRUS MOD LOADED. The infection begins...");
        LOGGER.info("====================================================");
    }
}
