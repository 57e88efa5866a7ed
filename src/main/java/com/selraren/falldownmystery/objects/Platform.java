/*
 * Builds one row of obstacles as a set of Box2D kinematic bodies, laid out by a type from 1 to 15:
 * solid walls, gap sensors, a randomly placed block or a bonus pickup. The constructor creates the
 * bodies once and parks them with init; reset later puts them back at their row height and marks
 * the row alive, so the same bodies can be placed again. While alive, update moves every body at
 * the shared velocity, asks the scene for the next row once, and stops the row past a height;
 * present draws sprites placed from the body positions. Bonus pickup, wall transparency and fading
 * are driven from outside through setBonusTaken, setTransparency and fadeAway.
 */
package com.selraren.falldownmystery.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.PhysicsWorld;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.scenes.GameScene;

import java.util.ArrayList;
import java.util.Random;

public class Platform {
	
	private GameRenderer gr;
	private Resources res;
	private GameScene game;
	private PhysicsWorld pWorld;
	
	/**
	 * Selects the body layout in the constructor and the matching branches in reset, present,
	 * update, getBonusBody and setTransparency; only values 1 to 15 have cases.
	 */
	private int type;
	/**
	 * Public and read on every update, where it is multiplied by deltaTime, so a change takes
	 * effect on the next step.
	 */
	public float vel;
	
	/**
	 * Only an alive row moves and draws. reset sets it; init, update past 1200, fadeAway and
	 * setAlive clear it.
	 */
	private boolean isAlive;
	/**
	 * Keeps game.generate to at most one call between two resets.
	 */
	private boolean isGenerate;
	
	private float time;
	/**
	 * Last y of body 0 in Box2D units, refreshed by update; getPos gives the same value in world
	 * units.
	 */
	public float pos;
	
	private Random random;
	
	/**
	 * Codes passed to createBox and createSensor, which turn them into the string user data stored
	 * on each body.
	 */
	static final int box = 2;
	static final int platform = 1;
	static final int bonus_twins = 3;
	static final int bonus_coin = 4;
	static final int bonus_pause = 5;
	static final int bonus_trans = 6;
	static final int bonus_revers = 7;
	static final int bonus_up = 8;
	
	static final float DENS = 30; //gestekość ścian
	
	/**
	 * Other methods address bodies by index: index 0 is always a solid wall and supplies pos; for
	 * types 1, 2, 12 and 13 index 2 is the random block; for types 4 to 7, 14 and 15 index 2 is
	 * the bonus sensor.
	 */
	ArrayList<Body> bodies;
	
	Sprite sprite1;
	Sprite sprite2;
	Sprite sprite3;
	
	public boolean flag = false;
	private boolean fade = false;
	/**
	 * Set from outside; update then deactivates the bonus body and present hides its sprite. reset
	 * clears it.
	 */
	private boolean isBonusTaken = false;
	/**
	 * Opacity passed to every sprite draw; fadeAway lowers it and reset restores it to 1.
	 */
	private float alpha = 1.0f;

	/**
	 * Converts body 0's y to world units, the units of the 210 and 1200 thresholds in update.
	 */
	public float getPos() {
		return PhysicsWorld.convertToWorld(pos);
	}


