// Stand-in for Minecraft: a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final Block AIR = new Block();

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
