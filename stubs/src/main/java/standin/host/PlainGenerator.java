// Stand-in host (not the game's code): what the host's own chunk generators leave plain: no carvers, no separate
// surface step, no generation-time mobs, no debug lines; build limits from the dimension type; a codec of itself.
package standin.host;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.class_1966;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2893;
import net.minecraft.class_3233;
import net.minecraft.class_4543;
import net.minecraft.class_5138;
import net.minecraft.class_6748;
import net.minecraft.class_7138;

abstract class PlainGenerator extends class_2794 {
    private final class_2874 type;

    PlainGenerator(class_1966 biomeSource, class_2874 type) {
        super(biomeSource);
        this.type = type;
    }

    // Sets the chunk's terrain blocks.
    abstract void fill(class_2791 chunk);

    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig, class_5138 structureAccessor, class_2791 chunk) {
        // fill runs on the calling thread and the future is already complete, whereas the game's
        // noise generator fills chunks on a worker executor.
        fill(chunk);
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() { return MapCodec.unit(this); }

    @Override
    public void method_12108(class_3233 region, long seed, class_7138 noiseConfig, class_4543 biomeAccess,
            class_5138 structureAccessor, class_2791 chunk, class_2893.class_2894 carverStep) {
    }

    @Override
    public void method_12110(class_3233 region, class_5138 structureAccessor, class_7138 noiseConfig, class_2791 chunk) {
    }

    @Override
    public void method_12107(class_3233 region) {
    }

    @Override
    public int method_12104() { return type.height(); }

    @Override
    public int method_33730() { return type.minY(); }

    @Override
    public void method_40450(List<String> text, class_7138 noiseConfig, class_2338 pos) {
    }
}