	/**
	 * Positions and sizes below are in world units and are converted inside createBox and
	 * createSensor. Random x offsets are drawn only here, because reset keeps each body's x. A
	 * type outside 1 to 15 matches no case, so bodies stays empty and the sprites stay null.
	 */
	public Platform(int type, float vel, PhysicsWorld pWorld, GameRenderer renderer, GameScene game) {
		
		gr = renderer;
		res = gr.getResources();
		this.game = game;
		
		this.pWorld = pWorld;
		this.type = type;
		this.vel = vel;
		
		isAlive = false;
		isGenerate = false;
		
		random = new Random();
		
		bodies = new ArrayList<Body>();
		
		switch(this.type){
		case 1:	
			//platforma typu 1 z losowana dziura
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texBlock_1);
			
			// Sizes are half extents, so this wall at x 350 with 250 spans 100 to 600, and the
			// sensor at 0 with 100 covers -100 to 100, the open gap. The block x is 115 plus 0 to
			// 364, so 115 to 479.
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 350, 0, 250, 25, DENS, platform));
			bodies.add(createSensor(0, 0, 100, 15, 0));
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 115 + random.nextInt(365), 30, 25, 20, DENS, box));
			
			break;
		case 2:
			//platforma typu 2 z losowana dziura
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texBlock_1);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 230, 0, 250, 25, DENS, platform));
			bodies.add(createSensor(560, 0, 80, 15, 0));
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 100 + random.nextInt(365), 25, 25, 20, DENS, box));
			
			break;
		case 3:
			//platforma typu 3 z dwiema ścianami i dziurą pośrodku
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texWall_1);
			
			// Walls span -140 to 260 and 380 to 780; the sensor at 318 with half width 60 covers
			// 258 to 378, the hole between them.
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 60, 0, 200, 25, DENS, platform));
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 580, 0, 200, 25, DENS, platform));
			bodies.add(createSensor(318, 0, 60, 15, 0));
			
			break;
		case 4:
			//platforma typu 4 z bonusem twins
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texBonusTwins);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 350, 0, 250, 25, DENS, platform));
			bodies.add(createSensor(0, 0, 100, 15, 0));
			// A sensor, so it reports contact without blocking anything; its x falls between 115
			// and 499.
			bodies.add(createSensor(115 + random.nextInt(385), 25, 15, 15, bonus_twins));
			
			break;
		case 5:
			//platforma typu 5 z bonusem monety
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texCoin);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 230, 0, 250, 25, DENS, platform));
			bodies.add(createSensor(560, 0, 80, 15, 0));
			bodies.add(createSensor(20 + random.nextInt(400), 25, 15, 15, bonus_coin));
			
			break;
		case 6:
			//platforma typu 6 z bonusem pause
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texBonusPause);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 350, 0, 250, 25, DENS, platform));
			bodies.add(createSensor(0, 0, 100, 15, 0));
			bodies.add(createSensor(115 + random.nextInt(385), 25, 15, 15, bonus_pause));
			
			break;
		case 7:
			//platforma typu 7 z bonusem transparent
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texBonusTrans);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 230, 0, 250, 25, DENS, platform));
			bodies.add(createSensor(560, 0, 80, 15, 0));
			bodies.add(createSensor(20 + random.nextInt(400), 25, 15, 15, bonus_trans));
			
			break;
		case 8:
			//piatforma typu 8 z przebitym środkiem
			sprite1 = new Sprite(res.texWall_4);
			
			// One wall spans 115 to 485, with sensors on both sides covering -40 to 120 and 480 to
			// 640.
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 300, 0, 185, 25, DENS, platform));
			bodies.add(createSensor(560, 0, 80, 15, 0));
			bodies.add(createSensor(40, 0, 80, 15, 0));
			break;
		case 9:
			//piatforma typu 9 ze zwezeniem na koncu
			sprite1 = new Sprite(res.texWall_5);
			
			sprite2 = new Sprite(res.texWall_3);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 50, 0, 250, 25, DENS, platform));
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 520, 0, 80, 25, DENS, platform));
			bodies.add(createSensor(370, 0, 70, 15, 0));
			break;
		case 10:
			//piatforma typu 10 ze zwezeniem na poczatku
			sprite1 = new Sprite(res.texWall_5);
			
			sprite2 = new Sprite(res.texWall_3);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 550, 0, 250, 25, DENS, platform));
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 60, 0, 80, 25, DENS, platform));
			bodies.add(createSensor(220, 0, 80, 15, 0));
			break;	
		case 11:
			//piatforma typu 11 z dwoma zwezeniami
			sprite1 = new Sprite(res.texWall_3);
			
			// The narrow wall spans 198 to 402; the sensors cover -100 to 200 and 400 to 700.
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 300, 0, 102, 25, DENS, platform));
			bodies.add(createSensor(550, 0, 150, 15, 0));
			bodies.add(createSensor(50, 0, 150, 15, 0));
			break;
		
		case 12:
			//platforma typu 12 z dwiema ścianami, losowym blokiem i nizsza dziura
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texWall_1);
			
			sprite3 = new Sprite(res.texBlock_2);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, -70, 0, 200, 25, DENS, platform));
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 450, 0, 200, 25, DENS, platform));
			// The block x is 270 plus 0 to 299, so 270 to 569, above the wall that spans 250 to
			// 650.
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 270 + random.nextInt(300), 25, 25, 20, DENS, box));
			bodies.add(createSensor(188, 0, 60, 15, 0));
			
			break;
		
		case 13:
			//platforma typu 13 z dwiema ścianami, losowym blokiem i nizsza dziura
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texWall_1);
			
			sprite3 = new Sprite(res.texBlock_2);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 170, 0, 200, 25, DENS, platform));
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 690, 0, 200, 25, DENS, platform));
			// The block x is 80 to 319, above the wall that spans -30 to 370.
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 80 + random.nextInt(240), 25, 25, 20, DENS, box));
			bodies.add(createSensor(428, 0, 60, 15, 0));
			
			break;
			
		case 14:
			//platforma typu 14 z bonusem revers
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texBonusRevers);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 350, 0, 250, 25, DENS, platform));
			bodies.add(createSensor(0, 0, 100, 15, 0));
			bodies.add(createSensor(115 + random.nextInt(385), 25, 25, 15, bonus_revers));
			
			break;
			
		case 15:
			//platforma typu 15 z bonusem up
			sprite1 = new Sprite(res.texWall_1);
			
			sprite2 = new Sprite(res.texBonusUp);
			
			bodies.add(createBox(BodyDef.BodyType.KinematicBody, 230, 0, 250, 25, DENS, platform));
			bodies.add(createSensor(560, 0, 80, 15, 0));
			bodies.add(createSensor(20 + random.nextInt(400), 25, 15, 15, bonus_up));
			
			break;	
	}
		// Parks the new bodies at once, so the row stays inactive until reset is called.
		init();
	}
	
	/**
	 * Shifts each body's current y by 1400 world units and keeps its x and angle. The shift is
	 * relative, so calling init on bodies that are already parked moves them a further 1400.
	 * Called from the constructor and from fadeAway.
	 */
	public void init(){
		//przesuwa wszystkie ciała poza ekran
		for(int i=0;i<bodies.size();i++){
			Body body = bodies.get(i);
			float x = bodies.get(i).getPosition().x;
			float y = bodies.get(i).getPosition().y;
			body.setTransform(x, y + PhysicsWorld.convertToBox(1400), bodies.get(i).getAngle());
		}
		isAlive = false;
	}
	
	
	/**
	 * Places bodies at absolute heights and keeps their x, so the random offsets from construction
	 * repeat. Walls and sensors go to y 0; blocks and bonuses go to y 30 world units, above the
	 * wall. It then marks the row alive and clears the generate and bonus flags.
	 */
	public void reset(){
		
		alpha = 1;
		
		switch(this.type){
		case 1:	
			if(bodies.size() > 2)
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			break;
		case 2:
			if(bodies.size() > 2)
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			break;
		case 3:
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(2).getAngle());
			break;
		case 4:
			// setActive(true) brings back the bonus body that update deactivated after a pickup on
			// the previous use.
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(2).setActive(true);
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			break;
		case 5:
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(2).setActive(true);
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			break;
		case 6:
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(2).setActive(true);
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			break;
		case 7:
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(2).setActive(true);
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			break;
		case 8:
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(2).getAngle());
			break;
		case 9:
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(2).getAngle());
			break;	
		case 10:
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(2).getAngle());
			break;
		case 11:
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(2).getAngle());
			break;
		case 12:
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(3).setTransform(bodies.get(3).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(3).getAngle());
			break;
			
		case 13:
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(3).setTransform(bodies.get(3).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(3).getAngle());
			break;
			
		case 14:
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(2).setActive(true);
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			break;
			
		case 15:
			bodies.get(2).setTransform(bodies.get(2).getPosition().x, PhysicsWorld.convertToBox(30), bodies.get(2).getAngle());
			bodies.get(2).setActive(true);
			bodies.get(0).setTransform(bodies.get(0).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(0).getAngle());
			bodies.get(1).setTransform(bodies.get(1).getPosition().x, PhysicsWorld.convertToBox(0), bodies.get(1).getAngle());
			break;
		}
		// Clearing isGenerate lets the next pass over 210 call game.generate again.
		isAlive = true;
		isGenerate = false;
		isBonusTaken = false;
	}
	
	
	/**
	 * Does nothing unless alive. The steps are: retire a taken bonus, move every body, then check
	 * the two height thresholds against the new pos.
	 */
	public void update(float deltaTime){
		
		if(isAlive){
			// Deactivating the body takes it out of the Box2D simulation, so the pickup cannot be
			// touched again; it stays inactive until reset reactivates it.
			if((isBonusTaken && type == 4 || isBonusTaken && type == 5 || isBonusTaken && type == 6 || isBonusTaken && type == 7
					|| isBonusTaken && type == 14 || isBonusTaken && type == 15)
					&& bodies.size() > 2)
				bodies.get(2).setActive(false);
			
			for(int i=0;i<bodies.size();i++){
				
				// All bodies get the same velocity, so the layout moves as one piece. For example,
				// vel 600 with deltaTime 0.016 gives 9.6 Box2D units per second along y.
				bodies.get(i).setLinearVelocity(0,vel * deltaTime);
				// Reads body 0 on every pass of the loop, so pos ends as the wall's y.
				pos = bodies.get(0).getPosition().y;
				
			}
			
			// Past 210 world units the scene is asked once for another row; isGenerate blocks
			// repeat calls until reset.
			if(getPos()>210 && !isGenerate){
				game.generate();
				isGenerate = true;
			}
			
			// Past 1200 the row stops moving and drawing. Its bodies stay where they are, because
			// init is not called here.
			if(getPos() > 1200){
				isAlive = false;
			}
		}	
	}

	
	public void dispose(){
	}
	
	/**
	 * Adds 0.3 straight in Box2D units, not converted from world units, to each body's y. Alive
	 * state and velocity are left unchanged.
	 */
	public void translate(){
		for(int i=0;i<bodies.size();i++){
			bodies.get(i).setTransform(bodies.get(i).getPosition().x, 0.3f + bodies.get(i).getPosition().y, bodies.get(i).getAngle());
		}
		
	}

	
	/**
	 * Makes a body of the given Box2D type with one polygon fixture of the given density. width
	 * and height go to setAsBox as half extents, so the box is twice as wide and tall as the
	 * numbers given. A code that matches none of the checks leaves the user data unset.
	 */
	private Body createBox(BodyDef.BodyType type, float x, float y, float width, float height, float density, int usrdata) {
		
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(PhysicsWorld.convertToBox(x),PhysicsWorld.convertToBox(y));
		Body box = pWorld.getWorld().createBody(def);
		if(usrdata == platform)
		box.setUserData("platform");
		if(usrdata == bonus_twins)
		box.setUserData("bonus_twins");
		if(usrdata == bonus_coin)
		box.setUserData("bonus_coin");
		if(usrdata == Platform.box)
		box.setUserData("box");
		if(usrdata == bonus_pause)
		box.setUserData("bonus_pause");
		if(usrdata == bonus_trans)
		box.setUserData("bonus_trans");
		if(usrdata == bonus_revers)
		box.setUserData("bonus_revers");
		
		
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(PhysicsWorld.convertToBox(width), PhysicsWorld.convertToBox(height));
		box.createFixture(poly, density);
		// The fixture keeps its own copy of the shape, so the native shape is freed here.
		poly.dispose();
		return box;
	}
	
	/**
	 * Always kinematic with one sensor fixture, which reports contacts but does not push bodies
	 * apart. The user data defaults to "sensor" for code 0 and is overwritten when the code is a
	 * bonus code.
	 */
	private Body createSensor(float x, float y, float width, float height, int usrdata) {
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.KinematicBody;
		def.position.set(PhysicsWorld.convertToBox(x), PhysicsWorld.convertToBox(y));
		Body box = pWorld.getWorld().createBody(def);
		box.setUserData("sensor");
		
		if(usrdata == bonus_twins)
		box.setUserData("bonus_twins");	
		if(usrdata == bonus_coin)
		box.setUserData("bonus_coin");
		if(usrdata == bonus_pause)
		box.setUserData("bonus_pause");
		if(usrdata == bonus_trans)
		box.setUserData("bonus_trans");
		if(usrdata == bonus_revers)
		box.setUserData("bonus_revers");
		if(usrdata == bonus_up)
		box.setUserData("bonus_up");
		
		
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(PhysicsWorld.convertToBox(width), PhysicsWorld.convertToBox(height));
		FixtureDef fixDef = new FixtureDef();
		fixDef.shape = poly;
		fixDef.isSensor = true;
		box.createFixture(fixDef);
		poly.dispose();
		return box;
	}
	
	
	/**
	 * Draws only while alive and must be called between the batch's begin and end. Wall sprites
	 * use fixed x offsets and follow body 0's y, converted to world units. Block and bonus sprites
	 * follow body 2's x and y. Sprites are drawn in order, so a later one is drawn on top.
	 */
	public void present(SpriteBatch batch, float delta){
		
		if(isAlive){
			switch(this.type){
			case 1:
				sprite1.setPosition(100, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite2.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-40, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-20);
				sprite1.draw(batch, alpha);
				sprite2.draw(batch, alpha);
				break;
			case 2:
				sprite1.setPosition(-95, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite2.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-40, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-20);
				sprite1.draw(batch, alpha);
				sprite2.draw(batch, alpha);
				break;
			case 3:
				sprite1.setPosition(380, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite2.setPosition(-314, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-95);
				sprite1.draw(batch, alpha);
				sprite2.draw(batch, alpha);
				break;
			case 4:
				sprite1.setPosition(100, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite1.draw(batch, alpha);
				// Only the sprite is hidden here; the bonus body is deactivated separately in
				// update.
				if(!isBonusTaken){
				sprite2.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-25, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-20);
				sprite2.draw(batch, alpha);
				}
				break;
			case 5:
				sprite1.setPosition(-95, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite1.draw(batch, alpha);
				if(!isBonusTaken){
				sprite2.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-25, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-15);
				sprite2.draw(batch, alpha);
				}
				break;
			case 6:
				sprite1.setPosition(100, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite1.draw(batch, alpha);
				if(!isBonusTaken){
				sprite2.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-22, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-20);
				sprite2.draw(batch, alpha);
				}
				break;
			case 7:
				sprite1.setPosition(-95, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite1.draw(batch, alpha);
				if(!isBonusTaken){
				sprite2.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-13, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-15);
				sprite2.draw(batch, alpha);
				}
				break;
			case 8:
				sprite1.setPosition(103, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite1.draw(batch, alpha);
				break;
			case 9:
				sprite1.setPosition(-25, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-45);
				sprite2.setPosition(440, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-75);
				sprite1.draw(batch, alpha);
				sprite2.draw(batch, alpha);
				break;
			case 10:
				sprite1.setPosition(295, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-45);
				sprite2.setPosition(-70, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-75);
				sprite1.draw(batch, alpha);
				sprite2.draw(batch, alpha);
				break;
			case 11:
				sprite1.setPosition(190, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-75);
				sprite1.draw(batch, alpha);
				break;
			case 12:
				sprite1.setPosition(245, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite2.setPosition(-435, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-95);
				sprite3.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-35, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-15);
				sprite1.draw(batch, alpha);
				sprite2.draw(batch, alpha);
				sprite3.draw(batch, alpha);
				break;
			case 13:
				sprite1.setPosition(485, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite2.setPosition(-200, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-95);
				sprite3.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-35, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-15);
				sprite1.draw(batch, alpha);
				sprite2.draw(batch, alpha);
				sprite3.draw(batch, alpha);
				break;
				
			case 14:
				sprite1.setPosition(100, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite1.draw(batch, alpha);
				if(!isBonusTaken){
				sprite2.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-25, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-20);
				sprite2.draw(batch, alpha);
				}
				break;
				
			case 15:
				sprite1.setPosition(-95, PhysicsWorld.convertToWorld(bodies.get(0).getPosition().y)-90);
				sprite1.draw(batch, alpha);
				if(!isBonusTaken){
				sprite2.setPosition(PhysicsWorld.convertToWorld(bodies.get(2).getPosition().x)-20, PhysicsWorld.convertToWorld(bodies.get(2).getPosition().y)-15);
				sprite2.draw(batch, alpha);
				}
				break;
			}
		}
		
	}
	
	/**
	 * Gives callers the bonus sensor for types 4 to 7, 14 and 15, so it can be matched against
	 * contact bodies; every other type gets null.
	 */
	public Body getBonusBody(){
		if(type == 4 && bodies.size() > 2 || type == 5 && bodies.size() > 2 || type == 6 && bodies.size() > 2 || type == 7 && bodies.size() > 2 
				|| type == 14 && bodies.size() > 2 || type == 15 && bodies.size() > 2)
		return bodies.get(2);
		else
		return null;
	}
	
	public boolean isAlive(){
		return isAlive;
	}
	
	/**
	 * Only flips the flag; unlike init and reset, it moves no bodies.
	 */
	public void setAlive(boolean isAlive){
		this.isAlive = isAlive;
	}
	
	public boolean isBonusTaken(){
		return isBonusTaken;
	}
	
	/**
	 * Takes effect on the next update, which deactivates the body, and on the next present, which
	 * hides the sprite.
	 */
	public void setBonusTaken(boolean isBonusTaken){
		this.isBonusTaken = isBonusTaken;
	}


	/**
	 * Turns the solid wall fixture into a sensor so objects pass through it. Types 3, 9, 10, 12 and 13
	 * have two solid walls, so their second wall at index 1 is switched too.
	 */
	public void setTransparency(boolean isTrans) {
		
		if(isTrans){
			bodies.get(0).getFixtureList().get(0).setSensor(true);
			if(type == 3 || type == 9 || type == 10 || type == 12 || type == 13)
			bodies.get(1).getFixtureList().get(0).setSensor(true);
		}
		else{
			// Turns the same walls solid again, so they block other bodies once more.
			bodies.get(0).getFixtureList().get(0).setSensor(false);
			if(type == 3 || type == 9 || type == 10 || type == 12 || type == 13)
			bodies.get(1).getFixtureList().get(0).setSensor(false);
		}
		
	}


	/**
	 * Meant to be called once per frame with the frame time. alpha falls from 1 by delta each
	 * call, so with 0.02 it reaches 0 after 50 calls; it is then clamped to 0, the row is marked
	 * dead and parked by init. alpha stays 0 until reset sets it back to 1.
	 */
	public void fadeAway(float delta) {
		
		alpha -= delta;
				
				if(alpha <= 0){
					alpha = 0;
					isAlive = false;
					init();
				}
	}

}
