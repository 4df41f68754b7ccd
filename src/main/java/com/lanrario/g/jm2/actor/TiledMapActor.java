/*
 * Turns the map's stage zones and turn-back markers into static Box2D bodies, and draws the tiled
 * map through its own camera. createBodies sends AirStageLand zones to a one-segment chain along
 * the zone's y line. Every other zone type, and each turn-back, becomes a box with an edge on top.
 * Positions add the actor's current x and y and are converted with PhysicsUnits.toMeters. Every
 * body is kept in bodies so clearBodies can destroy the whole set; calling createBodies again
 * without clearBodies adds a second set, and built bodies do not follow the actor if it moves.
 */
package com.lanrario.g.jm2.actor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.jm2.data.mapelem.LandElemInfo;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.jm2.data.MapElemLoader;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.MapElemStageZoneType;

public final class TiledMapActor extends Actor {

    /**
     * Holds every body this actor adds to the world; clearBodies destroys and empties it.
     */
    private Array<Body> bodies = new Array<>();
    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;
    private World world;
    private MapElemLoader mapData;
    /**
     * Separate from the stage camera; its viewport is the world width and height given to the
     * constructor, and only setCameraPosition moves it.
     */
    private OrthographicCamera camera;

    public TiledMapActor(MapElemLoader mapElemLoader, Batch batch, World world, float cameraWorldWidth, float cameraWorldHeight) {
        this.mapData = mapElemLoader;
        map = mapElemLoader.getMap();
        this.world = world;
        // The actor takes the map size reported by the loader.
        setSize(mapElemLoader.getMapWidth(), mapElemLoader.getMapHeight());
        // Unit scale 1 draws one world unit per map pixel; the renderer shares the batch passed
        // here, which draw relies on.
        renderer = new OrthogonalTiledMapRenderer(map, 1f, batch);
        camera = new OrthographicCamera(cameraWorldWidth, cameraWorldHeight);
    }

    public final void createBodies() {
        for (LandElemInfo stageZone : mapData.getStageZones()) {
            // Zone types not listed here get no body.
            switch (stageZone.type) {
                case BaseStageLand:
                    createChainFixture(stageZone, ContactType.StagePhysic, false);
                    break;

                case AirStageLand:
                    createChainFixture(stageZone, ContactType.StageAirLandPhysic, false);
                    break;

                // Water and slow-down zones are sensors: they report contacts but do not push
                // bodies.
                case WaterZone:
                    createChainFixture(stageZone, ContactType.StageWater, true);
                    break;

                case SlowDownZone:
                    createChainFixture(stageZone, ContactType.StageSlowDownZone, true);
                    break;
            }
        }
        for (LandElemInfo turnBack: mapData.getTurnbacks()) {
            // Turn-backs are always sensor boxes.
            createBoxFixture(turnBack, ContactType.EnemyMonsterTurnBackSign, true);
        }
    }

    private Fixture createChainFixture(LandElemInfo stageZone, ContactType contactType, boolean isSensor) {
        int first;
        float maxX;
        float maxY;
        Fixture fixture;
        if (stageZone.type == MapElemStageZoneType.AirStageLand) {
            BodyDef  bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.StaticBody;
            Polyline polyline = new Polyline(new float[] {
                    0,
                    0,
                    stageZone.width, 0});
            // The local vertices stay relative to this position, so the chain runs from the zone
            // origin to a point width pixels to its right.
            polyline.setPosition(stageZone.x + this.getX(),stageZone.y + this.getY());
            bodyDef.position.set(
                    PhysicsUnits.toMeters(polyline.getX()),
                    PhysicsUnits.toMeters(polyline.getY()));
            Body stageBody=world.createBody(bodyDef);
            bodies.add(stageBody);

            // Vertices are converted to meters for the shape, while maxX and maxY track the raw
            // pixel extents; for a zone 200 wide the pair (0,0),(200,0) gives maxX 200 and maxY 0.
            float[] vertices = new float[polyline.getVertices().length];
            maxX = 0;
            maxY = 0;
            first = 0;
            for (first = 0; first < vertices.length; first += 2) {
                vertices[first] = PhysicsUnits.toMeters(polyline.getVertices()[first]);
                vertices[(first + 1)] = PhysicsUnits.toMeters(polyline.getVertices()[(first + 1)]);
                if (maxX < polyline.getVertices()[first]) {
                    maxX = polyline.getVertices()[first];
                }
                if (maxY < polyline.getVertices()[(first + 1)]) {
                    maxY = polyline.getVertices()[(first + 1)];
                }
            }
            FixtureDef fixtureDef=new FixtureDef();
            fixtureDef.isSensor = isSensor;
            ChainShape chainShape=new ChainShape();
            chainShape.createChain(vertices);
            fixtureDef.shape = chainShape;

            // The rectangle is in pixels at the zone origin, with width maxX and height maxY, so
            // for this flat line its height is 0.
            ContactArea contactArea = new ContactArea(contactType,new Rectangle(polyline.getX(), polyline.getY(), maxX, maxY));

            fixture = stageBody.createFixture(fixtureDef);
            fixture.setUserData(contactArea);
            // Box2D copies the shape into the fixture, so it can be disposed right after
            // createFixture.
            chainShape.dispose();
        }
        else {
            // Every zone type other than AirStageLand builds a box instead and returns the box's
            // top edge fixture.
            fixture = createBoxFixture(stageZone, contactType, isSensor);
        }

        return fixture;
    }

