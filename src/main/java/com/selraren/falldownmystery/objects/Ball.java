/*
 * Wraps a Box2D dynamic circle that the player steers, converting between pixel coordinates and
 * physics units through PhysicsWorld on every read and write. The constructor builds the body and
 * parks it inactive; reset places and activates it, after which move, jump and the fixed-speed
 * moves act on it. setTransp and setPlatform together let the ball fall through a limited number
 * of platforms as a sensor, and update ends that state. present draws the star,
 * direction-dependent eyes and a spinning shine, and while isUp is set it runs fadeAway, which
 * hides the ball, lifts it and fades it back in.
 */
package com.selraren.falldownmystery.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.selraren.falldownmystery.GameRenderer;
import com.selraren.falldownmystery.PhysicsWorld;
import com.selraren.falldownmystery.Resources;
import com.selraren.falldownmystery.scenes.GameScene;

public class Ball {
	private float tmpSpeed = 0;
	private Vector2 veloc;
	private boolean isAlive;
	
	private PhysicsWorld pWorld;
	private Body ball;
	
	private GameRenderer gr;
	private Resources res;
	private GameScene game;
	private Sprite star;
	private Sprite shinestar;
	
	private float fadeTimer = 0;
	private boolean closeEye = false;
	private float closeEyeTimer = 0;
	public boolean isUp = false;
	private boolean fadingOut = true;
	private boolean fadingIn = true;
	
	private int koeff = -1;
	
	private float x;
	private float y;
	private float alpha = 1f;
	
	/**
	 * Scales the tilt value passed to move into a horizontal impulse; a tilt of 0.2 gives an
	 * impulse of 6.6.
	 */
	static final float SPEED_COEFF = 33f;
	
	/**
	 * Counts setPlatform calls made while transparent; update clears it and ends transparency once
	 * it passes 2.
	 */
	private int num_platforms;
	
	private boolean isTrans;
	
	public Ball(PhysicsWorld pWorld, GameRenderer renderer, GameScene game)
	{
		gr = renderer;
		res = gr.getResources();
		this.game = game;
		this.pWorld = pWorld;
		isAlive = false;
		num_platforms = 0;
		isTrans = false;
		
		shinestar = new Sprite(res.texShine);
		star = new Sprite(res.texStar);

	    BodyDef bodyDef = new BodyDef();
	    bodyDef.type = BodyDef.BodyType.DynamicBody;
	    bodyDef.position.set(PhysicsWorld.convertToBox(300),PhysicsWorld.convertToBox(300));
	    ball = pWorld.getWorld().createBody(bodyDef);
	    // Tags the body with the string ball so code holding only the Body can tell it apart.
	    ball.setUserData("ball");
	    
	    CircleShape dynamicCircle = new CircleShape();
	    dynamicCircle.setRadius(0.5f);

	    FixtureDef fixtureDef = new FixtureDef();
	    fixtureDef.shape = dynamicCircle; 
	    fixtureDef.density = 4.5f; 
	    fixtureDef.friction = 0.3f;
	    fixtureDef.restitution = 0.25f;
	    	    
	    ball.createFixture(fixtureDef);
	    
	    // Box2D copies the shape into the fixture, so the native shape can be freed here.
	    dynamicCircle.dispose();
	    
	    this.init();
	}

	public void setY(float y)
	{
		ball.setTransform(ball.getPosition().x,PhysicsWorld.convertToBox(y), ball.getAngle());
		this.y = y;
	}
	
	public void setX(float x)
	{
		ball.setTransform(PhysicsWorld.convertToBox(x),ball.getPosition().y, ball.getAngle());
		this.x = x;
	}
	
	public void init()
	{
		// Shifts the body 1200 pixels up from wherever it is and deactivates it so it takes no
		// part in the simulation until reset.
		ball.setTransform(ball.getPosition().x,ball.getPosition().y + PhysicsWorld.convertToBox(1200), ball.getAngle());
		ball.setActive(false);
		isUp = false;
	}
	
