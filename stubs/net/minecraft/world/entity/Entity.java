// Stand-in for Minecraft 1.20.1's Entity: position, rotation, box, vehicle and the turn rule.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private float yRot;
    private float xRot;
    protected float width = 0.6F;
    protected float height = 1.8F;
    public Entity vehicle;
    public boolean shiftKeyDown;

    public Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public AABB m_20191_() {
        return new AABB(position.f_82479_ - width / 2, position.f_82480_, position.f_82481_ - width / 2,
                position.f_82479_ + width / 2, position.f_82480_ + height, position.f_82481_ + width / 2);
    }

    public float m_20206_() {
        return height;
    }

    public Vec3 m_146892_() {
        return position.m_82520_(0.0, height * 0.85, 0.0);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    /**
     * Stores any value here, unlike the game, which ignores a yaw that is not finite.
     */
    public void m_146922_(float yaw) {
        yRot = yaw;
    }

    /** Turns as the game does: 0.15 degrees a unit, pitch bounded to -90..90. */
    public void m_19884_(double yaw, double pitch) {
        yRot += (float) yaw * 0.15F;
        xRot = Math.max(-90.0F, Math.min(90.0F, xRot + (float) pitch * 0.15F));
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /**
     * Every entity is pickable here, while the game's Entity returns false unless a subclass
     * overrides it.
     */
    public boolean m_6087_() {
        return true;
    }

    public boolean m_5833_() {
        return false;
    }

    /** No blocks exist in the stand-in level, so every entity is in sight. */
    public boolean m_142582_(Entity other) {
        return other.level == level;
    }
}