    /**
     * Creates a static box body for the zone plus an edge along its top, and returns the edge fixture.
     */
    private Fixture createBoxFixture(LandElemInfo stageZone, ContactType contactType, boolean isSensor) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Rectangle boxAreaRect = new Rectangle(stageZone.x + getX(), stageZone.y + getY(), stageZone.width, stageZone.height);
        float width = PhysicsUnits.toMeters(boxAreaRect.getWidth());
        float height = PhysicsUnits.toMeters(boxAreaRect.getHeight());
        // Box2D places a body by its centre, so half the size is added to the corner; a zone at
        // (100, 50) of 200 by 64 pixels centres at (200, 82) pixels before conversion.
        bodyDef.position.set(PhysicsUnits.toMeters(boxAreaRect.x) + width / 2, PhysicsUnits.toMeters(boxAreaRect.y) + height / 2);
        Body zoneBody = world.createBody(bodyDef);
        bodies.add(zoneBody);

        FixtureDef def = new FixtureDef();
        def.isSensor = isSensor;
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the box covers the whole zone.
        shape.setAsBox(width / 2, height / 2);
        def.shape = shape;

        // The box and its top edge share this one ContactInfo, whose rectangle is in pixels with
        // the actor offset included.
        ContactInfo contactInfo = new ContactInfo(contactType, boxAreaRect);
        Fixture areaFixture = zoneBody.createFixture(def);
        areaFixture.setUserData(contactInfo);
        shape.dispose();

        // Edge just above the box top, with ghost vertices 46 pixels beyond each end
        EdgeShape edgeShape = new EdgeShape();
        // height is reused as the edge's local y, one pixel above the box top, and no longer holds
        // the box height after this line.
        height = PhysicsUnits.toMeters(boxAreaRect.height / 2 + 1);
        edgeShape.set(-width / 2, height, width / 2, height);
        edgeShape.setVertex0(-width / 2 - PhysicsUnits.toMeters(46), height);
        edgeShape.setVertex3(width / 2 + PhysicsUnits.toMeters(46), height);
        def.shape = edgeShape;
        // def still carries isSensor from the box, so the edge gets the same sensor setting.
        Fixture edgeFixture = zoneBody.createFixture(def);
        edgeFixture.setUserData(contactInfo);

        edgeShape.dispose();

        return edgeFixture;
    }

    public final void clearBodies() {
        for (Body body : bodies) {
            // Box2D does not allow destroying bodies while the world is locked during a step, so
            // call this outside world.step.
            world.destroyBody(body);
        }
        // Emptying the list keeps a later call from destroying the same bodies twice.
        bodies.clear();
    }

    public final void setCameraPosition(float x, float y) {
        camera.position.set(x, y, 0);
        // update recomputes the matrices that draw hands to the renderer through setView.
        camera.update();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The renderer begins and ends the shared batch itself, so the stage's open batch is ended
        // first and reopened afterwards for the actors drawn next.
        batch.end();
        // setView applies this actor's camera to the renderer, not the stage camera.
        renderer.setView(camera);
        renderer.render();
        batch.begin();
    }

    /**
     * Used as user data for AirStageLand chain fixtures, so those carry a ContactArea rather than
     * a plain ContactInfo.
     */
    public final class ContactArea extends ContactInfo {

        public ContactArea(ContactType contactType, Rectangle contactRect) {
            super(contactType, contactRect);
        }
    }
}
