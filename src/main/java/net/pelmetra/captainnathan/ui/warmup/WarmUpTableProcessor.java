/*
 * Builds two scene2d tables from the skin's drawables and widget styles, then lays each out and
 * draws it into a Batch whose draw and state methods do nothing, so layout and draw code run
 * without rendering. warmUp drives the sequence: for each table it invalidates, lays out and
 * draws, then clears the children and repeats the three steps on the emptied table. The private
 * builders only assemble widgets, and every drawable and style name they request must exist in the
 * skin or the lookup throws. A live Gdx.app is needed for the log calls.
 */
package net.pelmetra.captainnathan.ui.warmup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class WarmUpTableProcessor implements IWarmUpTableProcessor {
    /**
     * Source of every drawable and widget style the builders request; set once in the constructor.
     */
    private Skin skin;

    public WarmUpTableProcessor(Skin skin) {
        this.skin = skin;
    }

    @Override
    public void warmUp() {
        Gdx.app.log("CN", "Warm up table start");
        // One do-nothing batch serves all four draws, so no begin/end pairing or GL state is
        // involved.
        Batch batch = createBatchMock();

        Table table1 = createTableForWarmUp1();
        // invalidate discards cached sizes so that layout recomputes every cell; draw then walks
        // the children with a parent alpha of 1.
        table1.invalidate();
        table1.layout();
        table1.draw(batch, 1f);

        // clearChildren removes all cells and actors, so the second pass lays out and draws a
        // table that has only its background.
        table1.clearChildren();

        table1.invalidate();
        table1.layout();
        table1.draw(batch, 1f);


        // Same two-pass sequence for the second table, which adds a select box, sliders and a
        // check box.
        Table table2 = createTableForWarmUp2();
        table2.invalidate();
        table2.layout();
        table2.draw(batch, 1f);

        table2.clearChildren();

        table2.invalidate();
        table2.layout();
        table2.draw(batch, 1f);

        Gdx.app.log("CN", "Warm up table finish");
    }

    /**
     * Root table with a fixed size and a background, holding two side-by-side cells in a single
     * row.
     */
    private Table createTableForWarmUp1() {
        Table mainTable = new Table();
        mainTable.setBackground(skin.getDrawable("panel_main"));

        mainTable.setSize(688.86f, 710.10f);
        mainTable.setPosition(250.5f, 650.1123f);

        Table tableLeft = createLeftSectionWarmUp1();
        Table tableRight = createRightSectionWarmUp1();

        // The fixed cell widths total 440.123 + 123.111 = 563.234, leaving about 125.6 of the
        // 688.86 width, less any background padding, for expand to share between the two cells.
        mainTable.add(tableLeft).width(440.123f).height(222.114f).expand();
        mainTable.add(tableRight).width(123.111f).height(82.56f).expand();
        mainTable.row();

        return mainTable;
    }

    private Table createLeftSectionWarmUp1() {
        Label title = new Label("test1", skin, "title");
        title.setScale(0.8f);
        // The origin is computed from the preferred size the label took at construction: a
        // 100-wide label gets origin x = 100 × 0.8 / 2 = 40. setFontScale shrinks the glyphs
        // separately from this actor scale.
        title.setOrigin(title.getWidth() * 0.8f / 2, title.getHeight() * 0.8f / 2);
        title.setFontScale(0.8f);
        title.setAlignment(Align.center);
        TextButton button = new TextButton("abc test", skin, "default");
        Image image = new Image(skin, "chest");
        // fillY scales the image to the cell height, here 22, while keeping its aspect ratio.
        image.setScaling(Scaling.fillY);

        ImageTextButton starTitle = new ImageTextButton(
                "0",
                skin,
                "star_transparent"
        );
        // These measures come from the sizes the widgets hold at construction, before any layout:
        // the image cell gets half the button height and right padding of a quarter of the image
        // height.
        starTitle.getImageCell().height(starTitle.getHeight() / 2);
        starTitle.getImageCell().padRight(starTitle.getImage().getHeight() / 4);

        ImageTextButton crystalTitle = new ImageTextButton(
                "0",
                skin,
                "crystal_transparent"
        );
        crystalTitle.getImageCell().height(crystalTitle.getHeight() / 2);
        crystalTitle.getImageCell().padRight(crystalTitle.getImage().getHeight() / 4);

        HorizontalGroup starsCrystalsGroup = new HorizontalGroup();
        starsCrystalsGroup.addActor(starTitle);
        starsCrystalsGroup.addActor(crystalTitle);
        starsCrystalsGroup.space(12.12f);
        starsCrystalsGroup.align(Align.center);

        HorizontalGroup names = new HorizontalGroup();
        names.space(5.55f);
        names.align(Align.center);
        names.addActor(new Label("label 1", skin, "default"));
        names.addActor(new Label("label 2", skin, "default"));
        names.addActor(new Label("label 3", skin, "default"));
        names.addActor(new Label("label 4", skin, "default"));

        Table tableLeft = new Table();
        tableLeft.setBackground(skin.getDrawable("panel_light"));
        tableLeft.padTop(0);
        tableLeft.align(Align.top);

        // Cell defaults are copied when a cell is added, so they must be set before the add calls
        // to take effect.
        tableLeft.defaults().space(5.5f);

        tableLeft.add(title);
        tableLeft.row();


        tableLeft.add(button).width(100).height(100);
        tableLeft.row();

        // Fixed 22 height; growX stretches the image across the full column width.
        tableLeft.add(image).height(22).growX();
        tableLeft.row();

        tableLeft.add(starsCrystalsGroup).growX();
        tableLeft.row();

        tableLeft.add(names).growX();
        tableLeft.row();

        return tableLeft;
    }

    private Table createRightSectionWarmUp1() {
        Table tableRight = new Table();

        // In this single column, uniformX gives each of the four button cells the widest preferred
        // width, and fillX stretches every button to that width so their edges line up.
        tableRight.defaults().space(6.11f).uniformX().fillX();

        tableRight.add(new TextButton("text button 1", skin, "default"));
        tableRight.row();
        tableRight.add(new TextButton("text button 1", skin, "default"));
        tableRight.row();
        tableRight.add(new TextButton("text button 1", skin, "default"));
        tableRight.row();
        tableRight.add(new TextButton("text button 1", skin, "red"));
        tableRight.row();

        return tableRight;
    }


    /**
     * Sized but never positioned, so the table stays at the actor default of (0, 0). It has one
     * column and three rows: select box, sub-table and button.
     */
    private Table createTableForWarmUp2() {
        Table mainTable = new Table();
        mainTable.setBackground(skin.getDrawable("panel_main"));

        mainTable.setSize(1220.111f, 950.551f);

        mainTable.defaults().space(3.3f);

        SelectBox<String> selectBox = new SelectBox<>(skin, "default");
        selectBox.setItems("abc", "azd", "123");
        selectBox.setSelected("abc");
        // This size is replaced when the table lays out the cell, which gives the box a width of
        // 550.55.
        selectBox.setSize(200, 100);
        mainTable.add(selectBox).width(550.55f);
        mainTable.row();

        Table tableTop = createSubTableWarmUp2();
        // No cell constraints, so the sub-table gets its own preferred size.
        mainTable.add(tableTop);
        mainTable.row();

        TextButton saveButton = new TextButton("button 1", skin, "red");
        mainTable.add(saveButton).width(550.55f);
        mainTable.row();

        return mainTable;
    }

    /**
     * Four-row, three-column grid of buttons, slider groups, a check box and one empty cell.
     */
    private Table createSubTableWarmUp2() {
        Table tableTop = new Table();

        // uniform makes every cell as large as the largest preferred cell in both directions, and
        // growX widens the cells further across the row.
        tableTop.defaults().growX().uniform().space(10);
        tableTop.setBackground(skin.getDrawable("panel_light"));

        // With a background set, each current pad comes from that drawable's edge size, so each
        // side becomes that size plus 10; an 8-wide edge gives 18. The background must be set
        // first for this to hold.
        tableTop.padTop(tableTop.getPadTop() + 10);
        tableTop.padRight(tableTop.getPadRight() + 10);
        tableTop.padLeft(tableTop.getPadLeft() + 10);
        tableTop.padBottom(tableTop.getPadBottom() + 10);

        tableTop.add(new TextButton("text button 1", skin, "default"));
        tableTop.add(createSliderGroup());
        tableTop.add(new TextButton("text button 2", skin, "default"));
        tableTop.row();

        tableTop.add(new TextButton("text button 3", skin, "default"));
        tableTop.add(createSliderGroup());
        tableTop.add(new TextButton("text button 4", skin, "default"));
        tableTop.row();

        tableTop.add(new TextButton("text button 5", skin, "default"));
        tableTop.add(new CheckBox("vib 123", skin, "default"));
        tableTop.add(new TextButton("text button 6", skin, "default"));
        tableTop.row();

        tableTop.add(new TextButton("text button 7", skin, "default"));
        // The empty cell keeps the last button in the third column.
        tableTop.add();
        tableTop.add(new TextButton("abc test", skin, "default"));
        tableTop.row();

        return tableTop;
    }

    /**
     * Group does not lay out its children, so the label keeps position (123, 321), outside the
     * group's 50.1 by 212 bounds, and the slider keeps its own bounds at the group origin.
     */
    private Group createSliderGroup() {
        Slider mySlider = new Slider(0.0f, 1.0f, 0.1f, false,
                skin, "default-horizontal");
        mySlider.setWidth(50.1f);

        // 0.5 falls on the 0.1 step inside the 0 to 1 range.
        mySlider.setValue(0.5f);

        Label myLabel = new Label("label 1", skin, "main_font");
        myLabel.setWidth(50.1f);
        myLabel.setPosition(123, 321);
        myLabel.setAlignment(Align.center);

        Group slider = new Group();
        slider.addActor(myLabel);
        slider.addActor(mySlider);
        // Group is not a layout widget, so a table cell reads this 50.1 by 212 size as the group's
        // preferred size before the uniform defaults apply.
        slider.setSize(50.1f, 212);

        return slider;
    }

    /**
     * Every drawing, blending and state setter is a no-op. The getters return fixed values: one
     * opaque black color, two identity matrices made once per call of this method, zero for packed
     * color and blend functions, null for the shader and false for both flags.
     */
    private Batch createBatchMock() {
        final Color color = new Color(0, 0, 0, 1);
        final Matrix4 projectionMatrix = new Matrix4();
        final Matrix4 transformMatrix = new Matrix4();

        return new Batch() {
            @Override
            public void begin() {

            }

            @Override
            public void end() {

            }

            @Override
            public void setColor(Color tint) {

            }

            @Override
            public void setColor(float r, float g, float b, float a) {

            }

            @Override
            public Color getColor() {
                // Always the same instance, because setColor never changes it.
                return color;
            }

            @Override
            public void setPackedColor(float packedColor) {

            }

            @Override
            public float getPackedColor() {
                return 0;
            }

            @Override
            public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {

            }

            @Override
            public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {

            }

            @Override
            public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, boolean clockwise) {

            }

            @Override
            public void draw(TextureRegion region, float width, float height, Affine2 transform) {

            }

            @Override
            public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {

            }

            @Override
            public void draw(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {

            }

            @Override
            public void draw(Texture texture, float x, float y) {

            }

            @Override
            public void draw(Texture texture, float x, float y, float width, float height) {

            }

            @Override
            public void draw(Texture texture, float[] spriteVertices, int offset, int count) {

            }

            @Override
            public void draw(TextureRegion region, float x, float y) {

            }

            @Override
            public void draw(TextureRegion region, float x, float y, float width, float height) {

            }

            @Override
            public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {

            }

            @Override
            public void flush() {

            }

            @Override
            public void disableBlending() {

            }

            @Override
            public void enableBlending() {

            }

            @Override
            public void setBlendFunction(int srcFunc, int dstFunc) {

            }

            @Override
            public void setBlendFunctionSeparate(int srcFuncColor, int dstFuncColor, int srcFuncAlpha, int dstFuncAlpha) {

            }

            @Override
            public int getBlendSrcFunc() {
                return 0;
            }

            @Override
            public int getBlendDstFunc() {
                return 0;
            }

            @Override
            public int getBlendSrcFuncAlpha() {
                return 0;
            }

            @Override
            public int getBlendDstFuncAlpha() {
                return 0;
            }

            @Override
            public Matrix4 getProjectionMatrix() {
                // Returns a non-null matrix, so callers that read the batch matrices can still
                // work even though the setters discard new values.
                return projectionMatrix;
            }

            @Override
            public Matrix4 getTransformMatrix() {
                return transformMatrix;
            }

            @Override
            public void setProjectionMatrix(Matrix4 projection) {

            }

            @Override
            public void setTransformMatrix(Matrix4 transform) {

            }

            @Override
            public void setShader(ShaderProgram shader) {

            }

            @Override
            public ShaderProgram getShader() {
                return null;
            }

            @Override
            public boolean isBlendingEnabled() {
                return false;
            }

            @Override
            public boolean isDrawing() {
                // Reports not drawing, because begin never changes any state.
                return false;
            }

            @Override
            public void dispose() {

            }
        };
    }
}
