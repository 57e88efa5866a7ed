/*
 * Drives a Box2D kinematic square tagged bonus_twins that moves vertically at a set speed and
 * stops once past y 1024, drawing one texture at its position. update must be called each frame
 * because it rewrites the velocity every time. reset clears the tag, moves the body to the origin
 * and deactivates it, and getState and setState hold a flag for the caller.
 */
package com.selraren.falldownmystery.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.PhysicsWorld;
import com.selraren.falldownmystery.Resources;

public class Bonus {
	
	private float pos;
	private float vel;
	private float pos_x;
	
	private PhysicsWorld pWorld;
	private GameRenderer gr;
	private Resources res;
	
	private Body bonus;
	private boolean isState;
	
	public Bonus(float x, float vel, PhysicsWorld pWorld, GameRenderer renderer)
	{
		this.vel = vel;
		this.pWorld = pWorld;
		pos_x = x;
		gr = renderer;
		res = gr.getResources();
		
		bonus = createBox(BodyDef.BodyType.KinematicBody, pos_x,30,15,15,1f);
		isState = true;
		
	}
	
	public void present(SpriteBatch batch, float deltaTime)
	{
		batch.draw(res.texBonusTwins,PhysicsWorld.convertToWorld(bonus.getPosition().x)-10,PhysicsWorld.convertToWorld(bonus.getPosition().y)-20);
	}
	
	public void reset()
	{
		bonus.setUserData("");
		bonus.setTransform(0f, 0f,bonus.getAngle());
		bonus.setActive(false);
	}
	
	public void update(float deltaTime)
	{
		// Velocity is vel times the frame time, so speed varies with frame rate; a vel of 600 at
		// 1/60 s gives 10 units per second.
		bonus.setLinearVelocity(0,vel * deltaTime);
		pos = bonus.getPosition().y;
		
		if (PhysicsWorld.convertToWorld(pos) > 1024)
		{
			vel = 0f;
		}
	}
	
private Body createBox(BodyDef.BodyType type, float x, float y ,float width, float height, float density)
	{
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(PhysicsWorld.convertToBox(x), PhysicsWorld.convertToBox(y));
		Body box = pWorld.getWorld().createBody(def);
		box.setUserData("bonus_twins");
		
		PolygonShape poly = new PolygonShape();
		// setAsBox takes half extents, so 15 by 15 pixels gives a 30-pixel square.
		poly.setAsBox(PhysicsWorld.convertToBox(width),PhysicsWorld.convertToBox(height));

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = poly;
		fixtureDef.density = 1.0f; 
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0.0f;
		
		box.createFixture(fixtureDef);
		poly.dispose();
		return box;
	}

	public Body getBody()
	{
		return bonus;
	}	

	public boolean getState() {
		return isState;
	}

	public void setState(boolean b)
	{
		isState = b;
	}
	
}
