// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestion (the real library is not available here).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

/** Replace the text in range with text. */
public record Suggestion(StringRange range, String text) {
    public StringRange getRange() { return range; }

    public String getText() { return text; }

    /** The same replacement widened to cover a larger range of the command. */
    public Suggestion expand(String command, StringRange to) {
        if (to.equals(range)) return this;
        String before = command.substring(to.getStart(), range.getStart());
        String after = command.substring(range.getEnd(), to.getEnd());
        return new Suggestion(to, before + text + after);
    }
}
