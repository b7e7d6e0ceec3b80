/*
 * Holds the constants and the per-body record used with Box2D bodies: integer type codes for what
 * a body represents, and 16-bit category and mask values for fixture collision filters. In Box2D a
 * fixture pair collides only when each one's category shares a bit with the other's mask. So each
 * mask below is the sum of the category bits it accepts. Instances carry a type code, a key, a
 * size and an active flag.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.bodydata;

public class BodyData {

    /**
     * Type codes are compared by value, and 8 and 16 are not assigned in this list.
     */
    public static final int BODY_DATA_TYPE_PLAYER = 0;
    public static final int BODY_DATA_TYPE_EXIT = 1;
    public static final int BODY_DATA_TYPE_CHEST = 2;
    public static final int BODY_DATA_TYPE_NPC = 3;
    public static final int BODY_DATA_TYPE_SHIFT = 4;
    public static final int BODY_DATA_TYPE_TELEPORT = 5;
    public static final int BODY_DATA_TYPE_ENEMY = 6;
    public static final int BODY_DATA_TYPE_HINT = 7;
    public static final int BODY_DATA_TYPE_LADDER = 9;
    public static final int BODY_DATA_TYPE_LADDER_SENSOR = 10;
    public static final int BODY_DATA_TYPE_BOX = 11;
    public static final int BODY_DATA_TYPE_LIQUID = 12;
    public static final int BODY_DATA_TYPE_WALL = 13;
    public static final int BODY_DATA_TYPE_ITEM = 14;
    public static final int BODY_DATA_TYPE_TRAMPOLINE = 15;
    public static final int BODY_DATA_TYPE_MOVING_PLATFORM = 17;
    public static final int BODY_DATA_TYPE_BUTTON = 18;
    public static final int BODY_DATA_TYPE_DOOR = 19;
    public static final int BODY_DATA_TYPE_FALLING_PLATFORM = 20;
    public static final int BODY_DATA_TYPE_CREATURE = 21;
    public static final int BODY_DATA_TYPE_PLAYER_MONOLOGUE = 22;
    public static final int BODY_DATA_TYPE_TRAP_DANGER = 23;
    public static final int BODY_DATA_TYPE_TRAP_PRECIPICE = 24;
    public static final int BODY_DATA_TYPE_TRAP_FALLING = 25;
    public static final int BODY_DATA_TYPE_TRAP_PENDULUM = 26;
    public static final int BODY_DATA_TYPE_TRAP_DEATH_WALL = 27;
    public static final int BODY_DATA_TYPE_TRAP_LIQUID_MARK = 28;
    public static final int BODY_DATA_TYPE_TRAP_CANNON = 29;
    public static final int BODY_DATA_TYPE_EVENT = 30;
    public static final int BODY_DATA_TYPE_BOBBER = 31;
    public static final int BODY_DATA_TYPE_BARRIER = 32;

    // Collision filter category bits
    public static final short CATEGORY_NO_COLLISIONS = 0;
    /**
     * Each category is a single bit, from bit 0 (1) up to bit 14 (16384), so a mask test is one
     * bitwise AND.
     */
    public static final short CATEGORY_SCENERY = 1;
    public static final short CATEGORY_PLAYER_BODY = 2;
    public static final short CATEGORY_PLAYER_FOOT = 4;
    public static final short CATEGORY_PLAYER_FOOT_SENSOR = 8;
    public static final short CATEGORY_PLAYER_BULLET = 16;
    public static final short CATEGORY_SENSOR = 32;
    public static final short CATEGORY_ENEMY_OR_CREATURE = 64;
    public static final short CATEGORY_ATTACK_SENSOR = 128;
    public static final short CATEGORY_ENEMY_BULLET = 256;
    public static final short CATEGORY_WALL_SENSOR = 512;
    public static final short CATEGORY_MOVING_PLATFORM = 1024;
    public static final short CATEGORY_ONE_SIDE_PLATFORM = 2048;
    public static final short CATEGORY_LIQUID = 4096;
    public static final short CATEGORY_LADDER_PLATFORM = 8192;
    public static final short CATEGORY_BOX = 16384;

    // Collision filter masks
    public static final short MASK_ALWAYS_COLLIDE = (short)0xFFFF;
    public static final short MASK_NO_COLLISIONS = 0;
    public static final short MASK_ONLY_SCENERY = 1;
    public static final short MASK_ONLY_PLAYER_BODY = 2;
    public static final short MASK_ONLY_PLAYER_FOOT = 4;
    public static final short MASK_BUTTON = 2;
    /**
     * 16386 is 16384 + 2, which is CATEGORY_BOX plus CATEGORY_PLAYER_BODY.
     */
    public static final short MASK_BUTTON_BOX_SENSITIVE = 16386;
    /**
     * 14 is 8 + 4 + 2: the player foot sensor, foot and body categories.
     */
    public static final short MASK_CANNON = 14;
    public static final short MASK_FALLING_PLATFORM = 14;
    public static final short MASK_FALLING_TRAP = 1;
    public static final short MASK_FLAG = 512;
    /**
     * 66 is 64 + 2: enemy or creature plus player body.
     */
    public static final short MASK_DEATH_WALL = 66;
    public static final short MASK_PLAYER_BULLET = 65;
    public static final short MASK_PLAYER_FOOT_CLIMB = 33;
    /**
     * 8195 is 8192 + 2 + 1: ladder platform, player body and scenery.
     */
    public static final short MASK_ENEMY_BULLET = 8195;
    public static final short MASK_ENEMY_OR_CREATURE_VULNERABILITY = 16532;
    public static final short MASK_INHABITANT = 10241;
    public static final short MASK_LIQUID = 16388;
    public static final short MASK_TRAMPOLINE = 16388;
    public static final short MASK_PRECIPICE = 16386;
    public static final short MASK_MOVING_PLATFORM = 16670;
    public static final short MASK_ONE_SIDE_PLATFORM = 16452;
    public static final short MASK_BARRIER = 16990;
    public static final short MASK_BOBBER = 14351;
    /**
     * 31855 is the sum of all fifteen category bits (32767) minus player bullet, attack sensor,
     * enemy bullet and wall sensor (16 + 128 + 256 + 512 = 912).
     */
    public static final short MASK_BOX = 31855;
    /**
     * 25057 is 16384 + 8192 + 256 + 128 + 64 + 32 + 1: box, ladder platform, enemy bullet, attack
     * sensor, enemy or creature, sensor and scenery.
     */
    public static final short MASK_PLAYER_BODY = 25057;
    public static final short MASK_PLAYER_BODY_CLIMB = 16801;
    public static final short MASK_PLAYER_BODY_DAMAGED = 24737;
    public static final short MASK_PLAYER_BODY_SHIFT = 8193;
    public static final short MASK_PLAYER_FOOT = 31841;
    public static final short MASK_PLAYER_FOOT_SENSOR = 25633;
    public static final short MASK_PLAYER_FOOT_SHIFT = 10241;

    /**
     * type holds one of the BODY_DATA_TYPE codes. The constructor's -1 matches none of them until
     * a caller sets it, and key also starts at -1.
     */
    public int type;
    public int key;
    public float width, height;
    public boolean isActive;

    public BodyData() {
        type = -1;
        key = -1;
        width = 0;
        height = 0;
        isActive = true;
    }
}