	public void reset(float posX, float posY)
	{
		ball.setTransform(PhysicsWorld.convertToBox(posX),PhysicsWorld.convertToBox(posY), ball.getAngle());
		isAlive = true;
		ball.setActive(true);
		num_platforms = 0;
		isTrans = false;
		isUp = false;
	}
	
	public void update(float deltaTime)
	{
		if (num_platforms > 2)
		{
			isTrans = false;
			num_platforms = 0;
		}
		// Forces the fixture back to solid each frame whenever transparency is not in effect.
		if (!isTrans) ball.getFixtureList().get(0).setSensor(false);
	}
	
	public void present(SpriteBatch batch, float deltaTime)
	{
		if (isAlive)
		{
			//FADE STUFFZ
			if (isUp)
			{
				this.fadeAway(deltaTime);
			}
			else
			{
				alpha = 1f;
			}
			
			
			// An eye closed through setCloseEye stays shut for 0.3 seconds of rendered time, then
			// reopens on its own.
			if (closeEye)
			{
				closeEyeTimer += deltaTime;
			
				if (closeEyeTimer > 0.3f)
				{
					closeEye = false;
					closeEyeTimer = 0f;
				}
			}
			
			// The fixed offsets place each texture relative to the body centre; left-facing eyes
			// use -20 instead of -14.
			star.setPosition(PhysicsWorld.convertToWorld(ball.getPosition().x)-51,PhysicsWorld.convertToWorld(ball.getPosition().y)-47);
			star.draw(batch, alpha);
			
			// Eyes and shine are hidden once alpha drops under 0.7, about 0.3 seconds into a
			// fade-out at one unit per second.
			if (alpha >= 0.7f)
			{
				if (ball.getLinearVelocity().x >= 0)
				{
					koeff = -1;
					
					if (closeEye)
					{
						batch.draw(res.texEye_R_3, PhysicsWorld.convertToWorld(ball.getPosition().x)-14, PhysicsWorld.convertToWorld(ball.getPosition().y)-14);
					}
					else
					{
						if (ball.getLinearVelocity().x < 5)
						{
							batch.draw(res.texEye_R_1, PhysicsWorld.convertToWorld(ball.getPosition().x)-14, PhysicsWorld.convertToWorld(ball.getPosition().y)-14);
						}
						else
						{
							batch.draw(res.texEye_R_2, PhysicsWorld.convertToWorld(ball.getPosition().x)-14, PhysicsWorld.convertToWorld(ball.getPosition().y)-14);
						}
					}
					
				}
				else
				{
					// Between 0 and -1 the right-facing eyes are still used; left-facing open eyes
					// switch from L_1 to L_2 at -5 or lower.
					if (ball.getLinearVelocity().x < 0)
					{
						koeff = 1;
						
						if (closeEye)
						{
							if (ball.getLinearVelocity().x > -1)
							{
								batch.draw(res.texEye_R_3, PhysicsWorld.convertToWorld(ball.getPosition().x)-14, PhysicsWorld.convertToWorld(ball.getPosition().y)-14);
							}
							else
							{
								batch.draw(res.texEye_L_3, PhysicsWorld.convertToWorld(ball.getPosition().x)-20, PhysicsWorld.convertToWorld(ball.getPosition().y)-14);
							}
						}
						else
						{
							if (ball.getLinearVelocity().x > -1)
							{
								batch.draw(res.texEye_R_1, PhysicsWorld.convertToWorld(ball.getPosition().x)-14, PhysicsWorld.convertToWorld(ball.getPosition().y)-14);
							}
							else
							{
								if (ball.getLinearVelocity().x > -5)
								{
									batch.draw(res.texEye_L_1, PhysicsWorld.convertToWorld(ball.getPosition().x)-20, PhysicsWorld.convertToWorld(ball.getPosition().y)-14);	
								}
								else
								{
									batch.draw(res.texEye_L_2, PhysicsWorld.convertToWorld(ball.getPosition().x)-20, PhysicsWorld.convertToWorld(ball.getPosition().y)-14);
								}
							}
						}
					}
				}
				shinestar.setPosition(PhysicsWorld.convertToWorld(ball.getPosition().x)-28,PhysicsWorld.convertToWorld(ball.getPosition().y)-28);
				shinestar.draw(batch);
				// The spin follows the horizontal velocity, in degrees per frame rather than per
				// second, and shows from the next draw.
				shinestar.rotate(ball.getLinearVelocity().x*-1);
			}
		}
	}
	
