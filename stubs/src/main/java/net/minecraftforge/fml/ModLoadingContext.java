// Stand-in for Forge 47's net.minecraftforge.fml.ModLoadingContext (the real Forge is not available here).
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The mod whose code runs now (set by the loader while it builds the mod). */
public class ModLoadingContext {
    private static final ThreadLocal<ModLoadingContext> CONTEXT = ThreadLocal.withInitial(ModLoadingContext::new);
    private ModContainer active;

    public static ModLoadingContext get() {
        return CONTEXT.get();
    }

    public ModContainer getActiveContainer() {
        if (active == null) throw new IllegalStateException("No mod is being loaded right now");
        return active;
    }

    public void setActiveContainer(ModContainer container) {
        this.active = container;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ModContainer c = getActiveContainer();
        c.addConfig(new ModConfig(type, spec, c));
    }
}
