package net.pelmetra.captainnathan.cnworld.monologuesystem;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.lockable.NormalLockableInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.AwardItem;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.LevelMonologueQueuesData;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.MonologueData;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.MonologueQueueData;
import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.LockableMonologue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.MonologueAnimation;
import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.MonologueSprite;
import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.MonologueWithGift;
import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.LockableMonologueQueue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.LoopMonologueQueue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.MonologueQueue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.OneTimeMonologueQueue;
import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.RandomMonologueQueue;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * Creates monologue sprites and animations and puts them in the Monologue objects
 */
public class MonologueFactory {
    /**
     * Regions are looked up as this prefix plus the monologue index, for example the third
     * monologue of a queue uses regions named "monologue2".
     */
    private static final String REGION_MONOLOGUE = "monologue";
    /**
     * One background sprite is shared by every monologue built here, so changing it changes them
     * all.
     */
    private Sprite background;
    private LevelItemBases levelItemBases;
    private Player player;

    public LevelMonologues createLevelMonologues(LevelItemBases levelItemBases, LevelMonologueQueuesData levelMonologueQueuesData, Player player) throws CNException {
        // The helper methods read these fields, so they and the background must be set before any
        // queue is built. Every item ID used as a gift, a key or a key queue ID must be present in
        // levelItemBases.
        this.levelItemBases = levelItemBases;
        this.player = player;
        IntMap<MonologueQueue> keyMonologues = new IntMap<>();
        IntMap<MonologueQueue> xmlMonologues = new IntMap<>();

        //Load background
        background = new Sprite(CNGame.getAssets().get("images/monologues/monologue_background.atlas", TextureAtlas.class).getRegions().first());

        //Create key monologue queues
        for (MonologueQueueData monologueQueueData : levelMonologueQueuesData.getKeyMonologues().values())
            keyMonologues.put(monologueQueueData.getId(), createKeyMonologueQueue(monologueQueueData));

        //Create monologue queues
        for (MonologueQueueData monologueQueueData : levelMonologueQueuesData.getXmlMonologues().values())
            xmlMonologues.put(monologueQueueData.getId(), createXMLMonologueQueue(monologueQueueData));

        return new LevelMonologues(xmlMonologues, keyMonologues);
    }

    /**
     * A key queue shows one looping sprite with the key item's icon; its queue ID is the key ID
     * and its MonologueData is not read.
     */
    private MonologueQueue createKeyMonologueQueue(MonologueQueueData data) {
        Array<Monologue> monologueArray = new Array<>();

        //Create monologue sprite
        monologueArray.add(new MonologueSprite(
                background,
                new Sprite(levelItemBases.getItem(data.getId()).getIcon())
        ));

        return new LoopMonologueQueue(monologueArray);
    }

    private MonologueQueue createXMLMonologueQueue(MonologueQueueData data) throws CNException {
        int type = data.getType();
        TextureAtlas atlas = CNGame.getAssets().get(data.getAtlasFileName(), TextureAtlas.class);
        Array<MonologueData> monologueDataArray = data.getMonologueDataArray();

        // Loop and random queues pass true, so a gift or key in their monologues makes creation
        // throw; one-time and lockable queues allow both.
        switch (type) {
            case MonologueQueueData.MONOLOGUE_QUEUE_TYPE_LOOP:
                return new LoopMonologueQueue(createMonologuesArray(monologueDataArray, atlas, true));
            case MonologueQueueData.MONOLOGUE_QUEUE_TYPE_ONE_TIME:
                return new OneTimeMonologueQueue(createMonologuesArray(monologueDataArray, atlas, false));
            case MonologueQueueData.MONOLOGUE_QUEUE_TYPE_ONE_LOCKABLE:
                return new LockableMonologueQueue(createMonologuesArray(monologueDataArray, atlas, false));
            case MonologueQueueData.MONOLOGUE_QUEUE_TYPE_RANDOM:
                return new RandomMonologueQueue(createMonologuesArray(monologueDataArray, atlas, true));
            default:
                throw new CNException("Wrong monologue type: " + type);
        }
    }

