// Stand-in for Minecraft's AbstractBlock (intermediary class_4970): a block's settings and the behaviour blocks override, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;
import java.util.function.ToIntFunction;

public abstract class class_4970 {
    private static final class_265 FULL_CUBE = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));
    final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_26215() ? class_259.method_1073() : FULL_CUBE;
    }

    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? method_9530(state, world, pos, context) : class_259.method_1073();
    }

    protected class_265 method_26159(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return method_9549(state, world, pos, context);
    }

    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return method_9549(state, world, pos, class_3726.method_16194()).isFullCube() ? 0.2F : 1.0F;
    }

    protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) {
        return !method_9530(state, world, pos, class_3726.method_16194()).isFullCube() && state.method_26227().method_15769();
    }

    protected class_3610 method_9545(class_2680 state) {
        return class_3612.field_15906.method_15785();
    }

    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
    }

    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
    }

    public enum class_2250 {
        field_10656, // none
        field_10657, // xz
        field_10655  // xyz
    }

    // Tells whether an entity type may spawn on a state.
    @FunctionalInterface
    public interface class_4973<A> {
        boolean test(class_2680 state, class_1922 world, class_2338 pos, A type);
    }

    public static class class_2251 {
        float hardness;
        float resistance;
        ToIntFunction<class_2680> luminance = state -> 0;
        boolean collidable = true;
        boolean opaque = true;
        boolean randomTicks;
        boolean requiresTool;
        boolean dropsNothing;
        boolean solid;
        boolean replaceable;
        class_3619 pistonBehavior = class_3619.field_15974;
        class_2250 offset = class_2250.field_10656;
        /**
         * Spawning is allowed on every state by default in this stub, while Minecraft by default
         * allows it only on a state whose top face is solid and whose light level is below 14.
         */
        class_4973<class_1299<?>> allowsSpawning = (state, world, pos, type) -> true;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public static class_2251 method_9630(class_4970 block) {
            class_2251 from = block.settings, copy = new class_2251();
            copy.hardness = from.hardness;
            copy.resistance = from.resistance;
            copy.luminance = from.luminance;
            copy.collidable = from.collidable;
            copy.opaque = from.opaque;
            copy.randomTicks = from.randomTicks;
            copy.requiresTool = from.requiresTool;
            copy.dropsNothing = from.dropsNothing;
            copy.solid = from.solid;
            copy.replaceable = from.replaceable;
            copy.pistonBehavior = from.pistonBehavior;
            copy.offset = from.offset;
            copy.allowsSpawning = from.allowsSpawning;
            return copy;
        }

        public class_2251 method_9634() {
            collidable = false;
            opaque = false;
            return this;
        }

        public class_2251 method_22488() {
            opaque = false;
            return this;
        }

        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        /**
         * Resistance is stored as given here, even when negative; Minecraft's settings clamp it to
         * zero.
         */
        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_2251 method_9640() {
            randomTicks = true;
            return this;
        }

        public class_2251 method_29292() {
            requiresTool = true;
            return this;
        }

        public class_2251 method_42327() {
            dropsNothing = true;
            return this;
        }

        public class_2251 method_51369() {
            solid = true;
            return this;
        }

        public class_2251 method_51371() {
            replaceable = true;
            return this;
        }

        public class_2251 method_50012(class_3619 pistonBehavior) {
            this.pistonBehavior = pistonBehavior;
            return this;
        }

        public class_2251 method_49229(class_2250 offset) {
            this.offset = offset;
            return this;
        }

        public class_2251 method_26235(class_4973<class_1299<?>> allowsSpawning) {
            this.allowsSpawning = allowsSpawning;
            return this;
        }
    }
}
