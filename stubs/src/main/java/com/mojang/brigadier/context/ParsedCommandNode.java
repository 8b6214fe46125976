// Stand-in for Brigadier's com.mojang.brigadier.context.ParsedCommandNode (the real library is not available here).
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> node, StringRange range) {
    public CommandNode<S> getNode() { return node; }

    public StringRange getRange() { return range; }
}