    /**
     * Creates multiple monologues based on the monologue data and amount of monologue atlas regions
     * @param monologuesData Monologues data from monologues.xml
     * @param monologuesAtlas Monologues atlas which contains animation regions for monologues. Regions of the
     *                        monologue at index i are named "monologue" followed by i.
     * @param disallowGiftsAndKeys if true, disallows gifts and keys to be in the monologue
     * @return Array of monologues
     */
    private Array<Monologue> createMonologuesArray(
                Array<MonologueData> monologuesData,
                TextureAtlas monologuesAtlas,
                boolean disallowGiftsAndKeys
    ) {
        Array<Monologue> monologuesArray = new Array<>();
        Array<TextureAtlas.AtlasRegion> animationRegions;

        //Build all monologues
        for (int i = 0; i < monologuesData.size; i++) {
            // findRegions returns every region with that name, ordered by region index; an empty
            // result throws in createMonologue.
            animationRegions = monologuesAtlas.findRegions(REGION_MONOLOGUE + i);

            monologuesArray.add(createMonologue(monologuesData.get(i), animationRegions, disallowGiftsAndKeys));
        }

        return monologuesArray;
    }

    /**
     * Builds a monologue element
     *
     * @param monologueData        Monologue data from monologues.xml
     * @param animationRegions     Animation regions for monologue
     * @param disallowGiftsAndKeys if true, disallows gifts and keys to be in the monologue
     * @return Monologue element that uses atlas data for animation, depending on atlas size
     */
    private Monologue createMonologue(MonologueData monologueData,
                                      Array<TextureAtlas.AtlasRegion> animationRegions,
                                      boolean disallowGiftsAndKeys) throws CNException {
        //If there are no regions
        if (animationRegions.size == 0)
            throw new CNException("Monologue atlas is empty, id: " + monologueData.getId());

        //Create monologue element
        Monologue monologue;
        // One region gives a still sprite. Two or more give an animation where each frame lasts
        // 2.3 seconds, so three regions run 6.9 seconds.
        if (animationRegions.size == 1) {
            //Create monologue data
            monologue = new MonologueSprite(background, new Sprite(animationRegions.first()));
        } else {
            //Create monologue animation data
            Animation<TextureAtlas.AtlasRegion> monologuesAnimation = new Animation<>(2.3F, animationRegions);

            //Create monologue element with animation
            monologue = new MonologueAnimation(background, monologuesAnimation);
        }

        // The gift wraps the base monologue first and the lock wraps that, so a monologue with
        // both becomes a LockableMonologue around a MonologueWithGift.
        if (monologueData.isItemIDDefined()) { //If monologue should give item
            if (disallowGiftsAndKeys)
                throw new CNException("Item is not allowed for this monologue, id: " + monologueData.getId());
            //Make it give item after finishing
            monologue = new MonologueWithGift(
                    monologue,
                    new AwardItem(levelItemBases.getItem(monologueData.getItemID()), player)
            );
        }

        // The locked state shows the key item's icon, so the key must be in levelItemBases. The
        // finish flag below is set on the outermost wrapper.
        if (monologueData.isKeyIDDefined()) {
            if (disallowGiftsAndKeys)
                throw new CNException("Key is not allowed for this monologue, id: " + monologueData.getId());
            //Make it lockable by the key
            monologue = new LockableMonologue(
                    monologue,
                    new MonologueSprite(
                            background,
                            new Sprite(levelItemBases.getItem(monologueData.getKeyID()).getIcon())
                    ),
                    new NormalLockableInterface(
                            monologueData.getKeyID(),
                            player,
                            monologueData.isKeyOneTime()
                    )
            );
        }

        //Check if is the last monologue
        monologue.setIsFinishLevel(monologueData.isFinishLevel());

        return monologue;
    }
}