	public float getX()
	{
		return PhysicsWorld.convertToWorld(ball.getPosition().x);
	}
	
	public float getY()
	{
		return PhysicsWorld.convertToWorld(ball.getPosition().y);
	}

	public void moveLeft()
	{
		if (isAlive)
		ball.setLinearVelocity(-10f, ball.getLinearVelocity().y);
	}
	
	public void moveRight()
	{
		if (isAlive)
		ball.setLinearVelocity(10f, ball.getLinearVelocity().y);
	}
	
	/**
	 * The impulse only applies while alive and, with wake false, has no effect on a sleeping body;
	 * the clamp to plus or minus 14 runs either way.
	 */
	public void move(float tiltX)
	{
		if (isAlive)
		ball.applyLinearImpulse(SPEED_COEFF*tiltX, 0f, ball.getPosition().x, ball.getPosition().y, false);
		
		if (ball.getLinearVelocity().x > 14)
		{
			ball.setLinearVelocity(14, ball.getLinearVelocity().y);
		}
		
		if (ball.getLinearVelocity().x < -14)
		{
			ball.setLinearVelocity(-14, ball.getLinearVelocity().y);
		}
	}
	
	public void jump()
	{
		if (isAlive)
		ball.applyLinearImpulse(0f, 45, ball.getPosition().x, ball.getPosition().y, false);
	}

	public Body getBody() {
		return ball;
	}

	public boolean isAlive() {
		return isAlive;
	}

	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	/**
	 * A sensor fixture reports contacts but gets no collision response, so the ball passes through
	 * platforms until update restores it.
	 */
	public void setTransp(boolean isTransp)
	{
		if (isTransp)
		{
			isTrans = true;
			ball.getFixtureList().get(0).setSensor(true);
		}
		else
		{
			ball.getFixtureList().get(0).setSensor(false);
			num_platforms = 0;
		}
	}

	public void setPlatform()
	{
		if (isTrans)
			num_platforms++;
	}

	
	/**
	 * Runs once per frame while isUp: for 0.5 seconds alpha falls by delta, then the body jumps
	 * 320 pixels up with velocity cleared and alpha rises at three per second until fadeTimer
	 * reaches 1.0, clearing isUp. resetUp must run before each fade, since the flags are only
	 * restored there.
	 */
	public void fadeAway(float delta)
	{	
		fadeTimer += delta;
		
		if (fadingOut)
			{
				alpha -= delta;
			
				if (alpha <= 0)
				{
					alpha = 0f;
				}
			
				if (fadeTimer >= 0.5f)
				{
					alpha = 0f;
					ball.setTransform(ball.getPosition().x,ball.getPosition().y + PhysicsWorld.convertToBox(320f), ball.getAngle());
					ball.setLinearVelocity(0, 0);
					fadingOut = false;
				}
			}
		
		if (fadingIn && !fadingOut)
		{
			alpha = alpha + (3f*delta);
			
			if (alpha >= 1f)
			{
				alpha = 1;
			}
	        
	        if (fadeTimer >= 1.0f)
	        {
	        	alpha = 1;
	        	isUp = false;
	        	fadingIn = false;
	        }
		}
        
	}

	public boolean isCloseEye() {
		return closeEye;
	}

	public void setCloseEye(boolean closeEye) {
		this.closeEye = closeEye;
	}
	
	public void resetUp() {
		fadingOut = true;
		fadingIn = true;
		fadeTimer = 0f;
		alpha = 1f;
	}

	public boolean isUp() {
		return isUp;
	}

	public void setUp(boolean isUp) {
		this.isUp = isUp;
		resetUp();
	}
}
