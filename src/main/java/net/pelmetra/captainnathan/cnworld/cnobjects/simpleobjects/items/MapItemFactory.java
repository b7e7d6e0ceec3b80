/*
 * Turns map object data into collectable MapItems: each object gets a static sensor body centred
 * in its rectangle, the item base looked up by its catalog id, and a render zone of MAP_ITEM_SIZE
 * on each side. The loop index serves as both the key in the returned map and the id stored in the
 * body data.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.AbstractFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ItemInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.MapItem;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.utils.CNException;

public class MapItemFactory extends AbstractFactory {
    private static final float MAP_ITEM_SIZE = 64f;

    private PolygonShape polygonShape;

    private LevelItemBases levelItemBases;

    public MapItemFactory(CNWorld cnWorld, LevelItemBases levelItemBases) {
        super(cnWorld);

        this.levelItemBases = levelItemBases;
    }

    public IntMap<MapItem> createMapItems(Array<CNObjectData> mapItemData) throws CNException {
        IntMap<MapItem> mapItems = new IntMap<>();
        // Box2D copies the shape into each fixture, so one shape serves every body and is disposed
        // after the loop; createItemBody must only be called inside this loop.
        polygonShape = new PolygonShape();      /* Shared shape for all item bodies */

        for (int i = 0; i < mapItemData.size; i++) {
            CNObjectData cnObjectData = mapItemData.get(i);
            // Example: a rectangle at x 128 with width 64 gives a centre x of 160 pixels, which is
            // then divided by CNGame.PTM to get world units.
            Rectangle rectangle = cnObjectData.getRectangle();

            /* Body is centred in the object's rectangle */
            Body itemBody = createItemBody((rectangle.getX() + rectangle.getWidth() / 2f) / CNGame.PTM,
                    (rectangle.getY() + rectangle.getHeight() / 2f) / CNGame.PTM, i);

            ItemInterface itemInterface = levelItemBases.getItem(cnObjectData.getCatalogID());

            MapItem mapItem = new MapItem(itemBody, itemInterface);

            mapItem.setRenderZone(createZone(itemBody, MAP_ITEM_SIZE, MAP_ITEM_SIZE));

            mapItems.put(i, mapItem);
        }

        polygonShape.dispose();

        return mapItems;
    }

    private Body createItemBody(float x, float y, int mapItemID) {
        // setAsBox takes half extents, so the sensor is a 0.32 by 0.32 box in world units
        // regardless of MAP_ITEM_SIZE.
        polygonShape.setAsBox(0.16f, 0.16f);

        Vector2 position = new Vector2(x, y);

        Body body = cnWorld.getBox2DWorld().createBody(createBodyDef(position, BodyDef.BodyType.StaticBody, true, true, false, 1f, true));

        body.createFixture(createFixtureDef(polygonShape, BodyData.CATEGORY_SENSOR, BodyData.MASK_ONLY_PLAYER_BODY, true, 0.0f, 0.0f, 0.0f));       /* 0x0020 - category bits, 0x0002 - collision mask bits */
        // MAP_ITEM_SIZE is given to the body data as width and height, and mapItemID ties the body
        // back to its key in the returned map.
        body.setUserData(createBodyData(BodyData.BODY_DATA_TYPE_ITEM, MAP_ITEM_SIZE, MAP_ITEM_SIZE, mapItemID));

        return body;
    }
}
