/*
 * Reacts to Box2D contacts between bodies tagged with String user data. A ball touching a bonus
 * marks that bonus taken, plays a sound and triggers the bonus effect on GameScene; a ball landing
 * on a platform updates that ball; and a ball leaving a sensor adds a point. The ball and bonus
 * lists are the scene's own lists, stored by reference, so bodies the scene adds later are found
 * as well. Effects are recorded only as flags and values on the scene and platforms, because these
 * callbacks run inside the world step, where Box2D does not allow bodies to be created or
 * destroyed.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.selraren.falldownmystery.objects.Ball;
import com.selraren.falldownmystery.objects.Platform;
import com.selraren.falldownmystery.scenes.GameScene;

import java.util.ArrayList;

public class BoxContactListener implements ContactListener {
	private ArrayList<Ball> balls;
	private ArrayList<Platform> platform_bonus_twins;
	private ArrayList<Platform> platform_bonus_coin;
	private ArrayList<Platform> platform_bonus_pause;
	private ArrayList<Platform> platform_bonus_trans;
	private ArrayList<Platform> platform_bonus_revers;
	private ArrayList<Platform> platform_bonus_up;
	
	private GameScene scene;
	public BoxContactListener(ArrayList<Ball> balls,ArrayList<Platform> platform_bonus_twins,ArrayList<Platform> platform_bonus_coin,
			ArrayList<Platform> platform_bonus_pause,ArrayList<Platform> platform_bonus_trans,
			ArrayList<Platform> platform_bonus_revers,ArrayList<Platform> platform_bonus_up,GameScene scene) {
		super();
		this.scene=scene;
		this.balls = balls;
		this.platform_bonus_twins = platform_bonus_twins;
		this.platform_bonus_coin = platform_bonus_coin;
		this.platform_bonus_pause = platform_bonus_pause;
		this.platform_bonus_trans = platform_bonus_trans;
		this.platform_bonus_revers = platform_bonus_revers;
		this.platform_bonus_up = platform_bonus_up;
	}

	/**
	 * Required by ContactListener; nothing is done before or after solving.
	 */
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	public void beginContact(Contact contact) {
		
        Body b1 = contact.getFixtureA().getBody();
        Body b2 = contact.getFixtureB().getBody();
        
        // Every body in a contact must carry a String or null as user data, or this cast throws;
        // contacts where either tag is null are skipped.
        String fa = (String) b1.getUserData();
        String fb = (String) b2.getUserData();
        
        if (fa!=null && fb!=null) {
            // && binds tighter than ||, so this matches a bonus and a ball in either fixture
            // order; the loop then finds the platform that owns the touched bonus body.
            if (fa.equals("bonus_twins") && fb.equals("ball") || fb.equals("bonus_twins") && fa.equals("ball")){
            	for (int i=0;i<platform_bonus_twins.size();i++)
		    		if (platform_bonus_twins.get(i).getBonusBody()==b1||platform_bonus_twins.get(i).getBonusBody()==b2) {
		    			SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_STAR);
		    			platform_bonus_twins.get(i).setBonusTaken(true);
		    			scene.setNewBall(true);
		    			// The new ball is placed 30 units off in x and 40 in y from the bonus,
		    			// after converting its physics position to world units.
		    			scene.setWhereX(PhysicsWorld.convertToWorld(platform_bonus_twins.get(i).getBonusBody().getPosition().x)+30.0F);
		    			scene.setWhereY(PhysicsWorld.convertToWorld(platform_bonus_twins.get(i).getBonusBody().getPosition().y)+40.0F);
		    		}
    		}
            
            if (fa.equals("bonus_coin") && fb.equals("ball") || fb.equals("bonus_coin") && fa.equals("ball")){
            	for (int i=0;i<platform_bonus_coin.size();i++)
		    		if (platform_bonus_coin.get(i).getBonusBody()==b1||platform_bonus_coin.get(i).getBonusBody()==b2) {
		    			SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_STAR);
		    			platform_bonus_coin.get(i).setBonusTaken(true);
		    			// A coin adds 10 points and passes the bonus position in physics units,
		    			// without conversion.
		    			scene.bonusScore(10,platform_bonus_coin.get(i).getBonusBody().getPosition().x,platform_bonus_coin.get(i).getBonusBody().getPosition().y);
		    		}
    		}
            
            if (fa.equals("bonus_pause") && fb.equals("ball") || fb.equals("bonus_pause") && fa.equals("ball")){
            	for (int i=0;i<platform_bonus_pause.size();i++)
		    		if (platform_bonus_pause.get(i).getBonusBody()==b1||platform_bonus_pause.get(i).getBonusBody()==b2) {
		    			SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_STAR);
		    			platform_bonus_pause.get(i).setBonusTaken(true);
		    			scene.setPauseOn(true);
		    		}
    		}
            
            if (fa.equals("bonus_trans") && fb.equals("ball") || fb.equals("bonus_trans") && fa.equals("ball")){
            	for (int i=0;i<platform_bonus_trans.size();i++)
		    		if (platform_bonus_trans.get(i).getBonusBody()==b1||platform_bonus_trans.get(i).getBonusBody()==b2) {
		    			SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_STAR);
		    			platform_bonus_trans.get(i).setBonusTaken(true);
		    			scene.setTransp();
		    		}
    		}
            if (fa.equals("bonus_revers") && fb.equals("ball") || fb.equals("bonus_revers") && fa.equals("ball")){
            	for (int i=0;i<platform_bonus_revers.size();i++)
		    		if (platform_bonus_revers.get(i).getBonusBody()==b1||platform_bonus_revers.get(i).getBonusBody()==b2) {
		    			SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_ANTI);
		    			platform_bonus_revers.get(i).setBonusTaken(true);
		    			scene.setReversOn(true);
		    			// The reverse and up bonuses each add 5 points as well as switching their
		    			// mode on.
		    			scene.bonusScore(5);
		    		}
    		}
            if (fa.equals("bonus_up") && fb.equals("ball") || fb.equals("bonus_up") && fa.equals("ball")){
            	for (int i=0;i<platform_bonus_up.size();i++)
		    		if (platform_bonus_up.get(i).getBonusBody()==b1||platform_bonus_up.get(i).getBonusBody()==b2) {
		    			SoundManager.SoundFile.play(SoundManager.SOUND_BONUS_ANTI);
		    			platform_bonus_up.get(i).setBonusTaken(true);
		    			scene.setUpOn(true);
		    			scene.bonusScore(5);
		    		}
    		}
            
    		if (fa.equals("platform") && fb.equals("ball") || fb.equals("platform") && fa.equals("ball"))
	    		for (int i=0;i<balls.size();i++) {
	    			if (balls.get(i).getBody()==b1||balls.get(i).getBody()==b2) {
	    				balls.get(i).setPlatform();
	    				// A vertical speed above 10 or a ball below y 190 plays the fall sound and
	    				// closes the ball's eyes; when both hold, the sound plays twice.
	    				if (Math.abs(balls.get(i).getBody().getLinearVelocity().y)>10) {
			    			SoundManager.SoundFile.play(SoundManager.SOUND_FALL);
			    			balls.get(i).setCloseEye(true);
				    		}
	    				if (balls.get(i).getY()< 190) {
			    			SoundManager.SoundFile.play(SoundManager.SOUND_FALL);
			    			balls.get(i).setCloseEye(true);
				    		}
	    			}
			    }
        }
	}

	public void endContact(Contact contact) {
		
        Body b1 = contact.getFixtureA().getBody();
        Body b2 = contact.getFixtureB().getBody();
        
        String fa = (String) b1.getUserData();
        String fb = (String) b2.getUserData();
        
        if (fa!=null && fb!=null)
    		if (fa.equals("sensor") && fb.equals("ball") || fb.equals("sensor") && fa.equals("ball")) {
    			// Counting when the contact ends gives one point each time a ball passes out of a
    			// sensor.
    			scene.score++;
    			scene.deltaScore++;
    			
    		}
	}
}
