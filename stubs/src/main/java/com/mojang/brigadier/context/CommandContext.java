// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext (the real library is not available here).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

/** The parsed command: its source, the arguments by name and the command to run. */
public class CommandContext<S> {
    /**
     * Unlike Brigadier, byte, short and char are not mapped, so asking for those primitive classes
     * always throws below.
     */
    private static final Map<Class<?>, Class<?>> WRAPPERS = Map.of(int.class, Integer.class, float.class, Float.class,
        double.class, Double.class, long.class, Long.class, boolean.class, Boolean.class);

    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;

    /**
     * The input argument is not stored, whereas Brigadier's CommandContext keeps it for
     * getInput().
     */
    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() { return source; }

    public Command<S> getCommand() { return command; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = argument.getResult();
        if (!WRAPPERS.getOrDefault(clazz, clazz).isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
        }
        return (V) result;
    }
}
