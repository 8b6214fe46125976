// Stand-in for Forge 47's net.minecraftforge.fml.ModContainer (the real Forge is not available here).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.IModBusEvent;

/** One loaded mod: its id, its own event bus, its instance and its configs. */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
        this.eventBus = new EventBus("mod:" + modId, IModBusEvent.class);
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    public void addConfig(ModConfig config) {
        for (ModConfig c : configs) {
            if (c.getFileName().equals(config.getFileName())) throw new IllegalStateException("Config " + c.getFileName() + " registered twice");
        }
        configs.add(config);
    }

    public List<ModConfig> getConfigs() { return Collections.unmodifiableList(configs); }
}
