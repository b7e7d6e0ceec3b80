/*
 * Applies buoyancy and drag to polygon fixtures inside a liquid sensor. addFixture and
 * removeFixture maintain a set of tracked fixtures. Each step clips the liquid's world-space
 * polygon against every awake tracked fixture, computes the overlap's area and centroid, and
 * pushes the body against gravity and against its own velocity at that centroid. The scratch
 * arrays are shared by step, clipPolygon and applyForces and are refilled for each fixture. awake
 * and sleep change the bodies' sleep states only when the flag flips.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.scenery.liquids;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;

import net.pelmetra.captainnathan.utils.CNException;

public class LiquidController {

    private Fixture liquidSensor;
    private Vector2 gravity;
    private Pool<PolygonProperties> polygonPropertiesPool;
    private ObjectSet<Fixture> fixtures;
    /**
     * Captured in world coordinates once, in the constructor, so later movement of the sensor's
     * body is not reflected.
     */
    private Array<float[]> liquidPolygonSubject;
    private Array<float[]> clippedPolygonResult;
    private Array<float[]> fixturePolygonClipper;
    private Array<float[]> tempArray;

    private static final float EPSILON = 1.1920929e-7f;
    private static final float LIQUID_DRAG = 2f;
    private boolean isAwake;

    public LiquidController(Fixture liquidSensor, Vector2 gravity, Pool<PolygonProperties> polygonPropertiesPool) {
        this.liquidSensor = liquidSensor;
        this.gravity = gravity;
        this.polygonPropertiesPool = polygonPropertiesPool;
        this.fixtures = new ObjectSet<Fixture>();
        liquidPolygonSubject = new Array<float[]>(computeFixtureVertices(liquidSensor));
        clippedPolygonResult = new Array<float[]>();
        fixturePolygonClipper = new Array<float[]>();
        tempArray = new Array<float[]>();
        isAwake = true;
    }

    public boolean addFixture(Fixture fixture) throws CNException {
        try {
            // Non-polygon shapes fail the cast and are rethrown as CNException; shapes with two or
            // fewer vertices are refused with false.
            if (((PolygonShape) fixture.getShape()).getVertexCount() > 2) {
                if (!fixture.getBody().isFixedRotation())
                    fixture.getBody().setFixedRotation(true);
                // False for a fixture that is already tracked, which lets Liquid skip the repeated
                // sound.
                return fixtures.add(fixture);
            } else
                return false;
        } catch (ClassCastException e) {
            throw new CNException("Fixture shape is not an instance of PolygonShape", e);
        }
    }

    public void removeFixture(Fixture fixture) {
        if (fixture.getBody().isFixedRotation())
            fixture.getBody().setFixedRotation(false);
        fixtures.remove(fixture);
    }

    public void awake() {
        if (!isAwake) {
            isAwake = true;
            Iterator iterator = fixtures.iterator();
            while (iterator.hasNext()) {
                Fixture fixture = (Fixture) iterator.next();
                fixture.getBody().setAwake(true);
            }
        }
    }

    public void sleep() {
        if (isAwake) {
            isAwake = false;
            Iterator iterator = fixtures.iterator();
            while (iterator.hasNext()) {
                Fixture fixture = (Fixture) iterator.next();
                fixture.getBody().setAwake(false);
            }
        }
    }

    public void step() {
        Iterator iterator = fixtures.iterator();
        while (iterator.hasNext()) {
            Fixture fixture = (Fixture) iterator.next();
            if (fixture.getBody().isAwake()) {
                clippedPolygonResult.addAll(liquidPolygonSubject);
                fixturePolygonClipper.addAll(computeFixtureVertices(fixture));
                clipPolygon();
                if (clippedPolygonResult.size != 0)
                    applyForces(fixture, clippedPolygonResult);
                // Clearing all three buffers keeps one fixture's polygons out of the next
                // fixture's clip.
                fixturePolygonClipper.clear();
                clippedPolygonResult.clear();
                tempArray.clear();
            }
        }
    }

    private void applyForces(Fixture fixture, Array<float[]> clippedPolygon) {
        // Java's % keeps the sign, so this is the angle's remainder within a quarter turn. Beyond
        // ±PI/90 (about 0.0349) the body turns 0.02 rad per step. At angle 0.1 it becomes 0.12 and
        // keeps rising until it passes a quarter turn; at -0.1 it rises toward zero instead.
        float bodyAngleInRadians = fixture.getBody().getAngle() % MathUtils.HALF_PI;
        if (bodyAngleInRadians > MathUtils.PI / 90f || bodyAngleInRadians < -MathUtils.PI / 90f) {
            fixture.getBody().setTransform(fixture.getBody().getPosition(), fixture.getBody().getAngle() + 0.02f);
        }

        PolygonProperties polygonProperties = computePolygonProperties(clippedPolygon);

        Body body = fixture.getBody();
        float density = liquidSensor.getDensity();
        // Negative density times submerged area, times gravity, gives a force opposite to gravity
        // that grows with how much of the fixture is under the surface.
        float forceFactor = -density * polygonProperties.getArea();
        Vector2 buoyantForce = new Vector2(forceFactor * gravity.x, forceFactor * gravity.y);
        body.applyForce(buoyantForce, polygonProperties.getCentroid(), false);

        Vector2 velocity = body.getLinearVelocityFromWorldPoint(polygonProperties.getCentroid());
        // Drag opposes the velocity at the centroid, scaled by LIQUID_DRAG and the submerged area;
        // an area of 0 makes both forces zero.
        velocity.scl(LIQUID_DRAG * polygonProperties.getArea() * -1);
        body.applyForce(velocity, polygonProperties.getCentroid(), false);

        polygonPropertiesPool.free(polygonProperties);
    }

    private float[][] computeFixtureVertices(Fixture fixture) {
        PolygonShape polygonShape = (PolygonShape) fixture.getShape();
        int polygonVerticesCount = polygonShape.getVertexCount();
        float[][] polygonVertices = new float[polygonVerticesCount][2];
        Vector2 vector = new Vector2();
        for (int i = 0; i < polygonVerticesCount; i++) {
            polygonShape.getVertex(i, vector);
            Vector2 worldPoint = fixture.getBody().getWorldPoint(vector);
            polygonVertices[i][0] = worldPoint.x;
            polygonVertices[i][1] = worldPoint.y;
        }
        return polygonVertices;
    }

    // Clips the liquid polygon against each edge of the fixture polygon (Sutherland-Hodgman)
    private void clipPolygon() {
        int clipperSize = fixturePolygonClipper.size;
        for (int i = 0; i < clipperSize; i++) {
            int size = clippedPolygonResult.size;
            tempArray.clear();
            tempArray.addAll(clippedPolygonResult);
            clippedPolygonResult.clear();
            // The clipper edge runs from the previous vertex A to the current vertex B; adding
            // clipperSize before the modulo turns i = 0 into the last vertex rather than -1.
            float[] pointA = fixturePolygonClipper.get((i + clipperSize - 1) % clipperSize);
            float[] pointB = fixturePolygonClipper.get(i);
            for (int j = 0; j < size; j++) {
                float[] pointC = tempArray.get((j + size - 1) % size);
                float[] pointD = tempArray.get(j);
                // Both ends inside: keep D. Entering: add the crossing, then D. Leaving: add only
                // the crossing. Both outside: add nothing.
                if (isInside(pointA, pointB, pointD)) {
                    if (!isInside(pointA, pointB, pointC)) {
                        clippedPolygonResult.add(intersection(pointA, pointB, pointC, pointD));
                    }
                    clippedPolygonResult.add(pointD);
                } else if (isInside(pointA, pointB, pointC))
                    clippedPolygonResult.add(intersection(pointA, pointB, pointC, pointD));
            }
        }
    }

    private boolean isInside(float[] aPoint, float[] bPoint, float[] cPoint) {
        // A positive cross product of (A-C) and (B-C) means C lies strictly to the left of A to B,
        // the interior side for a counterclockwise clipper; points on the line count as outside.
        // Example: A (0,0), B (1,0), C (0,1) gives 0 > -1, so C is inside.
        return (aPoint[0] - cPoint[0]) * (bPoint[1] - cPoint[1]) > (aPoint[1] - cPoint[1]) * (bPoint[0] - cPoint[0]);
    }

    private float[] intersection(float[] aPoint, float[] bPoint, float[] cPoint, float[] dPoint) {
        float A1 = bPoint[1] - aPoint[1];
        float B1 = aPoint[0] - bPoint[0];
        float C1 = A1 * aPoint[0] + B1 * aPoint[1];

        float A2 = dPoint[1] - cPoint[1];
        float B2 = cPoint[0] - dPoint[0];
        float C2 = A2 * cPoint[0] + B2 * cPoint[1];

        // Both lines are written as A x + B y = C and solved by Cramer's rule. Example: AB from
        // (0,0) to (1,0) and CD from (0.5,-1) to (0.5,1) give delta 2 and the point (0.5, 0).
        float delta = A1 * B2 - A2 * B1;

        return new float[] { (B2 * C1 - B1 * C2) / delta, (A1 * C2 - A2 * C1) / delta };
    }

    private PolygonProperties computePolygonProperties(Array<float[]> polygon) {
        PolygonProperties properties = polygonPropertiesPool.obtain();
        int polygonVerticesCount = polygon.size;
        if (polygonVerticesCount >= 3) {
            for (int i = 0; i < polygonVerticesCount; i++) {
                float[] firstTriangleVertex = new float[] { 0, 0 };
                float[] secondTriangleVertex = polygon.get(i);
                float[] thirdTriangleVertex;
                if (i + 1 < polygonVerticesCount)
                    thirdTriangleVertex = polygon.get(i + 1);
                else
                    thirdTriangleVertex = polygon.get(0);

                // The polygon is fanned from the origin. Each triangle (0,0), p[i], p[i+1] has a
                // signed area of half the cross product, and its centroid, the mean of its three
                // vertices, is weighted by that area.
                float triangleArea = 0.5f * (secondTriangleVertex[0] * thirdTriangleVertex[1] - secondTriangleVertex[1] * thirdTriangleVertex[0]);
                properties.setArea(properties.getArea() + triangleArea);

                float weight = triangleArea * (1f / 3);
                properties.getCentroid().add(weight * (firstTriangleVertex[0] + secondTriangleVertex[0] + thirdTriangleVertex[0]), weight * (firstTriangleVertex[1] + secondTriangleVertex[1] + thirdTriangleVertex[1]));
            }

            // Dividing the weighted sum by the total area gives the centroid; the unit square
            // (0,0),(1,0),(1,1),(0,1) yields area 1 and centroid (0.5, 0.5). At or below EPSILON,
            // including clockwise negatives, the area becomes 0.
            if (properties.getArea() > EPSILON)
                properties.getCentroid().scl(1 / properties.getArea());
            else
                properties.setArea(0);
        }
        return properties;
    }
}
