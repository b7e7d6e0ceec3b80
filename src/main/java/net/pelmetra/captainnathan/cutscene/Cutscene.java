/*
 * Lifecycle a cutscene follows: queue assets, optionally take a stage, start, render each frame
 * until over, then dispose.
 */
package net.pelmetra.captainnathan.cutscene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

public interface Cutscene {
    void start();
    void setStage(Stage stage);
    void finish();
    void render(Batch batch, float delta);
    boolean isStarted();
    boolean isOver();
    void loadAssets();
    void dispose();
}
