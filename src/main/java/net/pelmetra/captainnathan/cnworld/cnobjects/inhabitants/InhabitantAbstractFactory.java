package net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.AbstractFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.FixtureData;
import net.pelmetra.captainnathan.cnworld.cnobjects.inhabitants.vulnerable.VulnerableInhabitant;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper.AwardItem;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * Abstract factory for inhabitants.
 * */
public abstract class InhabitantAbstractFactory extends AbstractFactory {

	/**
	 * Sets initial cnWorld for current factory.
	 * @param cnWorld {@link CNWorld} of the level.
	 */
	public InhabitantAbstractFactory(CNWorld cnWorld) {
		super(cnWorld);
	}

	/**
	 * Sets basic fixture to the body of the Inhabitant.
	 * @param body {@link Body} of the inhabitant.
	 * @param fixtureShape {@link PolygonShape} of the Inhabitant.
	 * @param width Width of the Inhabitant body.
	 * @param height Height of the Inhabitant body.
	 */
	protected void createInhabitantBodyFixture(Body body, PolygonShape fixtureShape, float width, float height) {
		// Vertices are expressed in tenths of the size, so ±5 tenths is exactly half the width or
		// height. Example: width 0.5 gives a step of 0.05 and x from -0.25 to 0.25.
		float percentWidth = width/10;
		float percentHeight = height/10;

		// Eight x,y pairs: a box with square top corners and bottom corners cut through (±4.8,
		// -4.8). Eight is the default Box2D maximum per polygon, so no vertex can be added.
		float[] v = new float[16];	// Preparing vertices for polygon
		v[0] = -5 * percentWidth;	// Adding left shift
		v[1] = 5 * percentHeight;
		v[2] = 5 * percentWidth;	// Adding right shift
		v[3] = 5 * percentHeight;
		v[4] = 5 * percentWidth;
		v[5] = -4 * percentHeight;
		v[6] = 4.8f * percentWidth;
		v[7] = -4.8f * percentHeight;
		v[8] = 4 * percentWidth;
		v[9] = -5 * percentHeight;
		v[10] = -4 * percentWidth;
		v[11] = -5 * percentHeight;
		v[12] = -4.8f * percentWidth;
		v[13] = -4.8f * percentHeight;
		v[14] = -5 * percentWidth;
		v[15] = -4 * percentHeight;

		fixtureShape.set(v);

		// createFixture copies the shape, so the caller can reuse fixtureShape for the next
		// fixture.
		body.createFixture(createFixtureDef(fixtureShape, BodyData.CATEGORY_ENEMY_OR_CREATURE, BodyData.MASK_INHABITANT, false, 0.0f, 1.0f, 0.0f));
	}
	
	/**
	 * Sets two sensor fixtures for inhabitants: one sensor is to left side of the body, second sensor is to right side.
	 * Sensors are placed near the bottom of the Inhabitant's body.
	 * @param body {@link Body} of the Inhabitant.
	 * @param fixtureShape {@link PolygonShape} of current Inhabitant.
	 * @param width Inhabitant's width.
	 * @param height Inhabitant's height.
	 */
	protected void createInhabitantWallSensors(Body body, PolygonShape fixtureShape, float width, float height) {
		// Each sensor centre lies 0.0125 beyond the body edge, equal to the sensor half-size, so
		// the box's inner edge touches the body side. Example: width 0.5 gives centres at ±0.2625.
		float leftSensor = (-width - CNGame.WALL_SENSOR_SIZE_PTM) / 2;
		float rightSensor = (width + CNGame.WALL_SENSOR_SIZE_PTM) / 2;
		// Sensors sit 0.16 above the bottom edge of the body.
		float yPos = -(height/2) + .16f;
		FixtureDef fixtureDef;
		Fixture tempFixture;

		// Creating sensor under the left foot
		fixtureShape.setAsBox(0.0125f, 0.0125f, new Vector2(leftSensor, yPos), 0);
		fixtureDef = createFixtureDef(fixtureShape, BodyData.CATEGORY_WALL_SENSOR, BodyData.MASK_ONLY_SCENERY, false, 0, 0, 0);
		tempFixture = body.createFixture(fixtureDef);
		// The left sensor is tagged false and the right one true; anything reading this flag
		// depends on that pairing.
		tempFixture.setUserData(new FixtureData(false));

		// Creating sensor under the right foot
		fixtureShape.setAsBox(0.0125f, 0.0125f, new Vector2(rightSensor, yPos), 0);
		fixtureDef = createFixtureDef(fixtureShape, BodyData.CATEGORY_WALL_SENSOR, BodyData.MASK_ONLY_SCENERY, false, 0, 0, 0);
		tempFixture = body.createFixture(fixtureDef);
		tempFixture.setUserData(new FixtureData(true));
	}

	/**
	 * Sets vulnerability sensor to be able to get damaged in case of collision.
	 * @param body {@link Body} of the Inhabitant.
	 * @param fixtureShape {@link PolygonShape} of the Inhabitant.
	 * @param width Inhabitant's width.
	 * @param height Inhabitant's height.
	 */
	protected void createVulnerabilitySensor(Body body, PolygonShape fixtureShape, float width, float height) {
		// The box is 80% of the width and full height, raised by 0.05, so it reaches 0.05 above
		// the body and stops 0.05 short of its bottom.
		fixtureShape.setAsBox(width*.8f/2, height/2, new Vector2(0, .05f), 0);
		body.createFixture(createFixtureDef(fixtureShape, BodyData.CATEGORY_ENEMY_OR_CREATURE, BodyData.MASK_ENEMY_OR_CREATURE_VULNERABILITY, true, 0, 0, 0));
	}

	/**
	 * Checks if current CNObjectData has property "items" to add items to {@link VulnerableInhabitant}'s death award.
	 * @param cnObjectData {@link CNObjectData} of current {@link VulnerableInhabitant}.
	 * @param vulnerableInhabitant {@link VulnerableInhabitant} to whom items will be added.
	 * @param items {@link LevelItemBases} of the level.
	 * @throws CNException If item from "items" property is not found in level items.
	 */
	protected void addInhabitantAwardItems(CNObjectData cnObjectData, VulnerableInhabitant vulnerableInhabitant, LevelItemBases items) throws CNException {
		// Without the "items" property, the award items are left untouched.
		if(cnObjectData.hasProperty("items")) {
			IntArray buffer = cnObjectData.getItems();
			Array<AwardItem> awardItems = new Array<AwardItem>(buffer.size);

			for(int i=0; i<buffer.size; i++) {
				int itemId = buffer.get(i);
				// An unknown ID throws before setAwardItems runs, so no items from this object are
				// applied.
				if(!items.isItemLoaded(itemId)) {
					throw new CNException("Item ID was not found: "+itemId);
				}
				// Duplicate IDs produce separate award entries.
				awardItems.add(new AwardItem(items.getItem(itemId), cnWorld.getPlayer()));
			}
			vulnerableInhabitant.setAwardItems(awardItems);
		}
	}
}
