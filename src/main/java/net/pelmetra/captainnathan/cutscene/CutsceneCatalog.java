/*
 * Maps numeric cutscene IDs to newly built cutscenes. IDs 0 to 3 give Spine skeleton cutscenes,
 * each with its own skeleton, atlas and music files plus the game's shared skeleton renderer. ID 4
 * gives a text cutscene whose text comes from the bundle. Each call creates a new instance, so its
 * assets still have to be loaded before it starts.
 */
package net.pelmetra.captainnathan.cutscene;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.utils.CNException;

public class CutsceneCatalog {

    private IBundle bundle;

    public void setBundle(IBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * setBundle must be called before asking for ID 4, because that text is read from the bundle
     * when the cutscene is constructed. Any ID outside 0 to 4 throws CNException, naming the ID.
     */
    public Cutscene getCutscene(int cutsceneId) throws CNException {
        switch (cutsceneId) {
            case CUTSCENE_ID_NADRIA_START:
                return new SkeletonAnimationCutscene("spine/cutscene/0/cutscene_0.skel",
                    "spine/cutscene/0/cutscene_0.atlas", "music/cebuana_one.mp3", CNGame.getSkeletonRenderer());
            case CUTSCENE_ID_NADRIA_FIRST_KATZARIAN:
                return new SkeletonAnimationCutscene("spine/cutscene/1/cutscene_1.skel",
                    "spine/cutscene/1/cutscene_1.atlas", "music/roppychop_Standardized-Anxiety.mp3", CNGame.getSkeletonRenderer());
            case CUTSCENE_ID_NADRIA_ROSE_FIGHT:
                return new SkeletonAnimationCutscene("spine/cutscene/2/cutscene_2.skel",
                    "spine/cutscene/2/cutscene_2.atlas", "music/roppychop_Broken_Arm.mp3", CNGame.getSkeletonRenderer());
            case CUTSCENE_ID_NADRIA_ROSE_MEETING:
                return new SkeletonAnimationCutscene("spine/cutscene/3/cutscene_3.skel",
                    "spine/cutscene/3/cutscene_3.atlas", "music/roppychop_Without-Time.mp3", CNGame.getSkeletonRenderer());
            case CUTSCENE_ID_NADRIA_FINAL:
                return new TextCutscene(bundle.get("to_be_continued"), "music/roppychop_Without-Time.mp3");
            default:
                throw new CNException("Cutscene with ID : " + cutsceneId + " doesn't exist!");
        }
    }

    private final static int CUTSCENE_ID_NADRIA_START = 0;
    private final static int CUTSCENE_ID_NADRIA_FIRST_KATZARIAN = 1;
    private final static int CUTSCENE_ID_NADRIA_ROSE_FIGHT = 2;
    private final static int CUTSCENE_ID_NADRIA_ROSE_MEETING = 3;
    private final static int CUTSCENE_ID_NADRIA_FINAL = 4;
}
